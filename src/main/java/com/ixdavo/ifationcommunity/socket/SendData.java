/*
 * Holds one outgoing frame for the writer queue: its encoded bytes plus send bookkeeping. The
 * transient fields are skipped by Java serialization and come back as 0 or false after
 * deserialization.
 */
package com.ixdavo.ifationcommunity.socket;

import java.io.Serializable;

public class SendData implements Serializable {

    public int messageId;
    public int protocolNo;
    public byte[] data;
    public transient int clientCode;
    public transient int tryTimes = 0;
    /**
     * The writer drops entries that have this flag set, without sending them.
     */
    public transient boolean isSuccessed = false;
    public transient long sendTimestamp = 0;

    @Override
    public String toString() {
        return "SendData [" +
                "tryTimes=" + tryTimes +
                ", messageId=" + messageId +
                ", protocolNo=" + protocolNo +
                ", clientCode=" + clientCode +
                ", isSuccessed=" + isSuccessed +
                ", sendTime=" + sendTimestamp +
                ']';
    }
}
