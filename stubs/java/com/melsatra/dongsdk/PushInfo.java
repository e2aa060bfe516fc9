/* Stand-in for the Dong doorbell device SDK (com.melsatra.dongsdk/jnisdk/configuration; vendor native SDK, not served by any registry): only the members this app calls. */
package com.melsatra.dongsdk;

import java.util.Locale;

public final class PushInfo {
    /** 0 for Chinese, 1 for any other language. */
    public static final int LANGUAGE_CHINESE = 0;
    public static final int LANGUAGE_OTHER = 1;

    private PushInfo() {
    }

    public static int getLanguageType() {
        return Locale.getDefault().getLanguage().equals(Locale.CHINESE.getLanguage()) ? LANGUAGE_CHINESE : LANGUAGE_OTHER;
    }
}
