/*
 * Stand-in for the cloud REST transport (com.telberen): utils.Base64
 */
package com.telberen.utils;

public class Base64 {
}
