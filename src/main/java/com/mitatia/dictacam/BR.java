/*
 * Holds the binding-variable ids; only the catch-all id, zero, is declared.
 */
package com.mitatia.dictacam;

public class BR {
  public static final int _all = 0;
}
