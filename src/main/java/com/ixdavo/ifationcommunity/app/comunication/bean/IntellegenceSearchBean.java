/*
 * Wraps a params list of ContactsParams, each holding a cardname and a show_name string. The list
 * is null until filled, and neither string is checked here.
 */
package com.ixdavo.ifationcommunity.app.comunication.bean;

import java.util.List;

public class IntellegenceSearchBean {

    private List<ContactsParams> params;

    public List<ContactsParams> getParams() {
        return params;
    }

    public static class ContactsParams {

        private String cardname;
        private String show_name;

        public String getCardname() {
            return cardname;
        }

        public String getShow_name() {
            return show_name;
        }
    }
}
