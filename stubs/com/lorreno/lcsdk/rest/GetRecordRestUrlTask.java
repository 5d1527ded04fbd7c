/*
 * Stand-in for the P2P/player SDK (com.lorreno.lcsdk): rest.GetRecordRestUrlTask
 */
package com.lorreno.lcsdk.rest;

public class GetRecordRestUrlTask {
}
