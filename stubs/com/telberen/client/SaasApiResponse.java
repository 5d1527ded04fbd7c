/*
 * Stand-in for the cloud REST transport (com.telberen): client.SaasApiResponse
 */
package com.telberen.client;

public class SaasApiResponse {
}
