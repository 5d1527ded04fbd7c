/*
 * Stand-in for a cloud REST request of the transport (com.telberen.client.api): GetDeviceLatestAlarmMessage
 */
package com.telberen.client.api.cloud.message;

public class GetDeviceLatestAlarmMessage {
}
