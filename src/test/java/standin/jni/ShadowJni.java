/*
 * Stand-in for the native smart-home protocol library (libSmartHomeProtocol) behind
 * com.ixdavo.smart.jni.jni, as a Robolectric shadow of jni.to(). Robolectric instruments
 * com.ixdavo.smart.jni (robolectric.properties: instrumentedPackages), which makes the class's
 * System.loadLibrary a no-op. Each request goes to the smart-gateway stand-in
 * (standin.server.SmartGateway, 127.0.0.1:standin.smartGwPort [5200]) as one line
 * {"event", "msg"}; each line {"type", "msg"} the gateway sends back is handed to
 * RecvMsg.dmsgReceiver, as the library hands its messages up. to() answers 0 when the request went
 * out and -1 when the gateway can't be reached.
 */
package standin.jni;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixdavo.smart.jni.RecvMsg;
import com.ixdavo.smart.jni.jni;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

@Implements(jni.class)
public class ShadowJni {

    private static Socket socket;
    private static PrintWriter out;

    @Implementation
    protected static synchronized int to(int event, String msg) {
        try {
            if (socket == null || socket.isClosed()) {
                connect();
            }
            JsonObject line = new JsonObject();
            line.addProperty("event", event);
            line.addProperty("msg", msg);
            out.println(line);
            return out.checkError() ? -1 : 0;
        } catch (IOException e) {
            socket = null;
            return -1;
        }
    }

    private static void connect() throws IOException {
        final Socket s = new Socket("127.0.0.1", Integer.parseInt(System.getProperty("standin.smartGwPort", "5200")));
        socket = s;
        out = new PrintWriter(new OutputStreamWriter(s.getOutputStream(), StandardCharsets.UTF_8), true);
        Thread reader = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
                    String line;
                    while ((line = in.readLine()) != null) {
                        JsonObject m = JsonParser.parseString(line).getAsJsonObject();
                        RecvMsg.dmsgReceiver(m.get("type").getAsInt(), m.get("msg").getAsString());
                    }
                } catch (IOException e) {
                    // the gateway went away
                }
                try {
                    s.close();
                } catch (IOException ignored) {
                }
            }
        }, "smarthome-protocol");
        reader.setDaemon(true);
        reader.start();
    }
}
