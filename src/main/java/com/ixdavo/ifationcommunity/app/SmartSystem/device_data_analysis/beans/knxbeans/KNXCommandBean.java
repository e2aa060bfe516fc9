package com.ixdavo.ifationcommunity.app.SmartSystem.device_data_analysis.beans.knxbeans;

import java.util.List;

/**
 * Body of a KNX command request: the device id and type, and the commands to run on it, each a
 * code (e.g. "curtain_switch") with its value.
 */
public class KNXCommandBean {

    private String devId;
    private String devType;
    private List<CommandsBean> commands;

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public String getDevType() {
        return devType;
    }

    public void setDevType(String devType) {
        this.devType = devType;
    }

    public List<CommandsBean> getCommands() {
        return commands;
    }

    public void setCommands(List<CommandsBean> commands) {
        this.commands = commands;
    }

    public static class CommandsBean {
        private String code;
        private String value;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
