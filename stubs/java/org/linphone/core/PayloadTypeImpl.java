/* Stand-in for the linphone SDK Java wrapper 4.x (org.linphone.core; not served by any registry): only the members this app calls. */
package org.linphone.core;

public class PayloadTypeImpl implements PayloadType {
    private final String mimeType;
    private boolean enabled;

    PayloadTypeImpl(String mimeType, boolean enabled) {
        this.mimeType = mimeType;
        this.enabled = enabled;
    }

    @Override
    public String getMimeType() {
        return mimeType;
    }

    @Override
    public int enable(boolean enabled) {
        this.enabled = enabled;
        return 0;
    }

    @Override
    public boolean enabled() {
        return enabled;
    }
}
