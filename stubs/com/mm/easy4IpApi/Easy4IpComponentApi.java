/*
 * Stand-in for the cloud component (com.mm.easy4IpApi): one in-memory cloud answering JSON.
 */
package com.mm.easy4IpApi;

public class Easy4IpComponentApi {
}
