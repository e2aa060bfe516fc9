/*
 * A Spec that also carries a count, held as a string, and a checked flag.
 */
package com.telbetia.common.bean;

public interface CountSpec extends Spec {

    void setCount(String count);

    String getCount();

    void setChecked(boolean isChecked);

    boolean isChecked();
}
