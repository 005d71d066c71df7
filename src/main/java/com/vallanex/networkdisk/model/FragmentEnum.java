/*
 * Three constants; their declaration order gives ordinals 0, 1 and 2.
 */
package com.vallanex.networkdisk.model;

/** 主界面的三个页签 */
public enum FragmentEnum {
    index, my, download
}
