/*
 * Reads one framed message per readData() call from a blocking input stream. It scans for a
 * four-byte start marker, reads the remaining 16 header bytes and then a body of packetSize -
 * headerSize bytes. It rebuilds the whole frame in bytesBuffer and hands it to the callback with
 * its sequence number and type. The parsed header fields stay in the public fields until the next
 * call overwrites them. Socket timeouts and runtime index or null errors are rethrown as
 * IOException, so the caller's single IOException handler ends the connection.
 */
package com.ixdavo.ifationcommunity.socket;

import android.os.PowerManager;
import android.util.Log;

import com.ixdavo.ifationcommunity.pack.ProtocolUtil;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.List;

public class MessageReader {

    private Callback mCallback;
    private DataInputStream is;

    /**
     * A reused body buffer of 1,048,576 bytes; a larger body is rejected before any body bytes are
     * read.
     */
    private byte[] buffer = new byte[1024 * 1024];

    private ByteArrayOutputStream bytesBuffer;
    private DataOutputStream dos;

    public int packetSize;
    public short headerSize;
    public short protocalVersion;
    public int messageType;
    public int messageSeq;

    private PowerManager.WakeLock wakeLock;

    public MessageReader()
    {
        bytesBuffer = new ByteArrayOutputStream();
        dos = new DataOutputStream(bytesBuffer);
    }

    public void setCallback (Callback callback)
    {
        mCallback = callback;
    }

    public Callback getCallback ()
    {
        return mCallback;
    }

    public void setInputStream(DataInputStream is) throws IOException
    {
        if(is == null){
            throw new IOException();
        }else {
            this.is = is;
        }
    }

    public DataInputStream getInputStream() throws IOException {
        if(is == null){
            throw new IOException();
        }
        return is;
    }

    public void readData(List<SendData> readQueue) throws IOException {
        try {
            if (is != null) {
                // Cleared on each call so each callback receives only the current frame.
                bytesBuffer.reset();
                {
                    // Bytes before the marker are discarded; a mismatch at any of the four
                    // positions restarts the search with the next byte read.
                    while (true) {
                        int heard = is.read();
                        // read() returns -1 at end of stream, and the resulting EOFException stops
                        // the caller's read loop.
                        if (heard < 0) {
                            throw new EOFException();
                        }

                        if (heard != 0x55) {
                            continue;
                        }

                        int heard1 = is.read();
                        if (heard1 != 0x42) {
                            continue;
                        }

                        int heard2 = is.read();
                        if (heard2 != 0x49) {
                            continue;
                        }

                        int heard3 = is.read();
                        if (heard3 == 0x43 && heard == 0x55 && heard1 == 0x42 && heard2 == 0x49 && heard3 == 0x43) {//packet heard: "UBIC"
                            break;
                        }
                    }
                    // The marker was consumed by the scan, so it is written back to keep the
                    // rebuilt frame identical to the received bytes.
                    dos.writeInt(0x55424943);
                }
                packetSize = is.readInt();
                dos.writeInt(packetSize);
                headerSize = is.readShort();
                dos.writeShort(headerSize);
                protocalVersion = is.readShort();
                dos.writeShort(protocalVersion);
                messageType = is.readInt();
                dos.writeInt(messageType);
                messageSeq = is.readInt();
                dos.writeInt(messageSeq);

                // For example, packetSize 84 and headerSize 20 give a 64-byte body, while
                // headerSize 30 with packetSize 20 would give -10 and is rejected.
                int bodySize = packetSize - headerSize;
                if (headerSize < 0 || packetSize < headerSize || bodySize > buffer.length) {
                    throw new IOException("invalid packet size: packetSize=" + packetSize + ", headerSize=" + headerSize);
                }

                is.readFully(buffer, 0, packetSize-headerSize);
                dos.write(buffer, 0, packetSize-headerSize);

                // Always a 20-byte header plus the body, so with headerSize 20 its length equals
                // packetSize.
                byte[] responseData = bytesBuffer.toByteArray();
                Log.d("ifationcommunity", "response:" + ProtocolUtil.bytesToHexString(responseData));
                if (getCallback() != null) {
                    getCallback().onRecvData(responseData, messageSeq, messageType);
                }
            }else {
                return;
            }

        } catch (SocketTimeoutException e) {
            throw new IOException("read socket timeout", e);
        } catch (ArrayIndexOutOfBoundsException e) {
            throw new IOException("xml parser mishandled ArrayIndexOufOfBounds", e);
        } catch (StringIndexOutOfBoundsException e) {
            throw new IOException("xml parser mishandled StringIndexOufOfBounds", e);
        } catch (NullPointerException e) {
            throw new IOException("xml parser mishandled NullPointerException", e);
        } catch (IndexOutOfBoundsException e) {
            throw new IOException("xml parser mishandled IndexOutOfBound", e);
        }
    }


}
