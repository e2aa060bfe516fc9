/*
 * A single no-argument action whose run may throw any exception.
 */
package com.telbetia.common.bean;

public interface ExceptionMethod {
    void run() throws Exception;
}
