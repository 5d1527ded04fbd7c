/*
 * Stand-in for a cloud REST request of the transport (com.telberen.client.api): GetUserInfo
 */
package com.telberen.client.api.user.info;

public class GetUserInfo {
}
