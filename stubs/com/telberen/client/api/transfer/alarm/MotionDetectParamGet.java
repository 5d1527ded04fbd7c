/*
 * Stand-in for a cloud REST request of the transport (com.telberen.client.api): MotionDetectParamGet
 */
package com.telberen.client.api.transfer.alarm;

public class MotionDetectParamGet {
}
