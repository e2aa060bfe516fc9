/*
 * Holds a nested record: top-level PV, SEQ and cmd ints wrap an UploadContactParams, which carries
 * ino, jyhhost, type, cardname, three more ints (isblack, circleenabled, delete) and a Detail list
 * of UploadContactDetail rows with contact, type, remark and housecall. None of these types
 * implement Serializable, and no method checks or converts values.
 */
package com.ixdavo.ifationcommunity.app.comunication.bean;

import java.util.List;

public class UploadContactBean {

    private int PV;
    private int SEQ;
    /**
     * Named cmd in lower case, unlike the CMD field of LoginBean, so getCmd and setCmd are its
     * accessors; code copying values between the two must map them by hand.
     */
    private int cmd;
    /**
     * Null until setParams runs; getParams returns the stored object itself, so edits made through
     * it change this bean.
     */
    private UploadContactParams params;

    public int getPV() {
        return PV;
    }

    public void setPV(int PV) {
        this.PV = PV;
    }

    public int getSEQ() {
        return SEQ;
    }

    public void setSEQ(int SEQ) {
        this.SEQ = SEQ;
    }

    public int getCmd() {
        return cmd;
    }

    public void setCmd(int cmd) {
        this.cmd = cmd;
    }

    public UploadContactParams getParams() {
        return params;
    }

    public void setParams(UploadContactParams params) {
        this.params = params;
    }

    public static class UploadContactParams {
        private int ino;
        private String jyhhost;
        private int type;
        private String cardname;
        /**
         * isblack, circleenabled and delete are plain ints with no range check, so any value, not
         * only 0 or 1, is stored as given.
         */
        private int isblack;
        private int circleenabled;
        private int delete;
        /**
         * Stored by reference; an empty list and null are both kept as given, and callers must
         * tell them apart.
         */
        private List<UploadContactDetail> Detail;

        public int getIno() {
            return ino;
        }

        public void setIno(int ino) {
            this.ino = ino;
        }

        public String getJyhhost() {
            return jyhhost;
        }

        public void setJyhhost(String jyhhost) {
            this.jyhhost = jyhhost;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getCardname() {
            return cardname;
        }

        public void setCardname(String cardname) {
            this.cardname = cardname;
        }

        public int getIsblack() {
            return isblack;
        }

        public void setIsblack(int isblack) {
            this.isblack = isblack;
        }

        public int getCircleenabled() {
            return circleenabled;
        }

        public void setCircleenabled(int circleenabled) {
            this.circleenabled = circleenabled;
        }

        public int getDelete() {
            return delete;
        }

        public void setDelete(int delete) {
            this.delete = delete;
        }

        public List<UploadContactDetail> getDetail() {
            return Detail;
        }

        public void setDetail(List<UploadContactDetail> Detail) {
            this.Detail = Detail;
        }

        /**
         * The type field here is separate from UploadContactParams.type, so each row can carry its
         * own value.
         */
        public static class UploadContactDetail {

            private String contact;
            private int type;
            private String remark;
            private String housecall;

            public String getContact() {
                return contact;
            }

            public void setContact(String contact) {
                this.contact = contact;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public String getRemark() {
                return remark;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }

            public String getHousecall() {
                return housecall;
            }

            public void setHousecall(String housecall) {
                this.housecall = housecall;
            }
        }
    }
}
