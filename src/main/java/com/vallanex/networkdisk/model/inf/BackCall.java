/*
 * Single-method callback contract: onBack takes no arguments and returns a boolean.
 */
package com.vallanex.networkdisk.model.inf;

public interface BackCall {
    boolean onBack();
}
