/*
 * Layout modes passed to the section adapter; RecyclerViewActivity picks LINEAR_HORIZONTAL.
 */
package com.calnebex;

public enum RecyclerViewType {
    LINEAR_VERTICAL, LINEAR_HORIZONTAL, GRID
}
