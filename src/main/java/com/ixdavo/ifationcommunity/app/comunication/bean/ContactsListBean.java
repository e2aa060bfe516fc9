/*
 * Holds a named list of contact cards, each with a cardname, an int type and a detail list of
 * contacts: username, nickname, show_name, phone, url, housecall, xqname, remark and type. All
 * three levels implement Serializable and hold only primitives, Strings and Lists, so the whole
 * tree serializes when the Lists used are serializable. Getters only.
 */
package com.ixdavo.ifationcommunity.app.comunication.bean;

import java.io.Serializable;
import java.util.List;

public class ContactsListBean implements Serializable {

    private String name;
    private List<ContactsDataBean> data;

    public String getName() {
        return name;
    }

    public List<ContactsDataBean> getData() {
        return data;
    }

    public static class ContactsDataBean implements Serializable {

        private String cardname;
        private int type;
        /**
         * No initializer exists, so this is null unless the code that fills the object sets it.
         */
        private List<ContactsDetailBean> detail;

        public String getCardname() {
            return cardname;
        }

        public int getType() {
            return type;
        }

        public List<ContactsDetailBean> getDetail() {
            return detail;
        }

        public static class ContactsDetailBean implements Serializable {

            private String username;
            private String nickname;
            private String show_name;
            private String phone;
            private String url;
            private String housecall;
            private String xqname;
            private String remark;
            /**
             * Each detail entry has its own type, separate from the card's type; this class does
             * not relate the two.
             */
            private int type;

            public String getUsername() {
                return username;
            }

            public String getNickname() {
                return nickname;
            }

            public String getShow_name() {
                return show_name;
            }

            public String getPhone() {
                return phone;
            }

            public String getUrl() {
                return url;
            }

            public String getHousecall() {
                return housecall;
            }

            public String getXqname() {
                return xqname;
            }

            public String getRemark() {
                return remark;
            }

            public int getType() {
                return type;
            }
        }
    }
}
