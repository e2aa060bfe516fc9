/* Stand-in for the linphone SDK Java wrapper 4.x (org.linphone.core; not served by any registry): only the members this app calls. */
package org.linphone.core;

/** Local SIP ports per transport; -1 asks for a random port, 0 disables the transport. */
public interface Transports {
    int getUdpPort();

    void setUdpPort(int port);

    int getTcpPort();

    void setTcpPort(int port);
}
