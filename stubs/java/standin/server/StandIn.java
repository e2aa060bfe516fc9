/*
 * Stand-in for the servers the app talks to, all on this machine: the message server (TCP 5121)
 * and the community back end (HTTPS 443 and 8443, HTTP 80 and 8080), sharing one Store loaded
 * from stubs/seed.json. main() starts them and runs until killed; tests call start()/stop().
 *
 * Settings (system properties, defaults in brackets):
 *   standin.bind [127.0.0.1], standin.msgPort [5121], standin.httpsPorts [443,8443],
 *   standin.httpPorts [80,8080] (0 = any free port), standin.sipHost [127.0.0.1:5060] (the SIP
 *   host:port a log-in answers), standin.sipPort [5060] (the SIP server), standin.seed [stubs/seed.json],
 *   standin.keystore [stubs/standin-server.p12], standin.keystorePassword [standin];
 *   the devices' settings are at the top of HdlGateway, KnxGateway and SmartGateway.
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
    private SipServer sipServer;
    private WebServer webServer;
    private HdlGateway hdlGateway;
    private KnxGateway knxGateway;
    private SmartGateway smartGateway;
    private AccountApi accountApi;
    private CameraApi cameraApi;
    private IntercomApi intercomApi;
    private AddressBook addressBook;
    private Household household;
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
        System.out.println("[stand-in] message server on " + standIn.msgPort() + ", sip on " + standIn.sipServer().port()
                + ", https on " + standIn.httpsPorts() + ", http on " + standIn.httpPorts());
        Thread.currentThread().join();
    }

    public synchronized void start() throws Exception {
        InetAddress bind = InetAddress.getByName(System.getProperty("standin.bind", "127.0.0.1"));
        String sipHost = System.getProperty("standin.sipHost", "127.0.0.1:5060");
        store = Store.load(Paths.get(System.getProperty("standin.seed", "stubs/seed.json")));

        msgServer = new MsgServer(store, sipHost);
        msgServer.start(bind, Integer.parseInt(System.getProperty("standin.msgPort", "5121")));

        PhpDispatcher php = new PhpDispatcher(store, sipHost);
        ApiDispatcher api = new ApiDispatcher(store);
        // each area of the back end adds its PHP commands and API paths here
        accountApi = new AccountApi(store, php, Paths.get(System.getProperty("standin.seed", "stubs/seed.json")));
        new PropertyApi(store, php, api, Paths.get(System.getProperty("standin.seed", "stubs/seed.json")));
        new CommunityApi(store).register(api);
        new LifeOnlineApi(store).register(api);
        new MeApi(store, php);
        new SmartHomeApi(store, api, Paths.get(System.getProperty("standin.seed", "stubs/seed.json")));
        sipServer = SipServer.start(bind, store, sipHost, php);
        msgServer.sipServer(sipServer);
        cameraApi = new CameraApi(store, php, api, sipServer, Paths.get(System.getProperty("standin.seed", "stubs/seed.json")));
        intercomApi = new IntercomApi(store, php, sipServer);
        addressBook = new AddressBook(store, php);
        household = new Household(store, php, sipServer);
        webServer = new WebServer(store, php, api);
        Path keyStore = Paths.get(System.getProperty("standin.keystore", "stubs/standin-server.p12"));
        char[] password = System.getProperty("standin.keystorePassword", "standin").toCharArray();
        for (int port : ports("standin.httpsPorts", "443,8443")) {
            httpsPorts.add(webServer.startHttps(bind, port, keyStore, password));
        }
        for (int port : ports("standin.httpPorts", "80,8080")) {
            httpPorts.add(webServer.startHttp(bind, port));
        }
        // the devices: the HDL gateway (UDP), the KNX gateway (TCP, also behind knx/command), the smart gateway
        hdlGateway = HdlGateway.start(bind);
        knxGateway = KnxGateway.start();
        api.route("knx/command", knxGateway);
        smartGateway = SmartGateway.start(bind);
    }

    public synchronized void stop() {
        if (hdlGateway != null) {
            hdlGateway.stop();
        }
        if (knxGateway != null) {
            knxGateway.stop();
        }
        if (smartGateway != null) {
            smartGateway.stop();
        }
        if (webServer != null) {
            webServer.stop();
            webServer = null;
        }
        if (msgServer != null) {
            msgServer.stop();
            msgServer = null;
        }
        if (sipServer != null) {
            sipServer.stop();
            sipServer = null;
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

    public HdlGateway hdlGateway() {
        return hdlGateway;
    }

    public KnxGateway knxGateway() {
        return knxGateway;
    }

    public SmartGateway smartGateway() {
        return smartGateway;
    }

    public MsgServer msgServer() {
        return msgServer;
    }

    public int msgPort() {
        return msgServer.port();
    }

    /** The main screen's commands: app releases (CMD 290), banner ads (246), the call red point (214). */
    public AccountApi accountApi() {
        return accountApi;
    }

    /** The camera accounts, devices and door stations (alarm() raises a camera's alarm). */
    public CameraApi cameraApi() {
        return cameraApi;
    }

    /** The call history (the calls the SIP server rang) and blacklists. */
    public IntercomApi intercomApi() {
        return intercomApi;
    }

    /** The cards of the users' address books. */
    public AddressBook addressBook() {
        return addressBook;
    }

    /** The houses' invitations (invite() / answer() as a host's or an invited account's app would). */
    public Household household() {
        return household;
    }

    public SipServer sipServer() {
        return sipServer;
    }

    /** A door station calls the SIP account (an incoming video call in the app); the call's id, or null when the account is not registered. */
    public String ringFromDoor(String sipAccount) {
        return sipServer.ringFromDoor(sipAccount);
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
