/*
 * Stand-in for the device SDK (com.company.NetSDK): the AV_CFG_ChannelName structure.
 */
package com.company.NetSDK;

public class AV_CFG_ChannelName {
}
