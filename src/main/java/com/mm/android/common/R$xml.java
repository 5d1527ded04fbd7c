/*
 * Holds the single XML resource ID, 0x7f120000, in a non-instantiable class.
 */
package com.mm.android.common;

public final class R$xml {
  public static final int countries = 0x7f120000;

  private R$xml() {}
}
