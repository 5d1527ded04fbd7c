/*
 * Stand-in for the device SDK (com.company.NetSDK): the DEV_PLAY_RESULT structure.
 */
package com.company.NetSDK;

public class DEV_PLAY_RESULT {
}
