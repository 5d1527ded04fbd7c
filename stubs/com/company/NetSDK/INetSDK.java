/*
 * Stand-in for the device SDK (com.company.NetSDK): its static entry points, answered by a simulated camera held in memory.
 */
package com.company.NetSDK;

public class INetSDK {
}
