/*
 * Holds a list of entries, each carrying only a url string, read through getters only.
 */
package com.ixdavo.ifationcommunity.app.comunication.bean;

import java.util.List;

public class ADBean {

    private List<Detail> list;

    public List<Detail> getList() {
        return list;
    }

    public static class Detail {

        private String url;

        public String getUrl() {
            return url;
        }
    }
}
