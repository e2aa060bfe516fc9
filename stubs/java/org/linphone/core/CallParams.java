/* Stand-in for the linphone SDK Java wrapper 4.x (org.linphone.core; not served by any registry): only the members this app calls. */
package org.linphone.core;

public interface CallParams {
    void enableLowBandwidth(boolean enable);

    void enableVideo(boolean enable);

    boolean videoEnabled();

    boolean lowBandwidthEnabled();

    CallParams copy();
}
