/*
 * Maps the string "0" to 1 and any other value, null included, to 0.
 */
package com.mm.cell;

public class FlagParser {
	public static int parseFlag(String v) {
		int i;
		if ("0".equals(v)) {
			i = 1;
		} else
			i = 0;
		return i;
}
}
