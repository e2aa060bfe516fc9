package com.brivazo.tt.imservice.callback;

/**
 * Callback for one request sent to the message server.
 */
public abstract class Packetlistener {

    public abstract void onFaild();
}
