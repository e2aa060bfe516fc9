/*
 * Builds an outgoing object: the BaseBean header plus params of xqid, jyhid, passcardid and type,
 * all set through setters.
 */
package com.ixdavo.ifationcommunity.app.comunication.bean;

import java.io.Serializable;

public class DetailPassBean extends BaseBean {

    private DetailParamsInfo params;

    public void setParams(DetailParamsInfo params) {
        this.params = params;
    }

    /**
     * DetailParamsInfo is Serializable, matching the outer class, which is Serializable through
     * BaseBean.
     */
    public static class DetailParamsInfo implements Serializable {

        private int xqid;
        private String jyhid;
        private int passcardid;
        private int type;

        public void setXqid(int xqid) {
            this.xqid = xqid;
        }

        public void setJyhid(String jyhid) {
            this.jyhid = jyhid;
        }

        public void setPasscardid(int passcardid) {
            this.passcardid = passcardid;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
