/* Stand-in for the Umeng share SDK 6.x (com.umeng.socialize; share-core/share-wechat are not served by any registry): only the members this app calls. */
package com.umeng.socialize;

/**
 * Switches for the Umeng-made WeChat and QQ share pages.
 */
public class Config {

    public static boolean isUmengWx = true;
    public static boolean isUmengQQ = true;
}
