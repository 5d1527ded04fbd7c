/*
 * Stand-in for the player SDK common library (com.lorreno.common): rest.client.ProxySeverParameter
 */
package com.lorreno.common.rest.client;

public class ProxySeverParameter {
}
