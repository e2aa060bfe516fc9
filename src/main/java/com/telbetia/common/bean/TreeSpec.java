/*
 * A Spec that links to a parent item by that parent's id.
 */
package com.telbetia.common.bean;

public interface TreeSpec extends Spec {

    /**
     * 父Id
     */
    String getFatherId();

    void setFatherId(String fatherId);
}
