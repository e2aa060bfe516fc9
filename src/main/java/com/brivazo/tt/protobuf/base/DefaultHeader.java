/*
 * Immutable pair of ids, set once in the constructor and read through getters; nothing here checks
 * their values.
 */
package com.brivazo.tt.protobuf.base;

/**
 * Command and service id of a request.
 */
public class DefaultHeader {

    private int commandId;
    private int serviceId;

    public DefaultHeader(int commandId, int serviceId) {
        this.commandId = commandId;
        this.serviceId = serviceId;
    }

    public int getCommandId() {
        return commandId;
    }

    public int getServiceId() {
        return serviceId;
    }
}
