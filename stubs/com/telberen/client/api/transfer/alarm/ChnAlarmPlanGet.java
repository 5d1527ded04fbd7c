/*
 * Stand-in for a cloud REST request of the transport (com.telberen.client.api): ChnAlarmPlanGet
 */
package com.telberen.client.api.transfer.alarm;

public class ChnAlarmPlanGet {
}
