/*
 * Stand-in for the P2P/player SDK (com.lorreno.lcsdk): rest.GetRecordExRestUrlTask
 */
package com.lorreno.lcsdk.rest;

public class GetRecordExRestUrlTask {
}
