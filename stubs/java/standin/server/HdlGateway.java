/*
 * Stand-in for an HDL-bus gateway and the HDL remote server in front of it (UDP), as spoken by
 * com.vallavel.sdk (CommandData, ReceiveAndSendManager), com.vallavel.utils.HdlUtil and the voice
 * control's CommandDataForService / ReceiveAndSendManagerForService. A frame is: bytes 0-3 the
 * sender's IPv4 address, 4-13 "HDLMIRACLE", 14-15 0xAA 0xAA, 16 the length of the rest (11 +
 * payload), 17-18 source subnet/device, 19-20 source device type, 21-22 command, 23-24 target
 * subnet/device, 25.. payload, then a CRC-16 (0x1021) over byte 16 to the end of the payload.
 * Frames that are not of this form are dropped, as a bus device drops them.
 *
 * Every command is answered with command + 1, from the addressed device to the sender, to the
 * address and port it came from. The devices keep their state: light levels per channel,
 * curtains, universal switches (the TV and DVD keys), panel values, air conditioners, scenes and
 * the audio zones. The project data (hdl_keydata) points the app at this stand-in: devHost and
 * serverHost 127.0.0.1, devPort and serverPort the port of this stand-in, devMac its MAC.
 *
 * Settings: standin.hdlPort [6001] (the app itself binds UDP 6000 on this machine; 0 = any free
 * port), standin.hdlMac [48.44.4C.00.00.01].
 */
package standin.server;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class HdlGateway {

    /** Answer to a remote log-in step that succeeded, as the app checks it. */
    private static final int OK = 0xF8;
    private static final int FAIL = 0xF5;
    private static final int DEVICE_TYPE = 0x0FFE;

    private final byte[] mac;
    private final Map<String, Integer> values = new ConcurrentHashMap<>();
    private final Map<String, byte[]> airs = new ConcurrentHashMap<>();
    /** Remote sessions handed out by 0x300D: session id (hex) -> user name bytes sent with it. */
    private final Map<String, byte[]> sessions = new ConcurrentHashMap<>();
    /** The user name and group bytes of sessions confirmed by 0x301F. */
    private final Map<String, byte[]> online = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private DatagramSocket socket;

    private HdlGateway() {
        String[] parts = System.getProperty("standin.hdlMac", "48.44.4C.00.00.01").split("[.]");
        mac = new byte[parts.length];
        for (int i = 0; i < parts.length; i++) {
            mac[i] = (byte) Integer.parseInt(parts[i].trim(), 16);
        }
    }

    public static HdlGateway start(InetAddress bind) throws IOException {
        final HdlGateway gateway = new HdlGateway();
        gateway.socket = new DatagramSocket(new InetSocketAddress(bind,
                Integer.parseInt(System.getProperty("standin.hdlPort", "6001"))));
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                gateway.receiveLoop();
            }
        }, "standin-hdl");
        t.setDaemon(true);
        t.start();
        return gateway;
    }

    public int port() {
        return socket.getLocalPort();
    }

    public void stop() {
        if (socket != null) {
            socket.close();
        }
    }

    private void receiveLoop() {
        byte[] buf = new byte[1024];
        while (!socket.isClosed()) {
            try {
                DatagramPacket dp = new DatagramPacket(buf, buf.length);
                socket.receive(dp);
                byte[] frame = Arrays.copyOf(dp.getData(), dp.getLength());
                if (valid(frame)) {
                    handle(frame, dp.getSocketAddress());
                }
            } catch (RuntimeException e) {
                // a frame too short for its command is dropped, as a bus device drops it
            } catch (IOException e) {
                if (!socket.isClosed()) {
                    e.printStackTrace();
                }
            }
        }
    }

    private static boolean valid(byte[] f) {
        if (f.length < 27 || !"HDLMIRACLE".equals(new String(f, 4, 10, StandardCharsets.US_ASCII))
                || (f[14] & 0xff) != 0xAA || (f[15] & 0xff) != 0xAA) {
            return false;
        }
        int rest = f[16] & 0xff;
        if (rest < 11 || 16 + rest != f.length) {
            return false;
        }
        int crc = crc16(f, 16, rest - 2);
        return ((f[f.length - 2] & 0xff) << 8 | (f[f.length - 1] & 0xff)) == crc;
    }

    private void handle(byte[] f, SocketAddress from) throws IOException {
        int fromSubnet = f[17] & 0xff;
        int fromDevice = f[18] & 0xff;
        int command = (f[21] & 0xff) << 8 | (f[22] & 0xff);
        int subnet = f[23] & 0xff;
        int device = f[24] & 0xff;
        byte[] p = Arrays.copyOfRange(f, 25, f.length - 2);
        byte[] answer;
        switch (command) {
            case 0x0031: // light channel: channel, level, run time
                put(subnet, device, "light", p[0], p[1] & 0xff);
                answer = new byte[]{p[0], (byte) OK, p[1]};
                break;
            case 0x0033: { // read all channels: count, then each level
                String prefix = subnet + "/" + device + "/light/";
                int count = 0;
                for (String key : values.keySet()) {
                    if (key.startsWith(prefix)) {
                        count = Math.max(count, Integer.parseInt(key.substring(prefix.length())));
                    }
                }
                answer = new byte[count + 1];
                answer[0] = (byte) count;
                for (int ch = 1; ch <= count; ch++) {
                    answer[ch] = (byte) value(subnet, device, "light", ch);
                }
                break;
            }
            case 0x0002: // scene: area, scene
            case 0x001A: // sequence: area, sequence
                put(subnet, device, command == 0x0002 ? "scene" : "sequence", p[0], p[1] & 0xff);
                answer = new byte[]{p[0], p[1]};
                break;
            case 0xE01C: // universal switch (IR keys of TV and DVD): switch, state
            case 0xE3E0: // curtain: channel, 0 stop / 1 open / 2 close
            case 0xE3D8: // panel control: key, value
                put(subnet, device, Integer.toHexString(command), p[0], p[1] & 0xff);
                answer = new byte[]{p[0], p[1]};
                break;
            case 0xE3E2: // read curtain
            case 0xE3DA: // read panel value
                answer = new byte[]{p[0], (byte) value(subnet, device,
                        Integer.toHexString(command - 2), p[0])};
                break;
            case 0x1938: // read air conditioner: its number
                answer = air(subnet, device, p[0]).clone();
                break;
            case 0x193A: { // set air conditioner: the 13 status bytes as the app holds them
                byte[] air = air(subnet, device, p[0]);
                synchronized (air) {
                    for (int i = 3; i < air.length && i < p.length; i++) {
                        air[i] = p[i];
                    }
                    air[7] = (byte) ((air[9] & 0x0f) << 4 | (air[10] & 0x0f));
                    answer = air.clone();
                }
                break;
            }
            case 0x192E: // audio: a text command
                answer = audio(subnet, device, new String(p, StandardCharsets.US_ASCII).trim());
                break;
            case 0xF003: // read the gateway's MAC
                answer = mac.clone();
                break;
            case 0x300D: { // remote log-in, step 1: user name and group, 28 bytes
                byte[] session = new byte[6];
                random.nextBytes(session);
                sessions.put(hex(session), Arrays.copyOf(p, p.length));
                answer = new byte[37];
                System.arraycopy(p, 0, answer, 0, Math.min(p.length, 28));
                System.arraycopy(session, 0, answer, 29, 6);
                answer[35] = 1;
                break;
            }
            case 0x301F: { // step 2: the session handed out, then 1
                byte[] keys = p.length >= 6 ? sessions.get(hex(Arrays.copyOf(p, 6))) : null;
                if (keys != null) {
                    online.put(hex(keys), keys);
                }
                answer = Arrays.copyOf(p, 7);
                answer[6] = (byte) (keys != null ? 1 : 0);
                break;
            }
            case 0x300F: { // step 3: group (20), user (8), password sealed with a key, time, version
                answer = new byte[]{(byte) FAIL};
                byte[] user = p.length >= 28 ? trim(Arrays.copyOfRange(p, 20, 28)) : new byte[0];
                for (byte[] keys : online.values()) {
                    if (user.length > 0 && keys.length >= user.length
                            && Arrays.equals(Arrays.copyOf(keys, user.length), user)) {
                        answer[0] = (byte) OK;
                    }
                }
                break;
            }
            default:
                return;
        }
        byte[] reply = frame(subnet, device, command + 1, fromSubnet, fromDevice, answer);
        socket.send(new DatagramPacket(reply, reply.length, from));
    }

    /** Audio zone: play and stop (a new track starts at 0), volume (the attenuation 0-79 the app sends). */
    private byte[] audio(int subnet, int device, String text) {
        String zone = text.length() > 2 ? text.substring(2, 3) : "1";
        if (text.startsWith("*S")) {
            String c = text.substring(3);
            int playing = value(subnet, device, "play", 0);
            if (c.equals("PLAY") || c.equals("STOP") || c.equals("PLAYPAUSE")) {
                playing = c.equals("PLAY") || (c.equals("PLAYPAUSE") && playing == 0) ? 1 : 0;
                put(subnet, device, "play", 0, playing);
            }
            return ("*S" + zone + "DISPINFO,DUR2400,POS0,STATUS" + (playing == 1 ? 2 : 1) + "\r\n")
                    .getBytes(StandardCharsets.US_ASCII);
        }
        int vol = text.indexOf("VOL");
        if (vol > 0) {
            put(subnet, device, "vol", 0, Integer.parseInt(text.substring(vol + 3).trim()));
        }
        String z = text.substring(2, vol > 0 ? vol : text.indexOf("STATUS") > 0 ? text.indexOf("STATUS") : 3);
        return ("*Z" + z + "VOL" + value(subnet, device, "vol", 0) + "\r\n").getBytes(StandardCharsets.US_ASCII);
    }

    /**
     * Air conditioner status: number, unit, room temperature, cool/heat/auto/dry set points, mode
     * and fan, power, mode, fan, current set point, swing.
     */
    public byte[] air(int subnet, int device, byte number) {
        String key = key(subnet, device, "air", number);
        byte[] air = airs.get(key);
        if (air == null) {
            air = new byte[]{number, 0, 26, 24, 24, 24, 24, 0, 0, 0, 0, 24, 0};
            byte[] old = airs.putIfAbsent(key, air);
            air = old != null ? old : air;
        }
        return air;
    }

    /**
     * What a device holds as the app last set it (0 when never set): kind "light" (by channel),
     * "e01c" (universal switches: the TV and DVD keys), "e3e0" (curtains by channel: 1 open, 2
     * close, 0 stop), "e3d8" (panel keys), "scene" (by area), "play" and "vol" (audio, index 0).
     */
    public int value(int subnet, int device, String kind, int index) {
        Integer v = values.get(key(subnet, device, kind, index));
        return v == null ? 0 : v;
    }

    private void put(int subnet, int device, String kind, int index, int value) {
        values.put(key(subnet, device, kind, index & 0xff), value);
    }

    private static String key(int subnet, int device, String kind, int index) {
        return subnet + "/" + device + "/" + kind + "/" + (index & 0xff);
    }

    private static byte[] trim(byte[] b) {
        int n = b.length;
        while (n > 0 && b[n - 1] == 0) {
            n--;
        }
        return Arrays.copyOf(b, n);
    }

    private static String hex(byte[] b) {
        StringBuilder s = new StringBuilder();
        for (byte x : b) {
            s.append(String.format("%02x", x & 0xff));
        }
        return s.toString();
    }

    private static byte[] frame(int subnet, int device, int command, int toSubnet, int toDevice, byte[] payload) {
        byte[] f = new byte[27 + payload.length];
        byte[] head = "HDLMIRACLE".getBytes(StandardCharsets.US_ASCII);
        f[0] = 127;
        f[3] = 1;
        System.arraycopy(head, 0, f, 4, head.length);
        f[14] = (byte) 0xAA;
        f[15] = (byte) 0xAA;
        f[16] = (byte) (11 + payload.length);
        f[17] = (byte) subnet;
        f[18] = (byte) device;
        f[19] = (byte) (DEVICE_TYPE >> 8);
        f[20] = (byte) DEVICE_TYPE;
        f[21] = (byte) (command >> 8);
        f[22] = (byte) command;
        f[23] = (byte) toSubnet;
        f[24] = (byte) toDevice;
        System.arraycopy(payload, 0, f, 25, payload.length);
        int crc = crc16(f, 16, 9 + payload.length);
        f[25 + payload.length] = (byte) (crc >> 8);
        f[26 + payload.length] = (byte) crc;
        return f;
    }

    private static int crc16(byte[] data, int offset, int length) {
        int crc = 0;
        for (int i = offset; i < offset + length; i++) {
            crc ^= (data[i] & 0xff) << 8;
            for (int bit = 0; bit < 8; bit++) {
                crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
            }
            crc &= 0xffff;
        }
        return crc;
    }
}
