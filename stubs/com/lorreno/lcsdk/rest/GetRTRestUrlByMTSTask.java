/*
 * Stand-in for the P2P/player SDK (com.lorreno.lcsdk): rest.GetRTRestUrlByMTSTask
 */
package com.lorreno.lcsdk.rest;

public class GetRTRestUrlByMTSTask {
}
