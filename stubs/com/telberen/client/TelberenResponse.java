/*
 * Stand-in for the cloud REST transport (com.telberen): client.TelberenResponse
 */
package com.telberen.client;

public class TelberenResponse {
}
