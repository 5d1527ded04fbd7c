/*
 * Lazily created single instance holding a count that starts at 0 and is only read here.
 */
package com.mm.android.logic.runtime;

public class CounterSingleton {
	private int count = 0;

	private static CounterSingleton instance;

	public static CounterSingleton getInstance() {
		if (instance == null) {
			instance = new CounterSingleton();
		}
		return instance;
	}

	public int getCount() {
		return count;
	}

}
