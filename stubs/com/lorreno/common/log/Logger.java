/*
 * Stand-in for the player SDK common library (com.lorreno.common): log.Logger
 */
package com.lorreno.common.log;

public class Logger {
}
