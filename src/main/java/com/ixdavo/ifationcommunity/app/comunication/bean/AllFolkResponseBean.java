/*
 * Holds a list of AllFolkParams, each describing one house (xqid, xqname, houseid, housename,
 * groupid, type) together with the AllFolkUsers tied to it. The outer class is not Serializable,
 * but AllFolkParams and AllFolkUsers are, so a single params entry with its users can be
 * serialized on its own, provided the List it holds is serializable.
 */
package com.ixdavo.ifationcommunity.app.comunication.bean;

import java.io.Serializable;
import java.util.List;

public class AllFolkResponseBean {

    private List<AllFolkParams> params;

    public List<AllFolkParams> getParams() {
        return params;
    }

    public static class AllFolkParams implements Serializable {

        private int xqid;
        private String xqname;
        private int houseid;
        private String housename;
        private String groupid;
        private int type;
        /**
         * username has a setter but no getter, so nothing in this class reads it back.
         */
        private String username;
        private List<AllFolkUsers> users;

        public int getXqid() {
            return xqid;
        }

        public String getXqname() {
            return xqname;
        }

        public int getHouseid() {
            return houseid;
        }

        public String getHousename() {
            return housename;
        }

        public String getGroupid() {
            return groupid;
        }

        public int getType() {
            return type;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public List<AllFolkUsers> getUsers() {
            return users;
        }

        /**
         * Stores the passed reference rather than a copy, so later changes to that list show up
         * here.
         */
        public void setUsers(List<AllFolkUsers> users) {
            this.users = users;
        }

        public static class AllFolkUsers implements Serializable {

            private String username;
            private String nickname;
            private String url;
            private String phone;
            /**
             * passcardid is an int, while the other user fields are Strings.
             */
            private int passcardid;

            public String getUsername() {
                return username;
            }

            public String getNickname() {
                return nickname;
            }

            public String getUrl() {
                return url;
            }

            public int getPasscardid() {
                return passcardid;
            }

            public String getPhone() {
                return phone;
            }
        }
    }
}
