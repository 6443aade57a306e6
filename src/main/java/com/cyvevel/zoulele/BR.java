/*
 * Integer ids for data-binding variables: _all is 0 and item is 1.
 */
package com.cyvevel.zoulele;

public class BR {
  public static final int _all = 0;

  public static final int item = 1;
}
