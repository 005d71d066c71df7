/*
 * Empty public class with only a no-argument constructor; it holds no state.
 */
package com.vallanex.networkdisk;

public class DataBindingTriggerClass {
  public  DataBindingTriggerClass() {}
}
