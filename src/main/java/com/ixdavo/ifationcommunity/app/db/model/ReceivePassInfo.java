/*
 * Stores a received pass as a row of recive_pass that inherits the shared header columns of
 * BaseInfo and points at one row of recive_params, described by the nested ReceiveParamsBean.
 * ORMLite keeps only the bean's id in the outer row, and saving the outer row does not save the
 * bean. The bean must therefore be created through its own DAO first to get an id before the outer
 * row is saved. On query, foreignAutoRefresh makes ORMLite load the referenced bean's fields too,
 * not just its id.
 */
package com.ixdavo.ifationcommunity.app.db.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 接收通行证实体类
 *
 */

@DatabaseTable(tableName = "recive_pass")
public class ReceivePassInfo extends BaseInfo {

    /**
     * Foreign column: the table holds the referenced bean's id, and each query of this row runs an
     * extra lookup to fill in the bean.
     */
    @DatabaseField(foreign = true, foreignAutoRefresh = true)
    private ReceiveParamsBean params;

    public ReceiveParamsBean getParams() {
        return params;
    }

    public void setParams(ReceiveParamsBean params) {
        this.params = params;
    }

    /**
     * Lives in its own table and is Serializable, unlike the outer class, whose BaseInfo parent
     * does not implement it.
     */
    @DatabaseTable(tableName = "recive_params")
    public static class ReceiveParamsBean implements Serializable {

        @DatabaseField(generatedId = true)
        private int id;

        /**
         * xqid : 70
         * houseid : 84
         * passcardid : 1732
         * type : 2
         * passcard : 微信号
         * starttime : 2017-02-08 20:21:00
         * endtime : 2017-02-08 20:21:00
         */

        @DatabaseField(canBeNull = false)
        private int xqid;

        /**
         * Explicitly nullable, unlike the id, text and time fields marked canBeNull = false. On
         * the int fields that flag only shapes the schema, since a primitive is never null and an
         * unset one is saved as 0.
         */
        @DatabaseField(canBeNull = true)
        private String xqname;

        @DatabaseField(canBeNull = false)
        private int houseid;

        /**
         * Unique across recive_params, so creating a second bean with the same passcardid fails
         * and the same pass cannot be stored twice.
         */
        @DatabaseField(canBeNull = false, unique = true)
        private int passcardid;

        @DatabaseField(canBeNull = false)
        private String jyhidhost;

        @DatabaseField(canBeNull = false)
        private String jyhidclient;

        @DatabaseField(canBeNull = false)
        private int type;

        @DatabaseField(canBeNull = false)
        private String passcard;

        /**
         * Start and end times are kept as text exactly as given, and this class does no parsing or
         * range checking.
         */
        @DatabaseField(canBeNull = false)
        private String starttime;

        @DatabaseField(canBeNull = false)
        private String endtime;

        @DatabaseField
        private int status;

        @DatabaseField
        private int sumcount;

        @DatabaseField
        private int usecount;


        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getXqid() {
            return xqid;
        }

        public void setXqid(int xqid) {
            this.xqid = xqid;
        }

        public String getXqname() {
            return xqname;
        }

        public void setXqname(String xqname) {
            this.xqname = xqname;
        }

        public int getHouseid() {
            return houseid;
        }

        public void setHouseid(int houseid) {
            this.houseid = houseid;
        }

        public int getPasscardid() {
            return passcardid;
        }

        public void setPasscardid(int passcardid) {
            this.passcardid = passcardid;
        }

        public String getJyhidhost() {
            return jyhidhost;
        }

        public void setJyhidhost(String jyhidhost) {
            this.jyhidhost = jyhidhost;
        }

        public String getJyhidclient() {
            return jyhidclient;
        }

        public void setJyhidclient(String jyhidclient) {
            this.jyhidclient = jyhidclient;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getPasscard() {
            return passcard;
        }

        public void setPasscard(String passcard) {
            this.passcard = passcard;
        }

        public String getStarttime() {
            return starttime;
        }

        public void setStarttime(String starttime) {
            this.starttime = starttime;
        }

        public String getEndtime() {
            return endtime;
        }

        public void setEndtime(String endtime) {
            this.endtime = endtime;
        }
    }
}
