/* Stand-in for the linphone SDK Java wrapper 4.x (org.linphone.core; not served by any registry): only the members this app calls. */
package org.linphone.core;

/**
 * Holds one account's settings and registration state; done() passes it to CoreImpl.register, and
 * package-private setters change its state and error.
 */
public class ProxyConfigImpl implements ProxyConfig {
    private final CoreImpl core;
    private final Address identity;
    private final String serverAddr;
    private final TransportType transport;
    private String dialPrefix;
    private int expires = 3600;
    private Reason error = Reason.None;
    private RegistrationState state = RegistrationState.None;

    ProxyConfigImpl(CoreImpl core, Address identity, String serverAddr, TransportType transport) {
        this.core = core;
        this.identity = identity;
        this.serverAddr = serverAddr;
        this.transport = transport;
    }

    @Override
    public Address getIdentityAddress() {
        return identity;
    }

    @Override
    public String getServerAddr() {
        return serverAddr;
    }

    public TransportType getTransport() {
        return transport;
    }

    @Override
    public String getDialPrefix() {
        return dialPrefix;
    }

    @Override
    public void setDialPrefix(String prefix) {
        dialPrefix = prefix;
    }

    /**
     * Empty here, unlike the SDK, where edit() starts changes for done() to apply.
     */
    @Override
    public void edit() {
    }

    /** Ends an edit: the SDK then registers the account again. */
    @Override
    public int done() {
        core.register(this);
        return 0;
    }

    @Override
    public void setExpires(int expires) {
        this.expires = expires;
    }

    @Override
    public int getExpires() {
        return expires;
    }

    @Override
    public Reason getError() {
        return error;
    }

    void setError(Reason error) {
        this.error = error;
    }

    @Override
    public RegistrationState getState() {
        return state;
    }

    void setState(RegistrationState state) {
        this.state = state;
    }
}
