/*
 * Caches the runtime's available processor count once, when the class initializes.
 */
package com.mm.android.logic.runtime;

public class ProcessorInfo{
    public static final int processorCount = Runtime.getRuntime().availableProcessors();
}
