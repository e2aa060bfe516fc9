/* Stand-in for the linphone SDK Java wrapper 4.x (org.linphone.core; not served by any registry): only the members this app calls. */
package org.linphone.core;

public interface Call {
    enum State {
        Idle, IncomingReceived, OutgoingInit, OutgoingProgress, OutgoingRinging, OutgoingEarlyMedia,
        Connected, StreamsRunning, Pausing, Paused, Resuming, Referred, Error, End, PausedByRemote,
        UpdatedByRemote, IncomingEarlyMedia, Updating, Released, EarlyUpdatedByRemote, EarlyUpdating
    }

    enum Dir {
        Outgoing, Incoming
    }

    State getState();

    Dir getDir();

    Address getRemoteAddress();

    CallParams getRemoteParams();

    CallParams getCurrentParams();

    boolean getSpeakerMuted();

    void setSpeakerMuted(boolean muted);

    int getDuration();
}
