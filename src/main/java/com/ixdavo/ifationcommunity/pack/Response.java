package com.ixdavo.ifationcommunity.pack;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * Base of the replies, the mirror of Request. The constructor opens dis over the received bytes
 * and reads the 20-byte header (header, packetSize, headerSize, protocalVersion, messageType,
 * messageSeq, big-endian), so subclasses read their body from dis.
 * The socket reader hands over the whole packet, header included. IMSocketManager hands over the
 * body alone and sets the header fields itself: when the bytes do not start with the "UBIC"
 * marker, no header is read.
 */
public abstract class Response {

    public int header;
    public int packetSize;
    public short headerSize;
    public short protocalVersion;
    public int messageType;
    public int messageSeq;

    public boolean debug = true;

    protected DataInputStream dis;

    public Response(byte[] src) {
        dis = new DataInputStream(new ByteArrayInputStream(src));
        if (src.length >= 20 && ProtocolUtil.byteArrayToInt(new byte[]{src[0], src[1], src[2], src[3]}) == 0x55424943) {
            try {
                header = dis.readInt();
                packetSize = dis.readInt();
                headerSize = dis.readShort();
                protocalVersion = dis.readShort();
                messageType = dis.readInt();
                messageSeq = dis.readInt();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 关闭流
     */
    public void closeStream() {
        try {
            dis.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public abstract void debug();
}
