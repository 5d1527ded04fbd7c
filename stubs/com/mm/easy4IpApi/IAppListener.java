/*
 * Stand-in for the cloud component listener for app events.
 */
package com.mm.easy4IpApi;

public interface IAppListener {
}
