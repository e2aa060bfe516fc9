/* Stand-in for the old WeChat Android SDK (com.tencent.mm.sdk, libammsdk; not served by any registry): only the members this app calls. */
package com.tencent.mm.sdk.modelbase;

/**
 * A request sent to WeChat; the type tells which kind.
 */
public abstract class BaseReq {

    public String transaction;

    public abstract int getType();
}
