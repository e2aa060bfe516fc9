/*
 * A plain Serializable bean holding a protocol version string and an int work pattern, with
 * getters and setters that check neither value.
 */
package com.vallavel.entity;

import java.io.Serializable;

public class HDLGlobalBean implements Serializable{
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
