/* Stand-in for the linphone SDK Java wrapper 4.x (org.linphone.core; not served by any registry): only the members this app calls. */
package org.linphone.core;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The stand-in core: keeps the accounts, calls and chat rooms the app creates, tells the listeners
 * about every state change it makes, and hands SIP traffic to a {@link SipTransport} when one is set.
 * Listeners are told synchronously, on the calling thread.
 */
public class CoreImpl implements Core {
    private static SipTransport defaultTransport = new LineSipTransport();

    private final List<CoreListener> listeners = new CopyOnWriteArrayList<>();
    private final List<ProxyConfig> proxyConfigs = new ArrayList<>();
    private final List<AuthInfo> authInfos = new ArrayList<>();
    private final List<CallImpl> calls = new ArrayList<>();
    private final Map<String, ChatRoomImpl> chatRooms = new LinkedHashMap<>();
    /**
     * A fixed list of codecs with fixed enabled flags; the SDK lists the codecs it was built with
     * and their configured state.
     */
    private final PayloadType[] audioPayloadTypes = {
            new PayloadTypeImpl("opus", true), new PayloadTypeImpl("SILK", true),
            new PayloadTypeImpl("speex", true), new PayloadTypeImpl("PCMU", true),
            new PayloadTypeImpl("PCMA", true), new PayloadTypeImpl("GSM", false)};
    private final PayloadType[] videoPayloadTypes = {
            new PayloadTypeImpl("VP8", true), new PayloadTypeImpl("H264", false)};
    /**
     * A fixed policy that never accepts or starts video on its own; the SDK returns the policy set
     * in its configuration.
     */
    private final VideoActivationPolicy videoActivationPolicy = new VideoActivationPolicy() {
        @Override
        public boolean getAutomaticallyAccept() {
            return false;
        }

        @Override
        public boolean getAutomaticallyInitiate() {
            return false;
        }
    };

    private SipTransport transport = defaultTransport;
    private GlobalState globalState = GlobalState.Off;
    private ProxyConfig defaultProxyConfig;
    private boolean networkReachable = true;
    private int inCallTimeout;
    private String configXml;
    private final Random random = new Random();
    private int udpPort = 5060;
    private int tcpPort = 0;
    private ConsolidatedPresence presence = ConsolidatedPresence.Online;
    private Object videoWindow;
    private Object previewWindow;
    private boolean micEnabled = true;

    /** Transport given to every core created after this call. */
    public static void setDefaultTransport(SipTransport t) {
        defaultTransport = t;
    }

    public void setTransport(SipTransport t) {
        transport = t;
    }

    public SipTransport getTransport() {
        return transport;
    }

    public GlobalState getGlobalState() {
        return globalState;
    }

    public String getLoadedConfigXml() {
        return configXml;
    }

    @Override
    public void addListener(CoreListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void removeListener(CoreListener listener) {
        listeners.remove(listener);
    }

    private void setGlobalState(GlobalState state, String message) {
        globalState = state;
        for (CoreListener l : listeners) {
            l.onGlobalStateChanged(this, state, message);
        }
    }

    @Override
    public void start() {
        if (globalState == GlobalState.On) {
            return;
        }
        setGlobalState(GlobalState.Startup, "Starting up");
        setGlobalState(GlobalState.On, "Ready");
        refreshRegisters();
    }

    @Override
    public void stop() {
        if (globalState == GlobalState.Off) {
            return;
        }
        setGlobalState(GlobalState.Shutdown, "Shutdown");
        terminateAllCalls();
        for (ProxyConfig cfg : new ArrayList<>(proxyConfigs)) {
            unregister((ProxyConfigImpl) cfg);
        }
        setGlobalState(GlobalState.Off, "Off");
    }

    /** The SDK processes its events here: what the transport received is handed over now. */
    @Override
    public void iterate() {
        if (transport != null) {
            transport.iterate(this);
        }
    }

    @Override
    public boolean isNetworkReachable() {
        return networkReachable;
    }

    @Override
    public void setNetworkReachable(boolean reachable) {
        boolean was = networkReachable;
        networkReachable = reachable;
        if (reachable && !was) {
            refreshRegisters();
        } else if (!reachable && was) {
            for (ProxyConfig cfg : new ArrayList<>(proxyConfigs)) {
                ProxyConfigImpl p = (ProxyConfigImpl) cfg;
                if (p.getState() != RegistrationState.None) {
                    onRegistrationResult(p, RegistrationState.None, "Network unreachable");
                }
            }
        }
    }

    /** Remembers the file; the stand-in reads no settings from it. */
    @Override
    public void loadConfigFromXml(String xmlUri) {
        configXml = xmlUri;
    }

    @Override
    public AccountCreator createAccountCreator(String xmlrpcUrl) {
        // The XML-RPC URL is ignored in this stub; the SDK uses it as the address of the
        // account-creation server.
        return new AccountCreatorImpl(this);
    }

    @Override
    public void addProxyConfig(ProxyConfig config) {
        if (config != null && !proxyConfigs.contains(config)) {
            proxyConfigs.add(config);
            register((ProxyConfigImpl) config);
        }
    }

    @Override
    public void removeProxyConfig(ProxyConfig config) {
        if (!proxyConfigs.remove(config)) {
            return;
        }
        if (defaultProxyConfig == config) {
            defaultProxyConfig = null;
        }
        unregister((ProxyConfigImpl) config);
    }

    @Override
    public void clearProxyConfig() {
        for (ProxyConfig cfg : new ArrayList<>(proxyConfigs)) {
            removeProxyConfig(cfg);
        }
    }

    @Override
    public ProxyConfig[] getProxyConfigList() {
        return proxyConfigs.toArray(new ProxyConfig[0]);
    }

    @Override
    public void setDefaultProxyConfig(ProxyConfig config) {
        defaultProxyConfig = config;
    }

    @Override
    public ProxyConfig getDefaultProxyConfig() {
        return defaultProxyConfig;
    }

    @Override
    public void addAuthInfo(AuthInfo info) {
        if (info != null && !authInfos.contains(info)) {
            authInfos.add(info);
        }
    }

    @Override
    public void removeAuthInfo(AuthInfo info) {
        authInfos.remove(info);
    }

    @Override
    public void clearAllAuthInfo() {
        authInfos.clear();
    }

    @Override
    public AuthInfo[] getAuthInfoList() {
        return authInfos.toArray(new AuthInfo[0]);
    }

    /** Finds the password stored for an account, for a transport that registers it. */
    public AuthInfo findAuthInfo(String username, String domain) {
        for (AuthInfo a : authInfos) {
            if (a.getUsername() != null && a.getUsername().equals(username)
                    && (domain == null || a.getDomain() == null || a.getDomain().equals(domain))) {
                return a;
            }
        }
        return null;
    }

    @Override
    public void refreshRegisters() {
        for (ProxyConfig cfg : new ArrayList<>(proxyConfigs)) {
            register((ProxyConfigImpl) cfg);
        }
    }

    void register(ProxyConfigImpl cfg) {
        if (!proxyConfigs.contains(cfg) || !networkReachable) {
            return;
        }
        onRegistrationResult(cfg, RegistrationState.Progress, "Registration in progress");
        if (transport != null) {
            transport.register(this, cfg);
        } else {
            cfg.setError(Reason.IOError);
            onRegistrationResult(cfg, RegistrationState.Failed, "io error");
        }
    }

    private void unregister(ProxyConfigImpl cfg) {
        if (transport != null) {
            transport.unregister(this, cfg);
        }
        if (cfg.getState() == RegistrationState.Ok) {
            onRegistrationResult(cfg, RegistrationState.Cleared, "Unregistration done");
        }
    }

    /** Called by the transport (and by the core itself) when an account's registration changes. */
    public void onRegistrationResult(ProxyConfigImpl cfg, RegistrationState state, String message) {
        cfg.setState(state);
        if (state == RegistrationState.Ok) {
            cfg.setError(Reason.None);
        }
        for (CoreListener l : listeners) {
            l.onRegistrationStateChanged(this, cfg, state, message);
        }
    }

    /** Completes a user name alone with the default account's domain, as the SDK does. */
    private Address interpretUrl(String url) {
        if (url == null) {
            return null;
        }
        String u = url.trim();
        if (!u.contains("@") && !u.startsWith("sip") && !u.contains("<") && defaultProxyConfig != null
                && defaultProxyConfig.getIdentityAddress() != null) {
            AddressImpl id = (AddressImpl) defaultProxyConfig.getIdentityAddress();
            u = "sip:" + u + "@" + id.getDomain() + (id.getPort() > 0 ? ":" + id.getPort() : "");
        }
        return AddressImpl.parse(u);
    }

    @Override
    public ChatRoom getChatRoomFromUri(String to) {
        Address peer = interpretUrl(to);
        if (peer == null) {
            return null;
        }
        String key = (peer.getUsername() == null ? "" : peer.getUsername()) + "@" + peer.getDomain() + ":" + ((AddressImpl) peer).getPort();
        ChatRoomImpl room = chatRooms.get(key);
        if (room == null) {
            room = new ChatRoomImpl(this, peer);
            chatRooms.put(key, room);
        }
        return room;
    }

    public List<ChatRoom> getChatRooms() {
        return new ArrayList<ChatRoom>(chatRooms.values());
    }

    void send(ChatRoomImpl room, ChatMessageImpl message) {
        message.changeState(ChatMessage.State.InProgress);
        if (transport != null) {
            transport.sendMessage(this, room, message);
        } else {
            message.changeState(ChatMessage.State.NotDelivered);
        }
    }

    /** Called by the transport when a sent message is delivered or fails. */
    public void onMessageState(ChatMessageImpl message, ChatMessage.State state) {
        message.changeState(state);
    }

    /** Called by the transport when a text message arrives; returns the message put in its chat room. */
    public ChatMessage onIncomingMessage(String fromUri, String text) {
        ChatRoomImpl room = (ChatRoomImpl) getChatRoomFromUri(fromUri);
        if (room == null) {
            return null;
        }
        ChatMessageImpl m = room.receive(text);
        for (CoreListener l : listeners) {
            l.onMessageReceived(this, room, m);
        }
        return m;
    }

    private void setCallState(CallImpl call, Call.State state, String message) {
        call.setState(state);
        if (state == Call.State.Released) {
            calls.remove(call);
        }
        for (CoreListener l : listeners) {
            l.onCallStateChanged(this, call, state, message);
        }
    }

    @Override
    public Call invite(String url) {
        return inviteWithParams(url, createCallParams(null));
    }

    @Override
    public Call inviteWithParams(String url, CallParams params) {
        Address to = interpretUrl(url);
        if (to == null) {
            return null;
        }
        CallImpl call = new CallImpl(Call.Dir.Outgoing, to, params.copy(), null);
        calls.add(call);
        setCallState(call, Call.State.OutgoingInit, "Starting outgoing call");
        if (transport != null) {
            transport.invite(this, call);
        } else {
            setCallState(call, Call.State.Error, "io error");
            setCallState(call, Call.State.Released, "Call released");
        }
        return call;
    }

    /** Called by the transport when another account calls this one; returns the ringing call. */
    public Call onIncomingCall(String fromUri, boolean video) {
        Address from = AddressImpl.parse(fromUri);
        if (from == null) {
            return null;
        }
        CallImpl call = new CallImpl(Call.Dir.Incoming, from, new CallParamsImpl(video), new CallParamsImpl(video));
        calls.add(call);
        setCallState(call, Call.State.IncomingReceived, "Incoming call");
        return call;
    }

    /**
     * Called by the transport when the far end moves a call on (ringing, answered, ended...).
     * An ended or failed call is then released.
     */
    public void onRemoteCallState(CallImpl call, Call.State state, String message) {
        if (!calls.contains(call)) {
            return;
        }
        setCallState(call, state, message);
        if (state == Call.State.End || state == Call.State.Error) {
            setCallState(call, Call.State.Released, "Call released");
        }
    }

    @Override
    public CallParams createCallParams(Call call) {
        if (call == null) {
            return new CallParamsImpl(false);
        }
        CallParams base = call.getDir() == Call.Dir.Incoming ? call.getRemoteParams() : call.getCurrentParams();
        return base == null ? new CallParamsImpl(false) : base.copy();
    }

    @Override
    public int acceptCall(Call call) {
        return acceptCallWithParams(call, createCallParams(call));
    }

    @Override
    public int acceptCallWithParams(Call call, CallParams params) {
        CallImpl c = (CallImpl) call;
        if (!calls.contains(c) || (c.getState() != Call.State.IncomingReceived && c.getState() != Call.State.IncomingEarlyMedia)) {
            return -1;
        }
        if (params != null) {
            c.setCurrentParams(params.copy());
        }
        if (transport != null) {
            transport.accept(this, c);
        }
        setCallState(c, Call.State.Connected, "Connected");
        setCallState(c, Call.State.StreamsRunning, "Streams running");
        return 0;
    }

    @Override
    public int acceptEarlyMediaWithParams(Call call, CallParams params) {
        CallImpl c = (CallImpl) call;
        if (!calls.contains(c) || c.getState() != Call.State.IncomingReceived) {
            return -1;
        }
        if (params != null) {
            c.setCurrentParams(params.copy());
        }
        setCallState(c, Call.State.IncomingEarlyMedia, "Incoming call early media");
        return 0;
    }

    /** The call keeps its current parameters until it is updated again. */
    @Override
    public int deferCallUpdate(Call call) {
        return calls.contains(call) ? 0 : -1;
    }

    @Override
    public int terminateCall(Call call) {
        CallImpl c = (CallImpl) call;
        if (c == null || !calls.contains(c)) {
            return -1;
        }
        if (transport != null) {
            transport.terminate(this, c);
        }
        setCallState(c, Call.State.End, "Call terminated");
        setCallState(c, Call.State.Released, "Call released");
        return 0;
    }

    @Override
    public int terminateAllCalls() {
        for (CallImpl c : new ArrayList<>(calls)) {
            terminateCall(c);
        }
        return 0;
    }

    @Override
    public Call getCurrentCall() {
        for (int i = calls.size() - 1; i >= 0; i--) {
            CallImpl c = calls.get(i);
            switch (c.getState()) {
                case OutgoingInit:
                case OutgoingProgress:
                case OutgoingRinging:
                case OutgoingEarlyMedia:
                case Connected:
                case StreamsRunning:
                case UpdatedByRemote:
                case Updating:
                    return c;
                default:
                    break;
            }
        }
        return null;
    }

    @Override
    public Call[] getCalls() {
        return calls.toArray(new Call[0]);
    }

    @Override
    public int getCallsNb() {
        return calls.size();
    }

    @Override
    public boolean isInConference() {
        // Always false in this stub, which holds no conferences; the SDK reports whether the local
        // side is in a conference.
        return false;
    }

    @Override
    public void setInCallTimeout(int seconds) {
        // Only kept: no call here ever ends when it runs past this time, whereas the SDK hangs up
        // calls that do.
        inCallTimeout = seconds;
    }

    @Override
    public int getInCallTimeout() {
        return inCallTimeout;
    }

    @Override
    public PayloadType[] getAudioPayloadTypes() {
        return audioPayloadTypes.clone();
    }

    @Override
    public PayloadType[] getVideoPayloadTypes() {
        return videoPayloadTypes.clone();
    }

    @Override
    public VideoActivationPolicy getVideoActivationPolicy() {
        return videoActivationPolicy;
    }

    /** The ports in use; a random port is reported as the number it was given. */
    @Override
    public Transports getTransports() {
        return new TransportsImpl(udpPort, tcpPort);
    }

    /** -1 picks a random port from 1024 to 65535, as the SDK does. */
    @Override
    public void setTransports(Transports transports) {
        udpPort = transports.getUdpPort() == -1 ? 1024 + random.nextInt(65536 - 1024) : transports.getUdpPort();
        tcpPort = transports.getTcpPort() == -1 ? 1024 + random.nextInt(65536 - 1024) : transports.getTcpPort();
    }

    @Override
    public void setConsolidatedPresence(ConsolidatedPresence presence) {
        // Only kept: nothing is published, whereas the SDK publishes this presence for its
        // accounts.
        this.presence = presence;
    }

    @Override
    public ConsolidatedPresence getConsolidatedPresence() {
        return presence;
    }

    /** No video is rendered: the windows are only kept. */
    @Override
    public void setNativeVideoWindowId(Object windowId) {
        videoWindow = windowId;
    }

    @Override
    public void setNativePreviewWindowId(Object windowId) {
        previewWindow = windowId;
    }

    @Override
    public void enableMic(boolean enable) {
        // Only kept: no microphone is muted in this stub, unlike the SDK, which mutes the
        // microphone of the running calls.
        micEnabled = enable;
    }

    @Override
    public int updateCall(Call call, CallParams params) {
        CallImpl c = (CallImpl) call;
        if (!calls.contains(c)) {
            return -1;
        }
        if (params != null) {
            c.setCurrentParams(params.copy());
        }
        // This stub reaches StreamsRunning at once without asking the far end; the SDK sends the
        // update to the peer and moves on only when it answers.
        setCallState(c, Call.State.Updating, "Updating call");
        setCallState(c, Call.State.StreamsRunning, "Streams running");
        return 0;
    }
}
