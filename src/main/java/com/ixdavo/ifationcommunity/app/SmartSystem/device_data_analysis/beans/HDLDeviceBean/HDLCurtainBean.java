/*
 * Holds three integer lists, Open, Closs and Stop, each shown in the sample as four numbers; the
 * bean only stores and returns them, without checks.
 */
package com.ixdavo.ifationcommunity.app.SmartSystem.device_data_analysis.beans.HDLDeviceBean;

import java.util.List;

public class HDLCurtainBean {

        /*
        {
        "Open":[14,101,5,48],
        "Closs":[14,101,4,48],
        "Stop":[14,101,6,48]
        }*/

    /**
     * Open : [14,101,5,48]
     * Closs : [14,101,4,48]
     * Stop : [14,101,6,48]
     */

    private List<Integer> Open;
    /**
     * Field names keep the sample keys as written, capitals and spelling included.
     */
    private List<Integer> Closs;
    private List<Integer> Stop;

    public List<Integer> getOpen() {
        return Open;
    }

    public void setOpen(List<Integer> Open) {
        this.Open = Open;
    }

    public List<Integer> getCloss() {
        return Closs;
    }

    public void setCloss(List<Integer> Closs) {
        this.Closs = Closs;
    }

    public List<Integer> getStop() {
        return Stop;
    }

    public void setStop(List<Integer> Stop) {
        this.Stop = Stop;
    }
}
