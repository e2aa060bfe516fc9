package com.brivazo.tt.utils;

/**
 * Address of the message server: host name or IP, and TCP port.
 */
public class MsgServerAddrsEntity {
    public String priorIP;
    public int port;
}
