/*
 * Stand-in for the cloud component listener for SDK events.
 */
package com.mm.easy4IpApi;

public interface ISdkListener {
}
