/*
 * Stand-in for a cloud REST request of the transport (com.telberen.client.api): GetLocalRecords
 */
package com.telberen.client.api.things.record;

public class GetLocalRecords {
}
