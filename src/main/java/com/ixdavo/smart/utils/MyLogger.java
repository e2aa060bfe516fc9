/*
 * Filters messages by the threshold Constant.LOG_LEVEL before passing them to a java.util.logging
 * Logger named at construction.
 */
package com.ixdavo.smart.utils;

import com.ixdavo.smart.config.Constant;

import java.util.logging.Logger;

/**
 * log日志控制类
 */
public class MyLogger {

    private Logger log;
    private static String name;

    public MyLogger(String name) {
        this.log = Logger.getLogger(name);
        MyLogger.name = name;
    }


    /**
     * The ranks run from 3 (debug) to 6 (severe), and each method logs only when its rank is at
     * least LOG_LEVEL. With LOG_LEVEL 5, warning and severe are written and debug and info are
     * dropped. Debug output goes out at INFO level.
     */
    public void debug(String msg) {
        if (3 >= Constant.LOG_LEVEL)
            this.log.info( msg);
    }

    public void info(String msg) {
        if (4 >= Constant.LOG_LEVEL)
            this.log.info( msg);
    }

    public void warning(String msg) {
        if (5 >= Constant.LOG_LEVEL)
            this.log.warning(msg);
    }

    public void severe(String msg) {
        if (6 >= Constant.LOG_LEVEL)
            this.log.severe(msg);
    }
}
