/* Stand-in for the linphone SDK Java wrapper 4.x (org.linphone.core; not served by any registry): only the members this app calls. */
package org.linphone.core;

public class CallParamsImpl implements CallParams {
    private boolean video;
    private boolean lowBandwidth;

    public CallParamsImpl(boolean video) {
        this.video = video;
    }

    @Override
    public void enableLowBandwidth(boolean enable) {
        lowBandwidth = enable;
    }

    @Override
    public void enableVideo(boolean enable) {
        video = enable;
    }

    @Override
    public boolean videoEnabled() {
        return video;
    }

    @Override
    public boolean lowBandwidthEnabled() {
        return lowBandwidth;
    }

    @Override
    public CallParams copy() {
        CallParamsImpl c = new CallParamsImpl(video);
        c.lowBandwidth = lowBandwidth;
        return c;
    }
}
