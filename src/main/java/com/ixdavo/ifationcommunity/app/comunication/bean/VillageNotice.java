/*
 * Wraps a list of Detail entries. Each Detail holds xqname, title, summary, content, sender, a
 * createtime string and a list of Picture entries, and each Picture carries one url. Detail and
 * Picture are Serializable, so one Detail can be passed whole with its pictures. The outer
 * VillageNotice is not Serializable, so only its entries travel that way.
 */
package com.ixdavo.ifationcommunity.app.comunication.bean;

import java.io.Serializable;
import java.util.List;

public class VillageNotice {

    private List<Detail> list;

    public List<Detail> getList() {
        return list;
    }

    public static class Detail implements Serializable {

        private String xqname;
        private String title;
        private String summary;
        private String content;
        private String sender;
        private String createtime;
        private List<Picture> pictures;

        public String getXqname() {
            return xqname;
        }

        public String getTitle() {
            return title;
        }

        public String getSummary() {
            return summary;
        }

        public String getContent() {
            return content;
        }

        public String getSender() {
            return sender;
        }

        public String getCreatetime() {
            return createtime;
        }

        public List<Picture> getPictures() {
            return pictures;
        }
    }

    public static class Picture implements Serializable {

        private String url;

        public String getUrl() {
            return url;
        }
    }
}
