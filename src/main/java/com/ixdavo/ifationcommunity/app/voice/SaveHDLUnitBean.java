/*
 * Serializable holder for an open flag, a string, and two integer IDs with plain getters and
 * setters and no validation. Because no serialVersionUID is declared, the JVM derives one from the
 * class shape, so changing the fields breaks reading instances that were serialized before.
 */
package com.ixdavo.ifationcommunity.app.voice;

import java.io.Serializable;

public class SaveHDLUnitBean implements Serializable {

    private boolean isOpen;
    private String sysJyh;
    private int saveXqId;
    private int saveHouseId;

    public boolean isOpen() {
        return isOpen;
    }

    public void setOpen(boolean open) {
        isOpen = open;
    }

    public String getSysJyh() {
        return sysJyh;
    }

    public void setSysJyh(String sysJyh) {
        this.sysJyh = sysJyh;
    }

    public int getSaveXqId() {
        return saveXqId;
    }

    public void setSaveXqId(int saveXqId) {
        this.saveXqId = saveXqId;
    }

    public int getSaveHouseId() {
        return saveHouseId;
    }

    public void setSaveHouseId(int saveHouseId) {
        this.saveHouseId = saveHouseId;
    }
}
