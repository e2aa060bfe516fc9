package com.ixdavo.ifationcommunity.pack;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Base of the requests: pack() writes the packet big-endian through dos into bos, takes
 * bos.toByteArray() and then calls close().
 */
public abstract class BytePackage implements IBytePackage {

    protected ByteArrayOutputStream bos;
    protected DataOutputStream dos;

    public BytePackage() {
        bos = new ByteArrayOutputStream();
        dos = new DataOutputStream(bos);
    }

    /**
     * 关闭流
     */
    public void close() {
        try {
            dos.close();
            bos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
