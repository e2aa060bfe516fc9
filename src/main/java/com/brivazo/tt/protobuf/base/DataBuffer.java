/*
 * Thin wrapper whose reads consume bytes from the wrapped buffer in order, advancing its reader
 * index.
 */
package com.brivazo.tt.protobuf.base;

import org.jboss.netty.buffer.ChannelBuffer;

/**
 * Big-endian reads over a received netty buffer.
 */
public class DataBuffer {

    private ChannelBuffer buffer;

    public DataBuffer(ChannelBuffer buffer) {
        this.buffer = buffer;
    }

    public byte readByte() {
        return buffer.readByte();
    }

    public short readShort() {
        return buffer.readShort();
    }

    public int readInt() {
        return buffer.readInt();
    }

    public byte[] readBytes(int length) {
        // A length larger than the readable bytes makes the buffer throw; a length of zero gives
        // an empty array.
        byte[] bytes = new byte[length];
        buffer.readBytes(bytes);
        return bytes;
    }
}
