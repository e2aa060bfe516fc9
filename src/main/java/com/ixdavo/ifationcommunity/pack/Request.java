/*
 * Header state for outgoing messages. Subclasses fill in the sizes, version and type, and each
 * shown pack() writes these six fields first: 4+4+2+2+4+4, giving the 20-byte header.
 */
package com.ixdavo.ifationcommunity.pack;

public abstract class Request extends BytePackage {
    public static final int MSG_USER_REG_REQUEST = 4097;
    public static final int MSG_USER_LOGIN_REQUEST = 4099;
    public static final int MSG_USER_HEARTBEAT_REQUEST = 4102;
    public static final int MSG_USER_SIP_REQUEST = 8193;
    public static final int MSG_USER_SIP_UPDATE_REQUEST = 4113;

    public static final int MSG_USER_SIP_PUSH_ACK = 8196;

    /**
     * The first four bytes of each packet written by the shown subclasses.
     */
    public int header = 0x55424943;
    public int packetSize;
    public short headerSize;
    public short protocalVersion;
    public int messageType;
    public int messageSeq;

    public boolean debug = true;

    @Override
    public int length() {
        return packetSize;
    }

    public abstract void debug();
}
