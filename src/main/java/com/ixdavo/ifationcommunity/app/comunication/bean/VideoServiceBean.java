/*
 * Holds one Serializable boolean, false by default, read with isHome and written with setHome.
 */
package com.ixdavo.ifationcommunity.app.comunication.bean;

import java.io.Serializable;

public class VideoServiceBean implements Serializable {
    private boolean isHome;//true 回家，false出去

    public boolean isHome() {
        return isHome;
    }

    public void setHome(boolean home) {
        isHome = home;
    }
}
