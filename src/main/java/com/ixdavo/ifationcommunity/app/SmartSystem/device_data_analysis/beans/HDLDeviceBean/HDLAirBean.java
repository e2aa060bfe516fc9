/*
 * Holds one air-conditioner command as six String fields (cmdName, show, start, end, sub_no,
 * tempUnit) and a sub_cmds list whose element type is left open. HDLAirHWBean carries the same
 * fields with sub_cmds typed as HWAirCmd.
 */
package com.ixdavo.ifationcommunity.app.SmartSystem.device_data_analysis.beans.HDLDeviceBean;

import java.util.List;

public class HDLAirBean {
    private String cmdName;
    private String end;
    private String show;
    private String start;
    private String sub_no;
    private String tempUnit;
    /**
     * With List<?> only null can be added and elements read back as Object, so use HDLAirHWBean
     * where typed entries are needed.
     */
    private List<?> sub_cmds;

    public String getCmdName() {
        return cmdName;
    }

    public void setCmdName(String cmdName) {
        this.cmdName = cmdName;
    }

    public String getEnd() {
        return end;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    public String getShow() {
        return show;
    }

    public void setShow(String show) {
        this.show = show;
    }

    public String getStart() {
        return start;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public String getSub_no() {
        return sub_no;
    }

    public void setSub_no(String sub_no) {
        this.sub_no = sub_no;
    }

    public String getTempUnit() {
        return tempUnit;
    }

    public void setTempUnit(String tempUnit) {
        this.tempUnit = tempUnit;
    }

    public List<?> getSub_cmds() {
        return sub_cmds;
    }

    public void setSub_cmds(List<?> sub_cmds) {
        this.sub_cmds = sub_cmds;
    }

}
