/*
 * Stand-in for a cloud REST request of the transport (com.telberen.client.api): GetRecordByAlarmId
 */
package com.telberen.client.api.cloud.record;

public class GetRecordByAlarmId {
}
