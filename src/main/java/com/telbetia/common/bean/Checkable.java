/*
 * Contract for objects carrying a checked flag that can be read and set.
 */
package com.telbetia.common.bean;

public interface Checkable {

    boolean isChecked();

    void setChecked(boolean isChecked);
}
