/*
 * Holds the message catalog name as a static, writable string for the module.
 */
package com.mm.android.messagemodule.util;

public class MessageConfig {
    public static String catalogName = "Message_Catalog";
}
