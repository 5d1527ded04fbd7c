/*
 * Stand-in for the P2P/player SDK (com.lorreno.lcsdk): Data.URLData
 */
package com.lorreno.lcsdk.Data;

public class URLData {
}
