/*
 * Stand-in for the cloud REST transport (com.telberen): client.TelberenRequest
 */
package com.telberen.client;

public class TelberenRequest {
}
