/*
 * Stand-in for a cloud REST request of the transport (com.telberen.client.api): GetApAlarmMessage
 */
package com.telberen.client.api.cloud.message;

public class GetApAlarmMessage {
}
