package com.telbetia.common.utils;

public class Assert {

    /**
     * Throws IllegalStateException with the message when the expression is false.
     */
    public static void isTrue(boolean expression, String message) {
        if (!expression) {
            throw new IllegalStateException(message);
        }
    }
}
