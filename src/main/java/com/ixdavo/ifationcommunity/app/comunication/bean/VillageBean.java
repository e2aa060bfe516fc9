/*
 * Wraps a list of entries, each pairing an int xqid with its xqname string. The list is null until
 * filled, so check it before iterating.
 */
package com.ixdavo.ifationcommunity.app.comunication.bean;

import java.util.List;

public class VillageBean {

    private List<Detail> list;

    public List<Detail> getList() {
        return list;
    }

    public static class Detail {

        private int xqid;
        private String xqname;

        public int getXqid() {
            return xqid;
        }

        public String getXqname() {
            return xqname;
        }
    }
}
