/*
 * Stand-in for the cloud REST transport (com.telberen): client.TelberenClientEnvironment
 */
package com.telberen.client;

public class TelberenClientEnvironment {
}
