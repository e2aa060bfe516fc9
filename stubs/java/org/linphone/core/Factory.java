/* Stand-in for the linphone SDK Java wrapper 4.x (org.linphone.core; not served by any registry): only the members this app calls. */
package org.linphone.core;

import java.util.Objects;

public class Factory {
    private static Factory instance;

    private String logCollectionPath;
    private LogCollectionState logCollectionState = LogCollectionState.Disabled;

    public static synchronized Factory instance() {
        if (instance == null) {
            instance = new Factory();
        }
        return instance;
    }

    public void setLogCollectionPath(String path) {
        logCollectionPath = path;
    }

    public String getLogCollectionPath() {
        return logCollectionPath;
    }

    public void enableLogCollection(LogCollectionState state) {
        logCollectionState = Objects.requireNonNull(state);
    }

    public LogCollectionState getLogCollectionState() {
        return logCollectionState;
    }

    /** Returns null when the text is not a SIP address. */
    public Address createAddress(String addr) {
        return AddressImpl.parse(addr);
    }

    /** The stand-in carries no country dial-plan table. */
    public DialPlan[] getDialPlans() {
        return new DialPlan[0];
    }

    public AuthInfo createAuthInfo(String username, String userid, String passwd, String ha1, String realm, String domain) {
        return new AuthInfoImpl(username, passwd, domain);
    }

    public Core createCore(String configPath, String factoryConfigPath, Object context) {
        return new CoreImpl();
    }
}
