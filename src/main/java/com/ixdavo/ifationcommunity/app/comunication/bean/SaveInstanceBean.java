/*
 * Keeps eight boolean flags in one Serializable object, read with is-prefixed getters and written
 * with setters, so the whole set can be saved and restored together.
 */
package com.ixdavo.ifationcommunity.app.comunication.bean;

import java.io.Serializable;

public class SaveInstanceBean implements Serializable {
    /**
     * Every flag starts false, and no method ties one flag to another, so any combination of true
     * and false values can be set and is kept as given.
     */
    private boolean isOutGoingCall;
    private boolean isInCommingVideo;
    private boolean isOutGoingVideo;
    private boolean isConnectCall;
    private boolean isGroupCallOutGoing;
    private boolean isGroupCallAcceptV2A;
    private boolean isMiko;
    private boolean isSpreaker;

    public boolean isOutGoingCall() {
        return isOutGoingCall;
    }

    /**
     * Setter names drop the is prefix, following the JavaBeans pattern for a boolean property
     * whose getter is isOutGoingCall; every setter below follows the same pattern.
     */
    public void setOutGoingCall(boolean outGoingCall) {
        isOutGoingCall = outGoingCall;
    }

    public boolean isInCommingVideo() {
        return isInCommingVideo;
    }

    public void setInCommingVideo(boolean inCommingVideo) {
        isInCommingVideo = inCommingVideo;
    }

    public boolean isOutGoingVideo() {
        return isOutGoingVideo;
    }

    public void setOutGoingVideo(boolean outGoingVideo) {
        isOutGoingVideo = outGoingVideo;
    }

    public boolean isConnectCall() {
        return isConnectCall;
    }

    public void setConnectCall(boolean connectCall) {
        isConnectCall = connectCall;
    }

    public boolean isGroupCallOutGoing() {
        return isGroupCallOutGoing;
    }

    public void setGroupCallOutGoing(boolean groupCallOutGoing) {
        isGroupCallOutGoing = groupCallOutGoing;
    }

    public boolean isGroupCallAcceptV2A() {
        return isGroupCallAcceptV2A;
    }

    public void setGroupCallAcceptV2A(boolean groupCallAcceptV2A) {
        isGroupCallAcceptV2A = groupCallAcceptV2A;
    }

    public boolean isMiko() {
        return isMiko;
    }

    public void setMiko(boolean miko) {
        isMiko = miko;
    }

    public boolean isSpreaker() {
        return isSpreaker;
    }

    public void setSpreaker(boolean spreaker) {
        isSpreaker = spreaker;
    }
}
