package com.lorrevan.ubm;

/**
 * Binding-variable ids, normally generated per build; the bindings hard-code these numbers.
 */
public class BR {
  public static final int _all = 0;

  public static final int basic_item = 1;

  public static final int clickProxy = 2;

  public static final int onButtonClickListener = 3;

  public static final int onSelectedDateClick = 4;

  public static final int onSelectedTypeClick = 5;

  public static final int trip_line = 6;

  public static final int vm = 7;
}
