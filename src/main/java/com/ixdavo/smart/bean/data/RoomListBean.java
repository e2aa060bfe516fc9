/*
 * Extends BaseDataBean with one List of Room485Bean in rl, reached only through a plain getter and
 * setter.
 */
package com.ixdavo.smart.bean.data;

import java.util.List;

public class RoomListBean extends BaseDataBean {
    private List<Room485Bean> rl;

    public List<Room485Bean> getRl() {
        return rl;
    }

    public void setRl(List<Room485Bean> rl) {
        this.rl = rl;
    }
}
