/*
 * Stand-in for the message server (TCP 5121, msg-server.example / www.msgserver.example): the
 * binary frames of com.ixdavo.ifationcommunity.pack, as sent by com.brivazo.tt (IMSocketManager)
 * and by socket.KeepaliveSocketConnection. Every frame starts with the 20-byte big-endian header
 * (0x55424943 "UBIC", packetSize, headerSize, version, messageType, messageSeq); a reply carries
 * packetSize = 20 + its body, which both client readers use to cut frames. A log-in with a device
 * id other than the one the account holds tells the phone that held it, at the account's SIP
 * address (SIP CMD 186 naming that phone's device id), that the account logged in elsewhere.
 */
package standin.server;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class MsgServer {

    public static final int MAGIC = 0x55424943;
    public static final int HEADER_SIZE = 20;

    public static final int REG_REQUEST = 4097;
    public static final int REG_REPLY = 4098;
    public static final int LOGIN_REQUEST = 4099;
    public static final int LOGIN_REPLY = 4100;
    public static final int HEARTBEAT_REQUEST = 4102;
    public static final int HEARTBEAT_REPLY = 4103;
    public static final int SIP_UPDATE_REQUEST = 4113;
    public static final int SIP_UPDATE_REPLY = 4114;
    public static final int SIP_REQUEST = 8193;
    public static final int SIP_REPLY = 8194;
    public static final int SIP_PUSH = 8195;
    public static final int SIP_PUSH_ACK = 8196;

    public static final int STATUS_OK = 200;
    public static final int STATUS_BAD_REQUEST = 400;
    public static final int STATUS_WRONG_PASSWORD = 401;
    public static final int STATUS_CODE_MISMATCH = 403;
    public static final int STATUS_NO_SUCH_USER = 404;
    public static final int STATUS_TAKEN = 409;

    /** One received frame. */
    public static class Frame {
        public int packetSize;
        public short headerSize;
        public short version;
        public int type;
        public int seq;
        public byte[] body;
    }

    private final Store store;
    private final String sipHost;
    private final List<Session> sessions = new CopyOnWriteArrayList<>();
    private final List<String> pushAcks = new CopyOnWriteArrayList<>();
    private ServerSocket serverSocket;
    private int pushSeq = 1;
    private volatile SipServer sipServer;

    public MsgServer(Store store, String sipHost) {
        this.store = store;
        this.sipHost = sipHost;
    }

    public void start(InetAddress bind, int port) throws IOException {
        serverSocket = new ServerSocket(port, 50, bind);
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                acceptLoop();
            }
        }, "standin-msg-accept");
        t.setDaemon(true);
        t.start();
    }

    public int port() {
        return serverSocket.getLocalPort();
    }

    /** Sets the SIP server that tells a phone of its account's log-in on another phone. */
    public void sipServer(SipServer sipServer) {
        this.sipServer = sipServer;
    }

    public void stop() {
        try {
            if (serverSocket != null) {
                serverSocket.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        for (Session s : sessions) {
            s.close();
        }
        sessions.clear();
    }

    private void acceptLoop() {
        while (!serverSocket.isClosed()) {
            try {
                Socket socket = serverSocket.accept();
                final Session session = new Session(socket);
                sessions.add(session);
                Thread t = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        session.run();
                    }
                }, "standin-msg-" + socket.getPort());
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                if (!serverSocket.isClosed()) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Sends the user's SIP account (8195: name, sipAccount) to every connection logged in as that
     * user; the app saves it and acknowledges with 8196. Returns the number of connections reached.
     */
    public int pushSipAccount(String jyhid) {
        Store.User u = store.user(jyhid);
        if (u == null) {
            return 0;
        }
        int n = 0;
        for (Session s : sessions) {
            if (s.user != null && s.user.jyhid.equals(u.jyhid)) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                field(body, u.jyhid, 32);
                field(body, u.sipAccount, 32);
                if (s.send(SIP_PUSH, nextPushSeq(), body.toByteArray())) {
                    n++;
                }
            }
        }
        return n;
    }

    /** The push acknowledgements received so far, as "name,sipAccount". */
    public List<String> pushAcks() {
        return new ArrayList<>(pushAcks);
    }

    /** The jyhids of the connections that are logged in now. */
    public List<String> online() {
        List<String> list = new ArrayList<>();
        for (Session s : sessions) {
            if (s.user != null) {
                list.add(s.user.jyhid);
            }
        }
        return list;
    }

    private synchronized int nextPushSeq() {
        return pushSeq++;
    }

    /** Reads one frame; its body is packetSize - headerSize bytes, as the header gives it. */
    public static Frame readFrame(DataInputStream in) throws IOException {
        int window = 0;
        int read = 0;
        while (window != MAGIC || read < 4) {
            int b = in.read();
            if (b < 0) {
                throw new EOFException();
            }
            window = (window << 8) | b;
            read++;
        }
        Frame f = new Frame();
        f.packetSize = in.readInt();
        f.headerSize = in.readShort();
        f.version = in.readShort();
        f.type = in.readInt();
        f.seq = in.readInt();
        int bodyLength = Math.max(0, f.packetSize - f.headerSize);
        if (bodyLength > 1024 * 1024) {
            throw new IOException("frame too large: " + bodyLength);
        }
        f.body = new byte[bodyLength];
        in.readFully(f.body);
        return f;
    }

    /** A frame as the app's readers expect it: header with packetSize = 20 + body, then body. */
    public static byte[] frame(int type, int seq, byte[] body) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);
        try {
            dos.writeInt(MAGIC);
            dos.writeInt(HEADER_SIZE + body.length);
            dos.writeShort(HEADER_SIZE);
            dos.writeShort(1);
            dos.writeInt(type);
            dos.writeInt(seq);
            dos.write(body);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bos.toByteArray();
    }

    /** Zero-padded fixed-width text field; text longer than width - 1 bytes is cut. */
    static void field(ByteArrayOutputStream out, String text, int width) {
        byte[] b = (text == null ? "" : text).getBytes(StandardCharsets.UTF_8);
        int n = Math.min(b.length, width - 1);
        out.write(b, 0, n);
        for (int i = n; i < width; i++) {
            out.write(0);
        }
    }

    /** Text of the zero-padded field at offset. */
    static String text(byte[] body, int offset, int width) {
        int end = offset;
        while (end < offset + width && end < body.length && body[end] != 0) {
            end++;
        }
        return new String(body, offset, end - offset, StandardCharsets.UTF_8).trim();
    }

    static byte[] status(int status) {
        return new byte[]{(byte) (status >>> 24), (byte) (status >>> 16), (byte) (status >>> 8), (byte) status};
    }

    private class Session {
        private final Socket socket;
        private OutputStream out;
        volatile Store.User user;

        Session(Socket socket) {
            this.socket = socket;
        }

        void run() {
            try {
                out = socket.getOutputStream();
                DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
                while (true) {
                    handle(readFrame(in));
                }
            } catch (IOException e) {
                // connection closed
            } finally {
                close();
                sessions.remove(this);
            }
        }

        synchronized boolean send(int type, int seq, byte[] body) {
            try {
                out.write(frame(type, seq, body));
                out.flush();
                return true;
            } catch (IOException e) {
                return false;
            }
        }

        void close() {
            try {
                socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        private void handle(Frame f) {
            switch (f.type) {
                case LOGIN_REQUEST:
                    login(f);
                    break;
                case REG_REQUEST:
                    register(f);
                    break;
                case HEARTBEAT_REQUEST:
                    send(HEARTBEAT_REPLY, f.seq, new byte[0]);
                    break;
                case SIP_REQUEST:
                    sipAccount(f);
                    break;
                case SIP_UPDATE_REQUEST:
                    sipUpdate(f);
                    break;
                case SIP_PUSH_ACK:
                    pushAcks.add(text(f.body, 0, 32) + "," + text(f.body, 32, 32));
                    break;
                default:
                    System.out.println("[stand-in msg] unknown message type " + f.type);
                    break;
            }
        }

        /** 4099: userName 32, password 32, device id 48, jPush id 32, osType 4, appType 4. */
        private void login(Frame f) {
            String name = text(f.body, 0, 32);
            String password = text(f.body, 32, 32);
            String deviceId = text(f.body, 64, 48);
            Store.User u = store.user(name);
            int status;
            if (u == null) {
                status = STATUS_NO_SUCH_USER;
            } else if (!password.equals(u.password)) {
                status = STATUS_WRONG_PASSWORD;
            } else {
                status = STATUS_OK;
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            body.write(status(status), 0, 4);
            String held = null;
            if (status == STATUS_OK) {
                user = u;
                synchronized (store) {
                    held = u.deviceId;
                    u.deviceId = deviceId;
                }
                field(body, u.sipAccount, 32);
                field(body, u.sipPwd, 32);
                field(body, sipHost, 32);
            }
            System.out.println("[stand-in msg] login " + name + " -> " + status);
            send(LOGIN_REPLY, f.seq, body.toByteArray());
            SipServer sip = sipServer;
            if (held != null && !held.isEmpty() && !held.equals(deviceId) && sip != null) {
                Map<String, Object> loggedInElsewhere = new LinkedHashMap<>();
                loggedInElsewhere.put("CMD", 186);
                loggedInElsewhere.put("device_id", held);
                sip.push(u.jyhid, loggedInElsewhere);
            }
        }

        /** 4097: authCode 16, phone 32, password 32, nickname 32, noteCode 32, appType 4. */
        private void register(Frame f) {
            String phone = text(f.body, 16, 32);
            String password = text(f.body, 48, 32);
            String nickname = text(f.body, 80, 32);
            String noteCode = text(f.body, 112, 32);
            int status;
            if (phone.isEmpty() || password.isEmpty()) {
                status = STATUS_BAD_REQUEST;
            } else if (!noteCode.isEmpty() && !store.checkSmsCode(phone, noteCode)) {
                status = STATUS_CODE_MISMATCH;
            } else if (store.register(phone, password, nickname) == null) {
                status = STATUS_TAKEN;
            } else {
                status = STATUS_OK;
            }
            send(REG_REPLY, f.seq, status(status));
        }

        /** 8193: userName 32, calledUserName 32 -> status, name 32, sipAccount 32 of the called user. */
        private void sipAccount(Frame f) {
            Store.User called = store.user(text(f.body, 32, 32));
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            if (called == null) {
                body.write(status(STATUS_NO_SUCH_USER), 0, 4);
            } else {
                body.write(status(STATUS_OK), 0, 4);
                field(body, called.jyhid, 32);
                field(body, called.sipAccount, 32);
            }
            send(SIP_REPLY, f.seq, body.toByteArray());
        }

        /**
         * 4113 -> 4114: text "|name,sipAccount|name,sipAccount..." of every account, which
         * UbiLinphoneService.saveSipInfo splits on '|' and ','.
         */
        private void sipUpdate(Frame f) {
            StringBuilder sb = new StringBuilder();
            for (Store.User u : store.users()) {
                sb.append('|').append(u.jyhid).append(',').append(u.sipAccount);
            }
            send(SIP_UPDATE_REPLY, f.seq, sb.toString().getBytes(StandardCharsets.UTF_8));
        }
    }
}
