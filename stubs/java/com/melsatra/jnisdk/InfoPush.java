/* Stand-in for the Dong doorbell device SDK (com.melsatra.dongsdk/jnisdk/configuration; vendor native SDK, not served by any registry): only the members this app calls. */
package com.melsatra.jnisdk;

/** A push-channel registration handed to the SDK: push type, channel, language and the channel token. */
public class InfoPush {
    public int pushType;
    public int pushChannel;
    public int languageType;
    public String token;

    public InfoPush(int pushType, int pushChannel, int languageType, String token) {
        this.pushType = pushType;
        this.pushChannel = pushChannel;
        this.languageType = languageType;
        this.token = token;
    }
}
