/*
 * Stand-in for the cloud REST transport (com.telberen): utils.Utils
 */
package com.telberen.utils;

public class Utils {
}
