/*
 * Stand-in for the servers the app talks to, all on this machine: the message server (TCP 5121)
 * and the community back end (HTTPS 443 and 8443, HTTP 80 and 8080), sharing one Store loaded
 * from stubs/seed.json. main() starts them and runs until killed; tests call start()/stop().
 *
 * Settings (system properties, defaults in brackets):
 *   standin.bind [127.0.0.1], standin.msgPort [5121], standin.httpsPorts [443,8443],
 *   standin.httpPorts [80,8080] (0 = any free port), standin.sipHost [127.0.0.1:5060] (the SIP
 *   host:port a log-in answers), standin.seed [stubs/seed.json],
 *   standin.keystore [stubs/standin-server.p12], standin.keystorePassword [standin].
 */
package standin.server;

import java.net.InetAddress;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

public class StandIn {

    private Store store;
    private MsgServer msgServer;
    private WebServer webServer;
    private final List<Integer> httpsPorts = new ArrayList<>();
    private final List<Integer> httpPorts = new ArrayList<>();

    public static void main(String[] args) throws Exception {
        final StandIn standIn = new StandIn();
        standIn.start();
        Runtime.getRuntime().addShutdownHook(new Thread(new Runnable() {
            @Override
            public void run() {
                standIn.stop();
            }
        }));
        System.out.println("[stand-in] message server on " + standIn.msgPort()
                + ", https on " + standIn.httpsPorts() + ", http on " + standIn.httpPorts());
        Thread.currentThread().join();
    }

    public synchronized void start() throws Exception {
        InetAddress bind = InetAddress.getByName(System.getProperty("standin.bind", "127.0.0.1"));
        String sipHost = System.getProperty("standin.sipHost", "127.0.0.1:5060");
        store = Store.load(Paths.get(System.getProperty("standin.seed", "stubs/seed.json")));

        msgServer = new MsgServer(store, sipHost);
        msgServer.start(bind, Integer.parseInt(System.getProperty("standin.msgPort", "5121")));

        webServer = new WebServer(store, new PhpDispatcher(store, sipHost), new ApiDispatcher(store));
        Path keyStore = Paths.get(System.getProperty("standin.keystore", "stubs/standin-server.p12"));
        char[] password = System.getProperty("standin.keystorePassword", "standin").toCharArray();
        for (int port : ports("standin.httpsPorts", "443,8443")) {
            httpsPorts.add(webServer.startHttps(bind, port, keyStore, password));
        }
        for (int port : ports("standin.httpPorts", "80,8080")) {
            httpPorts.add(webServer.startHttp(bind, port));
        }
    }

    public synchronized void stop() {
        if (webServer != null) {
            webServer.stop();
            webServer = null;
        }
        if (msgServer != null) {
            msgServer.stop();
            msgServer = null;
        }
        httpsPorts.clear();
        httpPorts.clear();
    }

    private static List<Integer> ports(String property, String def) {
        List<Integer> list = new ArrayList<>();
        for (String p : System.getProperty(property, def).split(",")) {
            if (!p.trim().isEmpty()) {
                list.add(Integer.parseInt(p.trim()));
            }
        }
        return list;
    }

    public Store store() {
        return store;
    }

    public MsgServer msgServer() {
        return msgServer;
    }

    public int msgPort() {
        return msgServer.port();
    }

    /** The HTTPS ports in use, in the order of standin.httpsPorts. */
    public List<Integer> httpsPorts() {
        return new ArrayList<>(httpsPorts);
    }

    /** The HTTP ports in use, in the order of standin.httpPorts. */
    public List<Integer> httpPorts() {
        return new ArrayList<>(httpPorts);
    }
}
