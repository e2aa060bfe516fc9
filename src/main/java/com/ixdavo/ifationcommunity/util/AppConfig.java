/*
 * Name and schema version of the app's local database file.
 */
package com.ixdavo.ifationcommunity.util;

/**
 * 本地数据库
 */
public class AppConfig {
    public static final String DB_NAME = "ifationcommunity.db";
    public static final int DB_VERSION = 1;
}
