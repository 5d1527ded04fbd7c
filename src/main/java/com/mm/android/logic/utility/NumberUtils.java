package com.mm.android.logic.utility;

/**
 * Checks whether a string can be parsed as an int.
 */
public class NumberUtils {
	/**
	 * Returns false for null, for whitespace, and for values outside the int range. For example,
	 * "2147483648" is false, while "+5" is true.
	 */
	public static boolean isNumeric(String str){
		try{
			Integer.parseInt(str);
			return true;
		}catch(NumberFormatException e){
			return false;
		}
	}
}
