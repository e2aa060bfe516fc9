package com.brivazo.tt.imservice.event;

/**
 * State of the message-server connection, posted on EventBus.
 */
public enum SocketEvent {
    NONE,
    REQ_MSG_SERVER_ADDRS_FAILED,
    CONNECTING_MSG_SERVER,
    CONNECT_MSG_SERVER_SUCCESS,
    CONNECT_MSG_SERVER_FAILED,
    MSG_SERVER_DISCONNECTED
}
