/* Stand-in for the Umeng share SDK 6.x (com.umeng.socialize; share-core/share-wechat are not served by any registry): only the members this app calls. */
package com.umeng.socialize.weixin.view;

import android.app.Activity;

/**
 * The screen WeChat calls back into after a share or sign-in.
 */
public class WXCallbackActivity extends Activity {
}
