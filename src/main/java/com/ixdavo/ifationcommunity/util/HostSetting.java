package com.ixdavo.ifationcommunity.util;

/**
 * The fixed addresses the code names (a gateway on the home network, a SIP host, the pay server,
 * the local broadcast address). Each stays as written unless a system property names another
 * host: "ixdavo.host.&lt;address&gt;" for that address alone, else "ixdavo.host" for all of them.
 */
public class HostSetting {

    public static String of(String address) {
        return System.getProperty("ixdavo.host." + address, System.getProperty("ixdavo.host", address));
    }
}
