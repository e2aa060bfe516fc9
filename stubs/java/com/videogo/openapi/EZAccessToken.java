/* Stand-in for the EZVIZ (Ezviz Open) Android SDK (com.videogo.openapi/util; not served by any registry): only the members this app calls. */
package com.videogo.openapi;

public class EZAccessToken {
    private String accessToken;
    private long expire;

    public EZAccessToken() {
    }

    public EZAccessToken(String accessToken, long expire) {
        this.accessToken = accessToken;
        this.expire = expire;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public long getExpire() {
        return expire;
    }

    public void setExpire(long expire) {
        this.expire = expire;
    }
}
