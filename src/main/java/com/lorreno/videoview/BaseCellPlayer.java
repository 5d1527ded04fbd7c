/*
 * Empty abstract base class implementing ViewProvider without adding members.
 */
package com.lorreno.videoview;

public abstract class BaseCellPlayer implements ViewProvider {
}
