/*
 * Holds the global parameters from the configuration root: a protocol version kept as a String and
 * an integer work pattern, which is 0 when never set.
 */
package com.ixdavo.ifationcommunity.app.SmartSystem.device_data_analysis.beans;

import java.io.Serializable;

public class SmartGlobalBean implements Serializable{
    private String protocolVersion;
    private int workPattern;

    public String getProtocolVersion() {
        return protocolVersion;
    }

    public void setProtocolVersion(String protocolVersion) {
        this.protocolVersion = protocolVersion;
    }

    public int getWorkPattern() {
        return workPattern;
    }

    public void setWorkPattern(int workPattern) {
        this.workPattern = workPattern;
    }
}
