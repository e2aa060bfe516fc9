/*
 * Extends BaseDataBean with a List of Floor485Bean in fl, plus a getter, a setter and a toString.
 */
package com.ixdavo.smart.bean.data;

import java.util.List;

public class FloorListBean extends BaseDataBean {
    private List<Floor485Bean> fl;

    public List<Floor485Bean> getFl() {
        return fl;
    }

    public void setFl(List<Floor485Bean> fl) {
        this.fl = fl;
    }

    @Override
    public String toString() {
        // uuid, action, tp and vs are not declared here, so they come from BaseDataBean; string
        // concatenation prints any null among them, or a null fl, as null.
        return "FloorListBean{" +
                "uuid='" + uuid + '\'' +
                ", action='" + action + '\'' +
                ", fl=" + fl +
                ", tp='" + tp + '\'' +
                ", vs='" + vs + '\'' +
                '}';
    }
}
