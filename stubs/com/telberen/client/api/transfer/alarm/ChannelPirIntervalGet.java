/*
 * Stand-in for a cloud REST request of the transport (com.telberen.client.api): ChannelPirIntervalGet
 */
package com.telberen.client.api.transfer.alarm;

public class ChannelPirIntervalGet {
}
