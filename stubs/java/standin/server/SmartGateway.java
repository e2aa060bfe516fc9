/*
 * Stand-in for the smart gateway of com.ixdavo.smart (Zigbee devices behind it), as the app's
 * DeviceManagerTcp / CommonTcp address it through the native protocol library
 * (com.ixdavo.smart.jni.jni). Under Robolectric the library is the test shadow standin.jni.ShadowJni,
 * which hands every jni.request(event, json) to this stand-in as one line {"event", "msg"} over
 * TCP and passes each line {"type", "msg"} it gets back to RecvMsg.dmsgReceiver, as the library
 * does.
 *
 * Requests (event 5) are the JSON envelopes {"data": {"uuid", "action", ...}, "toDev", "fromDev"}
 * of DeviceManagerTcp; every answer is {"data": {"uuid", "action", "result": "ok" | "fail",
 * "errno", ...}, "toDev", "fromDev"}, which CommonTcp matches by uuid. "match" sets the gateway up:
 * it takes the IoT name it is given (gwIotName) and allows the app's account (iotDeviceName);
 * afterwards it answers what is sent to that name (or to every gateway, "255.255.255.255") from
 * an allowed account. permitJoin opens joining: a device whose pairing key is pressed then
 * (pressPair) joins, gets the next device number, and the gateway reports it with cmtDevInfo
 * {"devNo", "devType", "chList": [{"devType", "devCh", "state"}]}. ctrlDev sets a channel
 * (on/off/stop) and answers its new state in chList; readDev answers every device in devList;
 * delDev and delDevList remove devices.
 *
 * Settings: standin.smartGwPort [5200] (0 = any free port), on standin.bind.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

public class SmartGateway {

    private static final String ANY = "255.255.255.255";
    private static final int BAD_REQUEST = 1;
    private static final int NO_DEVICE = 2;
    private static final int NOT_ALLOWED = 3;
    private static final int UNSUPPORTED = 4;

    /** A joined device: its type and the state of each channel. */
    private static class Device {
        int type;
        final Map<Integer, String> channels = new TreeMap<>();
    }

    private final Map<Integer, Device> devices = new TreeMap<>();
    private final Set<String> accounts = new CopyOnWriteArraySet<>();
    private final List<PrintWriter> clients = new CopyOnWriteArrayList<>();
    private String name;
    private boolean joining;
    private int joinType;
    private int nextDevNo = 1;
    private ServerSocket serverSocket;

    public static SmartGateway start(InetAddress bind) throws IOException {
        final SmartGateway gateway = new SmartGateway();
        gateway.serverSocket = new ServerSocket(Integer.parseInt(System.getProperty("standin.smartGwPort", "5200")), 50, bind);
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                gateway.acceptLoop();
            }
        }, "standin-smartgw-accept");
        t.setDaemon(true);
        t.start();
        return gateway;
    }

    private void acceptLoop() {
        while (!serverSocket.isClosed()) {
            try {
                final Socket socket = serverSocket.accept();
                Thread r = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        serve(socket);
                    }
                }, "standin-smartgw-" + socket.getPort());
                r.setDaemon(true);
                r.start();
            } catch (IOException e) {
                if (!serverSocket.isClosed()) {
                    e.printStackTrace();
                }
            }
        }
    }

    public int port() {
        return serverSocket.getLocalPort();
    }

    public void stop() {
        try {
            if (serverSocket != null) {
                serverSocket.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        for (PrintWriter c : clients) {
            c.close();
        }
        clients.clear();
    }

    /**
     * Someone presses the pairing key of a device with the given type and number of channels:
     * while joining is open (for its type, or for any), it joins and is reported with cmtDevInfo.
     * Returns its device number, or -1 when the gateway is not joining.
     */
    public synchronized int pressPair(int devType, int channels) {
        if (!joining || (joinType > 0 && joinType != devType)) {
            return -1;
        }
        Device d = new Device();
        d.type = devType;
        for (int ch = 1; ch <= channels; ch++) {
            d.channels.put(ch, "off");
        }
        int devNo = nextDevNo++;
        devices.put(devNo, d);
        JsonObject info = new JsonObject();
        info.addProperty("uuid", UUID.randomUUID().toString());
        info.addProperty("action", "cmtDevInfo");
        info.addProperty("devNo", devNo);
        info.addProperty("devType", devType);
        info.add("chList", channels(d, null));
        send(null, envelope(info, ANY));
        return devNo;
    }

    /** The state of a joined device's channel ("on", "off", "stop"), or null when there is none. */
    public synchronized String state(int devNo, int channel) {
        Device d = devices.get(devNo);
        return d == null ? null : d.channels.get(channel);
    }

    private void serve(Socket socket) {
        PrintWriter out = null;
        try {
            out = new PrintWriter(new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8), true);
            clients.add(out);
            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
            String line;
            while ((line = in.readLine()) != null) {
                JsonObject request = JsonParser.parseString(line).getAsJsonObject();
                if (request.get("event").getAsInt() == 5) {
                    request(request.get("msg").getAsString(), out);
                }
            }
        } catch (IOException | RuntimeException e) {
            // the library went away or sent what is not a request line
        } finally {
            clients.remove(out);
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    private synchronized void request(String msg, PrintWriter out) {
        JsonObject head;
        JsonObject data;
        try {
            head = JsonParser.parseString(msg).getAsJsonObject();
            JsonElement d = head.has("data") ? head.get("data") : head;
            data = d.isJsonPrimitive() ? JsonParser.parseString(d.getAsString()).getAsJsonObject() : d.getAsJsonObject();
        } catch (RuntimeException e) {
            return;
        }
        String toDev = head.has("toDev") ? head.get("toDev").getAsString() : null;
        String fromDev = head.has("fromDev") ? head.get("fromDev").getAsString() : null;
        if (toDev != null && !toDev.equals(ANY) && !toDev.equals("jni") && !toDev.equals(name)) {
            return;
        }
        String action = data.has("action") ? data.get("action").getAsString() : "";
        JsonObject answer = new JsonObject();
        answer.add("uuid", data.get("uuid"));
        answer.addProperty("action", action);
        int errno = 0;
        if (action.equals("match")) {
            String gw = string(data, "gwIotName");
            String account = string(data, "iotDeviceName");
            if (gw.isEmpty() || account.isEmpty()) {
                errno = BAD_REQUEST;
            } else {
                name = gw;
                accounts.add(account);
                answer.addProperty("iotDeviceName", gw);
            }
        } else if (fromDev != null && !fromDev.equals("gui") && !accounts.contains(fromDev)) {
            errno = NOT_ALLOWED;
        } else if (action.equals("permitJoin")) {
            joining = "on".equals(string(data, "cmd"));
            joinType = data.has("devType") ? data.get("devType").getAsInt() : 0;
        } else if (action.equals("ctrlDev")) {
            Device d = devices.get(data.has("devNo") ? data.get("devNo").getAsInt() : -1);
            int ch = data.has("devCh") ? data.get("devCh").getAsInt() : -1;
            if (d == null || !d.channels.containsKey(ch)) {
                errno = NO_DEVICE;
            } else {
                d.channels.put(ch, string(data, "cmd"));
                answer.add("devNo", data.get("devNo"));
                answer.add("chList", channels(d, ch));
            }
        } else if (action.equals("readDev")) {
            JsonArray list = new JsonArray();
            for (Map.Entry<Integer, Device> e : devices.entrySet()) {
                JsonObject dev = new JsonObject();
                dev.addProperty("devNo", e.getKey());
                dev.addProperty("devType", e.getValue().type);
                dev.add("chList", channels(e.getValue(), null));
                list.add(dev);
            }
            answer.add("devList", list);
        } else if (action.equals("delDev")) {
            if (devices.remove(data.has("devNo") ? data.get("devNo").getAsInt() : -1) == null) {
                errno = NO_DEVICE;
            }
        } else if (action.equals("delDevList")) {
            devices.clear();
        } else {
            errno = UNSUPPORTED;
        }
        answer.addProperty("result", errno == 0 ? "ok" : "fail");
        if (errno != 0) {
            answer.addProperty("errno", errno);
        }
        send(out, envelope(answer, fromDev));
    }

    private JsonObject envelope(JsonObject data, String toDev) {
        JsonObject head = new JsonObject();
        head.addProperty("data", data.toString());
        head.addProperty("toDev", toDev);
        head.addProperty("fromDev", name);
        return head;
    }

    /** One line to the given library connection, or to every one when it is null. */
    private void send(PrintWriter to, JsonObject msg) {
        JsonObject line = new JsonObject();
        line.addProperty("type", 1);
        line.addProperty("msg", msg.toString());
        for (PrintWriter c : clients) {
            if (to == null || to == c) {
                c.println(line);
            }
        }
    }

    private static JsonArray channels(Device d, Integer only) {
        JsonArray list = new JsonArray();
        for (Map.Entry<Integer, String> e : d.channels.entrySet()) {
            if (only == null || only.equals(e.getKey())) {
                JsonObject ch = new JsonObject();
                ch.addProperty("devType", d.type);
                ch.addProperty("devCh", e.getKey());
                ch.addProperty("state", e.getValue());
                list.add(ch);
            }
        }
        return list;
    }

    private static String string(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }
}
