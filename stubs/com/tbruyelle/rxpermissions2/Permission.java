/*
 * Stand-in for the RxPermissions (rxjava2) library: Permission
 */
package com.tbruyelle.rxpermissions2;

public class Permission {
}
