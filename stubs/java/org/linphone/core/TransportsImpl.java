/* Stand-in for the linphone SDK Java wrapper 4.x (org.linphone.core; not served by any registry): only the members this app calls. */
package org.linphone.core;

public class TransportsImpl implements Transports {
    private int udpPort;
    private int tcpPort;

    public TransportsImpl(int udpPort, int tcpPort) {
        this.udpPort = udpPort;
        this.tcpPort = tcpPort;
    }

    @Override
    public int getUdpPort() {
        return udpPort;
    }

    @Override
    public void setUdpPort(int port) {
        udpPort = port;
    }

    @Override
    public int getTcpPort() {
        return tcpPort;
    }

    @Override
    public void setTcpPort(int port) {
        tcpPort = port;
    }
}
