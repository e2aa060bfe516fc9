/*
 * Extends BaseBean with a single params field holding an OpenDoorParams with xqid, houseid, jyhid,
 * doorid and opertype. The getters and setters only store and return values.
 */
package com.ixdavo.ifationcommunity.app.comunication.bean;

/**
 * @describe: 开门实体类
 */
public class RequestDoorBean extends BaseBean {

    private OpenDoorParams params;

    public OpenDoorParams getParams() {
        return params;
    }

    public void setParams(OpenDoorParams params) {
        this.params = params;
    }

    /**
     * Unlike the nested types in the Serializable beans of this package, OpenDoorParams implements
     * no interface; its ints default to 0 and jyhid is null until set.
     */
    public static class OpenDoorParams {
        private int xqid;
        private int houseid;
        private String jyhid;
        private int doorid;
        private int opertype;

        public int getXqid() {
            return xqid;
        }

        public void setXqid(int xqid) {
            this.xqid = xqid;
        }

        public String getJyhid() {
            return jyhid;
        }

        public void setJyhid(String jyhid) {
            this.jyhid = jyhid;
        }

        public int getDoorid() {
            return doorid;
        }

        public void setDoorid(int doorid) {
            this.doorid = doorid;
        }

        public int getOpertype() {
            return opertype;
        }

        public void setOpertype(int opertype) {
            this.opertype = opertype;
        }

        public void setHouseid(int houseid) {
            this.houseid = houseid;
        }

        public int getHouseid() {
            return houseid;
        }
    }

}
