/* Stand-in for the linphone SDK Java wrapper 4.x (org.linphone.core; not served by any registry): only the members this app calls. */
package org.linphone.core;

/** A SIP address parsed from "sip:user@domain[:port][;params]", optionally written as "\"Name\" <sip:...>"; getDomain() is the host without the port. */
public class AddressImpl implements Address {
    private final String displayName;
    private final String username;
    private final String domain;
    private final int port;
    private final String uri;

    private AddressImpl(String displayName, String username, String domain, int port, String uri) {
        this.displayName = displayName;
        this.username = username;
        this.domain = domain;
        this.port = port;
        this.uri = uri;
    }

    /** Returns null when the text is not a SIP address, as the SDK does. */
    public static AddressImpl parse(String text) {
        if (text == null) {
            return null;
        }
        String s = text.trim();
        String name = null;
        int lt = s.indexOf('<');
        if (lt >= 0) {
            int gt = s.indexOf('>', lt);
            if (gt < 0) {
                return null;
            }
            name = s.substring(0, lt).trim();
            if (name.startsWith("\"") && name.endsWith("\"") && name.length() >= 2) {
                name = name.substring(1, name.length() - 1);
            }
            if (name.isEmpty()) {
                name = null;
            }
            s = s.substring(lt + 1, gt).trim();
        }
        String scheme = "sip:";
        if (s.startsWith("sips:")) {
            scheme = "sips:";
            s = s.substring(5);
        } else if (s.startsWith("sip:")) {
            s = s.substring(4);
        }
        int semi = s.indexOf(';');
        String hostPart = semi >= 0 ? s.substring(0, semi) : s;
        String user = null;
        String host = hostPart;
        int at = hostPart.lastIndexOf('@');
        if (at >= 0) {
            user = hostPart.substring(0, at);
            host = hostPart.substring(at + 1);
        }
        int port = 0;
        int colon = host.lastIndexOf(':');
        if (colon > 0 && !host.endsWith("]")) {
            try {
                port = Integer.parseInt(host.substring(colon + 1));
            } catch (NumberFormatException e) {
                return null;
            }
            host = host.substring(0, colon);
        }
        if (host.isEmpty() || host.contains(" ")) {
            return null;
        }
        return new AddressImpl(name, user, host, port, scheme + s);
    }

    @Override
    public String getUsername() {
        return username;
    }

    @Override
    public String getDisplayName() {
        return displayName;
    }

    @Override
    public String getDomain() {
        return domain;
    }

    /** The port written in the address, 0 when none. */
    public int getPort() {
        return port;
    }

    @Override
    public String asString() {
        return displayName == null ? uri : "\"" + displayName + "\" <" + uri + ">";
    }

    @Override
    public String asStringUriOnly() {
        return uri;
    }

    @Override
    public String toString() {
        return asString();
    }
}
