/*
 * Stand-in for the player SDK common library (com.lorreno.common): configwifi.LCSmartConfig
 */
package com.lorreno.common.configwifi;

public class LCSmartConfig {
}
