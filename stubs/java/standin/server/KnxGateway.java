/*
 * Stand-in for the KNX gateway on the home network (TCP 192.168.0.1:8080 in the code, reached
 * through the ixdavo.host.192.168.0.1 setting), as KNXSocket / DefaultSocket speak to it: each
 * message is a Java writeUTF string (2-byte length, modified UTF-8). A message in is a command as
 * the app builds it (KNXCommandBean: {"devId", "devType", "commands": [{"code", "value"}]}); the
 * back end's knx/command path hands the gateway the same command. The gateway keeps each device's
 * values and, after every command, sends each connected app the device's state in the same form.
 *
 * Settings: standin.knxBind [127.0.0.2] (127.0.0.1:8080 is the HTTP stand-in), standin.knxPort
 * [8080].
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class KnxGateway implements ApiDispatcher.Route {

    /** devId -> code -> value. */
    private final Map<String, Map<String, String>> devices = new ConcurrentHashMap<>();
    private final Map<String, String> types = new ConcurrentHashMap<>();
    private final List<Socket> clients = new CopyOnWriteArrayList<>();
    private ServerSocket serverSocket;

    public static KnxGateway start() throws IOException {
        final KnxGateway gateway = new KnxGateway();
        gateway.serverSocket = new ServerSocket(Integer.parseInt(System.getProperty("standin.knxPort", "8080")), 50,
                InetAddress.getByName(System.getProperty("standin.knxBind", "127.0.0.2")));
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                gateway.acceptLoop();
            }
        }, "standin-knx-accept");
        t.setDaemon(true);
        t.start();
        return gateway;
    }

    public void stop() {
        try {
            if (serverSocket != null) {
                serverSocket.close();
            }
            for (Socket s : clients) {
                s.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        clients.clear();
    }

    /** knx/command {systemJyh, command}: the back end passes the command on to the gateway. */
    @Override
    public Map<String, Object> handle(WebServer.Request req) {
        return command(req.get("command")) ? ApiDispatcher.ok(null) : ApiDispatcher.fail(400, "命令错误");
    }

    private void acceptLoop() {
        while (!serverSocket.isClosed()) {
            try {
                final Socket socket = serverSocket.accept();
                clients.add(socket);
                Thread r = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        read(socket);
                    }
                }, "standin-knx-" + socket.getPort());
                r.setDaemon(true);
                r.start();
            } catch (IOException e) {
                if (!serverSocket.isClosed()) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void read(Socket socket) {
        try {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            while (true) {
                command(in.readUTF());
            }
        } catch (IOException e) {
            clients.remove(socket);
        }
    }

    /** Applies a command and sends the device's new state to every connected app. */
    private boolean command(String json) {
        JsonObject state = new JsonObject();
        try {
            JsonObject cmd = JsonParser.parseString(json).getAsJsonObject();
            String devId = cmd.get("devId").getAsString();
            Map<String, String> values = devices.computeIfAbsent(devId, k -> new ConcurrentHashMap<String, String>());
            if (cmd.has("devType")) {
                types.put(devId, cmd.get("devType").getAsString());
            }
            for (JsonElement e : cmd.getAsJsonArray("commands")) {
                JsonObject c = e.getAsJsonObject();
                values.put(c.get("code").getAsString(), c.get("value").getAsString());
            }
            state.addProperty("devId", devId);
            state.addProperty("devType", types.get(devId));
            JsonArray commands = new JsonArray();
            for (Map.Entry<String, String> v : values.entrySet()) {
                JsonObject c = new JsonObject();
                c.addProperty("code", v.getKey());
                c.addProperty("value", v.getValue());
                commands.add(c);
            }
            state.add("commands", commands);
        } catch (RuntimeException e) {
            return false;
        }
        for (Socket s : clients) {
            try {
                DataOutputStream out = new DataOutputStream(s.getOutputStream());
                synchronized (s) {
                    out.writeUTF(state.toString());
                }
            } catch (IOException e) {
                clients.remove(s);
            }
        }
        return true;
    }
}
