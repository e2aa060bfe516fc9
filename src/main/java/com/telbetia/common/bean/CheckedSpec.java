/*
 * A Spec that also carries a checked flag that can be read and set.
 */
package com.telbetia.common.bean;

public interface CheckedSpec extends Spec {

    /**
     * 是否选中
     */
    boolean isChecked();

    void setChecked(boolean isChecked);
}
