/*
 * Stand-in for the device SDK (com.company.NetSDK): the USER_MANAGE_INFO_NEW structure.
 */
package com.company.NetSDK;

public class USER_MANAGE_INFO_NEW {
}
