/*
 * Wraps the params list of OpenDoorInfoParams records. The list is null until filled.
 */
package com.ixdavo.ifationcommunity.app.comunication.bean;

import java.util.List;

public class OpenDoorInfo {

    private List<OpenDoorInfoParams> params;

    public List<OpenDoorInfoParams> getParams() {
        return params;
    }
}
