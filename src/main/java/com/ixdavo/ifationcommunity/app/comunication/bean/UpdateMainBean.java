/*
 * Wraps one boolean, given at construction and kept in a public mutable field.
 */
package com.ixdavo.ifationcommunity.app.comunication.bean;

import java.io.Serializable;

public class UpdateMainBean implements Serializable {
    public boolean update;

    public UpdateMainBean(boolean update) {
        this.update = update;
    }
}
