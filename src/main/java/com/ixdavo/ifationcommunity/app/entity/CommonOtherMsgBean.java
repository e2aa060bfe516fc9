/*
 * Serializable wrapper around one BaseOtherMsgBean. Because the wrapped type is Serializable too,
 * the two serialize together.
 */
package com.ixdavo.ifationcommunity.app.entity;

import java.io.Serializable;

public class CommonOtherMsgBean implements Serializable {

    private BaseOtherMsgBean bean;

    public BaseOtherMsgBean getBean() {
        return bean;
    }

    public void setBean(BaseOtherMsgBean bean) {
        this.bean = bean;
    }
}
