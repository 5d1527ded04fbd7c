/*
 * Holds a separate count and two integer lists that start empty rather than null.
 */
package com.mm.android.logic.params;

import java.util.ArrayList;
import java.util.List;

public class IntegerListsParam {
    /** count */
	public int count;
	
    /** ids */
    public List<Integer> ids = new ArrayList<Integer>();
    /** channels */
    public List<Integer> channels = new ArrayList<Integer>();
}
