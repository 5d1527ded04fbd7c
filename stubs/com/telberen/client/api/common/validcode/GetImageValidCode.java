/*
 * Stand-in for a cloud REST request of the transport (com.telberen.client.api): GetImageValidCode
 */
package com.telberen.client.api.common.validcode;

public class GetImageValidCode {
}
