/*
 * Holds one selectable category entry: an id, a display name and whether it is currently checked,
 * with isCheck starting false.
 */
package com.ixdavo.ifationcommunity.app.activity.lifeonline.bean;

import java.io.Serializable;

public class HomeMakingSubdivideBean implements Serializable {
    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    private boolean isCheck=false;

    /**
     * The accessor names differ from the fields: genreId reads and writes typeId, and name reads
     * and writes typeName.
     */
    public int getGenreId() {
        return typeId;
    }

    public void setGenreId(int typeId) {
        this.typeId = typeId;
    }

    public String getName() {
        return typeName;
    }

    public void setName(String typeName) {
        this.typeName = typeName;
    }

    private int typeId;
    private String typeName;
}
