/* Stand-in for the linphone SDK Java wrapper 4.x (org.linphone.core; not served by any registry): only the members this app calls. */
package org.linphone.core;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Not part of the linphone API: the default {@link SipTransport}. Each registered account gets one
 * TCP connection to the host:port of its identity (the SIP host the message server's log-in gave,
 * standin.server.SipServer on this machine) speaking one text line per event; text fields are
 * URL-encoded (UTF-8).
 * <pre>
 * app -> server                                server -> app
 * REGISTER user password                       REGISTERED | DENIED reason
 * UNREGISTER
 * INVITE id audio|video toUser displayName     STATE id OutgoingRinging | Connected audio|video | End | Error reason
 * ACCEPT id                                    INCOMING id audio|video fromUri
 * BYE id                                       STATE id End        (the other side hung up)
 * MESSAGE id toUser text                       DELIVERED id | NOTDELIVERED id
 *                                              MESSAGE fromUri text
 * </pre>
 * Call ids are chosen by the side that starts the call (the app for INVITE, the server for
 * INCOMING). What arrives is queued and handed to the core in {@link #iterate}, on the thread
 * that iterates the core, as the SDK does.
 */
public class LineSipTransport implements SipTransport {
    private static final int DEFAULT_PORT = 5060;

    private final Map<ProxyConfigImpl, Link> links = new ConcurrentHashMap<>();
    private final Map<CoreImpl, Queue<Runnable>> events = new ConcurrentHashMap<>();
    private final AtomicInteger nextId = new AtomicInteger(1);

    @Override
    public void register(CoreImpl core, ProxyConfigImpl config) {
        AddressImpl id = (AddressImpl) config.getIdentityAddress();
        String user = id.getUsername();
        AuthInfo auth = core.findAuthInfo(user, null);
        String password = auth == null || auth.getPassword() == null ? "" : auth.getPassword();
        Link link = links.get(config);
        if (link == null || link.closed) {
            link = new Link(core, config, id.getDomain(), id.getPort() > 0 ? id.getPort() : DEFAULT_PORT);
            links.put(config, link);
            link.open();
        }
        link.send("REGISTER " + enc(user) + " " + enc(password));
    }

    @Override
    public void unregister(CoreImpl core, ProxyConfigImpl config) {
        Link link = links.remove(config);
        if (link != null) {
            link.send("UNREGISTER");
            link.close();
        }
    }

    @Override
    public void invite(final CoreImpl core, final CallImpl call) {
        Link link = linkOf(core);
        if (link == null) {
            post(core, new Runnable() {
                @Override
                public void run() {
                    core.onRemoteCallState(call, Call.State.Error, "io error");
                }
            });
            return;
        }
        String id = "c" + nextId.getAndIncrement();
        link.calls.put(id, call);
        boolean video = call.getCurrentParams() != null && call.getCurrentParams().videoEnabled();
        String name = link.config.getIdentityAddress().getDisplayName();
        link.send("INVITE " + id + " " + (video ? "video" : "audio") + " " + enc(call.getRemoteAddress().getUsername())
                + " " + enc(name == null ? "" : name));
    }

    @Override
    public void accept(CoreImpl core, CallImpl call) {
        Link link = linkOf(core, call);
        if (link != null) {
            link.send("ACCEPT " + link.idOf(call));
        }
    }

    @Override
    public void terminate(CoreImpl core, CallImpl call) {
        Link link = linkOf(core, call);
        if (link != null) {
            String id = link.idOf(call);
            link.calls.remove(id);
            link.send("BYE " + id);
        }
    }

    @Override
    public void sendMessage(final CoreImpl core, ChatRoomImpl room, final ChatMessageImpl message) {
        Link link = linkOf(core);
        if (link == null) {
            post(core, new Runnable() {
                @Override
                public void run() {
                    core.onMessageState(message, ChatMessage.State.NotDelivered);
                }
            });
            return;
        }
        String id = "m" + nextId.getAndIncrement();
        link.messages.put(id, message);
        link.send("MESSAGE " + id + " " + enc(room.getPeerAddress().getUsername()) + " " + enc(message.getText()));
    }

    /** Hands what arrived for this core to it. */
    @Override
    public void iterate(CoreImpl core) {
        Queue<Runnable> q = events.get(core);
        Runnable r;
        while (q != null && (r = q.poll()) != null) {
            r.run();
        }
    }

    private void post(CoreImpl core, Runnable r) {
        Queue<Runnable> q = events.get(core);
        if (q == null) {
            events.putIfAbsent(core, new ConcurrentLinkedQueue<Runnable>());
            q = events.get(core);
        }
        q.add(r);
    }

    /** The connection of the core's default account, else of any of its accounts. */
    private Link linkOf(CoreImpl core) {
        ProxyConfig cfg = core.getDefaultProxyConfig();
        Link link = cfg == null ? null : links.get(cfg);
        if (link != null && !link.closed) {
            return link;
        }
        for (Link each : links.values()) {
            if (each.core == core && !each.closed) {
                return each;
            }
        }
        return null;
    }

    private Link linkOf(CoreImpl core, CallImpl call) {
        for (Link each : links.values()) {
            if (each.core == core && each.idOf(call) != null) {
                return each;
            }
        }
        return null;
    }

    private static String enc(String s) {
        try {
            return URLEncoder.encode(s == null ? "" : s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String dec(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** One account's connection. */
    private class Link {
        final CoreImpl core;
        final ProxyConfigImpl config;
        final String host;
        final int port;
        final Map<String, CallImpl> calls = new ConcurrentHashMap<>();
        final Map<String, ChatMessageImpl> messages = new ConcurrentHashMap<>();
        /** Writes in order, the connect first; nothing blocks the thread that uses the core. */
        final ExecutorService writer = Executors.newSingleThreadExecutor(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "sip-transport-writer");
                t.setDaemon(true);
                return t;
            }
        });
        volatile Socket socket;
        volatile OutputStream out;
        volatile boolean closed;
        /** Id of an incoming call while the core tells its listeners about it. */
        volatile String ringing;

        Link(CoreImpl core, ProxyConfigImpl config, String host, int port) {
            this.core = core;
            this.config = config;
            this.host = host;
            this.port = port;
        }

        String idOf(CallImpl call) {
            for (Map.Entry<String, CallImpl> e : calls.entrySet()) {
                if (e.getValue() == call) {
                    return e.getKey();
                }
            }
            return call.getDir() == Call.Dir.Incoming ? ringing : null;
        }

        void open() {
            writer.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        Socket s = new Socket();
                        s.connect(new InetSocketAddress(host, port), 5000);
                        socket = s;
                        out = s.getOutputStream();
                        Thread reader = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                read(s);
                            }
                        }, "sip-transport-" + host + ":" + port);
                        reader.setDaemon(true);
                        reader.start();
                    } catch (IOException e) {
                        lost();
                    }
                }
            });
        }

        void send(final String line) {
            if (closed) {
                return;
            }
            writer.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (out != null) {
                            out.write((line + "\n").getBytes(StandardCharsets.UTF_8));
                            out.flush();
                        }
                    } catch (IOException e) {
                        lost();
                    }
                }
            });
        }

        void close() {
            closed = true;
            writer.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (socket != null) {
                            socket.close();
                        }
                    } catch (IOException e) {
                        // already closed
                    }
                }
            });
            writer.shutdown();
        }

        private void read(Socket s) {
            try {
                BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
                String line;
                while ((line = in.readLine()) != null) {
                    handle(line.split(" ", -1));
                }
            } catch (IOException e) {
                // connection closed
            }
            lost();
        }

        /** The connection is gone: the account is no longer registered and its calls fail. */
        private void lost() {
            if (closed) {
                return;
            }
            closed = true;
            writer.shutdown();
            post(core, new Runnable() {
                @Override
                public void run() {
                    for (CallImpl call : calls.values()) {
                        core.onRemoteCallState(call, Call.State.Error, "io error");
                    }
                    calls.clear();
                    for (ChatMessageImpl m : messages.values()) {
                        core.onMessageState(m, ChatMessage.State.NotDelivered);
                    }
                    messages.clear();
                    if (links.get(config) == Link.this) {
                        config.setError(Reason.IOError);
                        core.onRegistrationResult(config, RegistrationState.Failed, "io error");
                    }
                }
            });
        }

        private void handle(final String[] f) {
            switch (f[0]) {
                case "REGISTERED":
                    post(core, new Runnable() {
                        @Override
                        public void run() {
                            core.onRegistrationResult(config, RegistrationState.Ok, "Registration successful");
                        }
                    });
                    break;
                case "DENIED":
                    post(core, new Runnable() {
                        @Override
                        public void run() {
                            config.setError(Reason.Forbidden);
                            core.onRegistrationResult(config, RegistrationState.Failed, f.length > 1 ? dec(f[1]) : "Forbidden");
                        }
                    });
                    break;
                case "INCOMING":
                    post(core, new Runnable() {
                        @Override
                        public void run() {
                            ringing = f[1];
                            Call call = core.onIncomingCall(dec(f[3]), "video".equals(f[2]));
                            ringing = null;
                            if (call != null && call.getState() == Call.State.IncomingReceived) {
                                calls.put(f[1], (CallImpl) call);
                            }
                        }
                    });
                    break;
                case "STATE":
                    post(core, new Runnable() {
                        @Override
                        public void run() {
                            state(f);
                        }
                    });
                    break;
                case "DELIVERED":
                case "NOTDELIVERED":
                    post(core, new Runnable() {
                        @Override
                        public void run() {
                            ChatMessageImpl m = messages.remove(f[1]);
                            if (m != null) {
                                core.onMessageState(m, "DELIVERED".equals(f[0])
                                        ? ChatMessage.State.Delivered : ChatMessage.State.NotDelivered);
                            }
                        }
                    });
                    break;
                case "MESSAGE":
                    post(core, new Runnable() {
                        @Override
                        public void run() {
                            core.onIncomingMessage(dec(f[1]), dec(f[2]));
                        }
                    });
                    break;
                default:
                    break;
            }
        }

        private void state(String[] f) {
            CallImpl call = calls.get(f[1]);
            if (call == null) {
                return;
            }
            Call.State state = Call.State.valueOf(f[2]);
            if (state == Call.State.Connected) {
                call.setRemoteParams(new CallParamsImpl(f.length > 3 && "video".equals(f[3])));
                core.onRemoteCallState(call, Call.State.Connected, "Connected");
                core.onRemoteCallState(call, Call.State.StreamsRunning, "Streams running");
            } else {
                if (state == Call.State.End || state == Call.State.Error) {
                    calls.remove(f[1]);
                }
                core.onRemoteCallState(call, state, f.length > 3 ? dec(f[3]) : state.name());
            }
        }
    }
}
