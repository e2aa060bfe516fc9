/*
 * Holds one message-server account: its login name and password, its connection state and the
 * KeepaliveSocketConnection serving it. It is a plain holder with no checks, so callers set and
 * read each field themselves.
 */
package com.ixdavo.ifationcommunity.socket;

/**
 * The message-server account: login name and password, connection state, and the connection that
 * runs it.
 */
public class Account {

    public enum State {
        DISABLED, OFFLINE, CONNECTING, ONLINE
    }

    private String name;
    private String pwd;
    /**
     * Starts as DISABLED; nothing in this class moves it between the four states, so each change
     * comes from a caller.
     */
    private State status = State.DISABLED;
    private KeepaliveSocketConnection socketConnection;

    public Account() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public State getStatus() {
        return status;
    }

    public void setStatus(State status) {
        this.status = status;
    }

    public KeepaliveSocketConnection getSocketConnection() {
        return socketConnection;
    }

    public void setSocketConnection(KeepaliveSocketConnection socketConnection) {
        this.socketConnection = socketConnection;
    }
}
