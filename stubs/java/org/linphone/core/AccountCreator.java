/* Stand-in for the linphone SDK Java wrapper 4.x (org.linphone.core; not served by any registry): only the members this app calls. */
package org.linphone.core;

public interface AccountCreator {
    enum Status {
        RequestOk, RequestFailed, MissingArguments, UnexpectedError
    }

    Status setUsername(String username);

    String getUsername();

    Status setPassword(String password);

    String getPassword();

    Status setDomain(String domain);

    String getDomain();

    Status setDisplayName(String displayName);

    String getDisplayName();

    Status setTransport(TransportType transport);

    TransportType getTransport();

    ProxyConfig createProxyConfig();
}
