/* Stand-in for the Umeng share SDK 6.x (com.umeng.socialize; share-core/share-wechat are not served by any registry): only the members this app calls. */
package com.umeng.socialize;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the app keys of the share platforms.
 */
public class PlatformConfig {

    private static final Map<String, String[]> KEYS = new HashMap<>();

    public static void setWeixin(String appId, String appSecret) {
        KEYS.put("WEIXIN", new String[]{appId, appSecret});
    }

    public static void setQQZone(String appId, String appKey) {
        KEYS.put("QQ", new String[]{appId, appKey});
    }
}
