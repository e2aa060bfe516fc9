/* Stand-in for the linphone SDK Java wrapper 4.x (org.linphone.core; not served by any registry): only the members this app calls. */
package org.linphone.core;

public class AccountCreatorImpl implements AccountCreator {
    private final CoreImpl core;
    private String username;
    private String password;
    private String domain;
    private String displayName;
    private TransportType transport = TransportType.Udp;

    AccountCreatorImpl(CoreImpl core) {
        this.core = core;
    }

    @Override
    public Status setUsername(String username) {
        this.username = username;
        return Status.RequestOk;
    }

    @Override
    public String getUsername() {
        return username;
    }

    @Override
    public Status setPassword(String password) {
        this.password = password;
        return Status.RequestOk;
    }

    @Override
    public String getPassword() {
        return password;
    }

    @Override
    public Status setDomain(String domain) {
        this.domain = domain;
        return Status.RequestOk;
    }

    @Override
    public String getDomain() {
        return domain;
    }

    @Override
    public Status setDisplayName(String displayName) {
        this.displayName = displayName;
        return Status.RequestOk;
    }

    @Override
    public String getDisplayName() {
        return displayName;
    }

    @Override
    public Status setTransport(TransportType transport) {
        this.transport = transport;
        return Status.RequestOk;
    }

    @Override
    public TransportType getTransport() {
        return transport;
    }

    /**
     * Builds the account from the values set, adds its proxy config and auth info to the core,
     * makes it the default and starts its registration. Returns null when username or domain is missing.
     */
    @Override
    public ProxyConfig createProxyConfig() {
        if (username == null || username.isEmpty() || domain == null || domain.isEmpty()) {
            return null;
        }
        String identity = (displayName != null ? "\"" + displayName + "\" " : "") + "<sip:" + username + "@" + domain + ">";
        Address address = AddressImpl.parse(identity);
        if (address == null) {
            return null;
        }
        String server = "<sip:" + domain + ";transport=" + transport.name().toLowerCase() + ">";
        ProxyConfigImpl cfg = new ProxyConfigImpl(core, address, server, transport);
        core.addAuthInfo(new AuthInfoImpl(username, password, domain));
        core.addProxyConfig(cfg);
        core.setDefaultProxyConfig(cfg);
        return cfg;
    }
}
