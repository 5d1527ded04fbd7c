/*
 * Stand-in for a cloud REST request of the transport (com.telberen.client.api): Login
 */
package com.telberen.client.api.user.account;

public class Login {
}
