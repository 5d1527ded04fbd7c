/*
 * Stand-in for the P2P/player SDK (com.lorreno.lcsdk): rest.GetRTRestUrlTask
 */
package com.lorreno.lcsdk.rest;

public class GetRTRestUrlTask {
}
