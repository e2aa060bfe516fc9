/* Stand-in for the linphone SDK Java wrapper 4.x (org.linphone.core; not served by any registry): only the members this app calls. */
package org.linphone.core;

/**
 * A plain holder: its state changes only through setState from this package, and setSpeakerMuted
 * only stores the flag, where the SDK mutes the call's audio playback.
 */
public class CallImpl implements Call {
    private final Dir dir;
    private final Address remoteAddress;
    private CallParams remoteParams;
    private CallParams currentParams;
    private State state = State.Idle;
    private boolean speakerMuted;
    private long connectedAt;

    public CallImpl(Dir dir, Address remoteAddress, CallParams localParams, CallParams remoteParams) {
        this.dir = dir;
        this.remoteAddress = remoteAddress;
        this.currentParams = localParams;
        this.remoteParams = remoteParams;
    }

    @Override
    public State getState() {
        return state;
    }

    void setState(State state) {
        if (state == State.Connected) {
            connectedAt = System.currentTimeMillis();
        }
        this.state = state;
    }

    /** Seconds since the call was connected, 0 before. */
    @Override
    public int getDuration() {
        return connectedAt == 0 ? 0 : (int) ((System.currentTimeMillis() - connectedAt) / 1000);
    }

    @Override
    public Dir getDir() {
        return dir;
    }

    @Override
    public Address getRemoteAddress() {
        return remoteAddress;
    }

    @Override
    public CallParams getRemoteParams() {
        return remoteParams;
    }

    void setRemoteParams(CallParams params) {
        remoteParams = params;
    }

    @Override
    public CallParams getCurrentParams() {
        return currentParams;
    }

    void setCurrentParams(CallParams params) {
        currentParams = params;
    }

    @Override
    public boolean getSpeakerMuted() {
        return speakerMuted;
    }

    @Override
    public void setSpeakerMuted(boolean muted) {
        speakerMuted = muted;
    }
}
