/* Stand-in for the linphone SDK Java wrapper 4.x (org.linphone.core; not served by any registry): only the members this app calls. */
package org.linphone.core;

public class AuthInfoImpl implements AuthInfo {
    private final String username;
    private final String password;
    private final String domain;

    public AuthInfoImpl(String username, String password, String domain) {
        this.username = username;
        this.password = password;
        this.domain = domain;
    }

    @Override
    public String getUsername() {
        return username;
    }

    @Override
    public String getPassword() {
        return password;
    }

    @Override
    public String getDomain() {
        return domain;
    }
}
