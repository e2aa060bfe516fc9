/*
 * Contract for outgoing messages: serialise to bytes and report the packet size.
 */
package com.ixdavo.ifationcommunity.pack;

import java.io.IOException;

public interface IBytePackage {

    /**
     * 封包
     */
    public byte[] pack() throws IOException;

    /**
     * 字节包长度
     */
    public int length();

}
