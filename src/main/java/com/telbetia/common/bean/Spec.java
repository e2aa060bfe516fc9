/*
 * Minimal item contract: a string id and a string display name.
 */
package com.telbetia.common.bean;

public interface Spec {

    String getId();

    String getName();

}
