/*
 * Stand-in for the RxPermissions (rxjava2) library: RxPermissions
 */
package com.tbruyelle.rxpermissions2;

public class RxPermissions {
}
