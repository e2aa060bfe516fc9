/* Stand-in for the linphone SDK Java wrapper 4.x (org.linphone.core; not served by any registry): only the members this app calls. */
package org.linphone.core;

public interface ProxyConfig {
    Address getIdentityAddress();

    String getDialPrefix();

    void setDialPrefix(String prefix);

    void edit();

    int done();

    void setExpires(int expires);

    int getExpires();

    Reason getError();

    RegistrationState getState();

    String getServerAddr();
}
