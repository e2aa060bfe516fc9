/*
 * Stores a sent pass as a row of send_pass. The header columns come from BaseInfo, and the params
 * column holds the id of one row in send_params, described by the nested SendParamsInfo. As on the
 * receive side, the params row has to be created through its own DAO before the outer row so it
 * has an id to reference, and foreignAutoRefresh loads it back in full on each query. Unlike the
 * receive bean, SendParamsInfo is not Serializable, has no unique constraint and adds an optional
 * detail field.
 */
package com.ixdavo.ifationcommunity.app.db.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 发送通行证实体类
 *
 */

@DatabaseTable(tableName = "send_pass")
public class SendPassInfo extends BaseInfo {

    /**
     * Only the referenced row's id is stored here, so updating this object does not update the
     * params row.
     */
    @DatabaseField(foreign = true, foreignAutoRefresh = true)
    private SendParamsInfo params;

    public SendParamsInfo getParams() {
        return params;
    }

    public void setParams(SendParamsInfo params) {
        this.params = params;
    }

    @DatabaseTable(tableName = "send_params")
    public static class SendParamsInfo {
        @DatabaseField(generatedId = true)
        private int id;
        /*

    xqid	int	小区id (必写)
    houseid	int	房屋id (必写)
    passcardid int 通行证ID (必写)
    jyhidhost String 过审通用设备的融云账号（必写）
    jyhidclient String 用户融云账号 （必写）
    type	int	通行证类型 1:二维码 	2:U盘 (必写)
    passcard String 通行证内容 测试:xxxxxx (必写)
    starttime String 有效时间 格式:2013-12-12 12:12:00 (必写)
    endtime	String 失效时间 格式:2013-12-12 12:12:00 (必写)
    detail String 详细内容

    */

        @DatabaseField(canBeNull = false)
        private int xqid;

        @DatabaseField(canBeNull = false)
        private int houseid;

        /**
         * Not unique here, so sending the same pass more than once produces a separate params row
         * each time.
         */
        @DatabaseField(canBeNull = false)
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
         * Times stay as text in the documented fixed format. This class neither parses them nor
         * checks that starttime comes before endtime.
         */
        @DatabaseField(canBeNull = false)
        private String starttime;

        @DatabaseField(canBeNull = false)
        private String endtime;

        /**
         * Declared without canBeNull = false, so it may be left null. Every other field of this
         * class except id is marked NOT NULL.
         */
        @DatabaseField
        private String detail;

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

        public int getHouseid() {
            return houseid;
        }

        public void setHouseid(int houseid) {
            this.houseid = houseid;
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

        public int getPasscardid() {
            return passcardid;
        }

        public void setPasscardid(int passcardid) {
            this.passcardid = passcardid;
        }

        public String getDetail() {
            return detail;
        }

        public void setDetail(String detail) {
            this.detail = detail;
        }
    }
}
