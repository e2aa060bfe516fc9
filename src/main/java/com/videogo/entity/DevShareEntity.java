package com.videogo.entity;

import java.util.List;

/**
 * Answer of /ys/device/share/list: how many users a camera is shared with, and who.
 */
public class DevShareEntity {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private int number;
        private String type;
        private List<ShareListBean> list;

        public int getNumber() {
            return number;
        }

        public void setNumber(int number) {
            this.number = number;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public List<ShareListBean> getList() {
            return list;
        }

        public void setList(List<ShareListBean> list) {
            this.list = list;
        }
    }

    public static class ShareListBean {

        private String accountId;
        private String name;
        private String headImage;

        public String getAccountId() {
            return accountId;
        }

        public void setAccountId(String accountId) {
            this.accountId = accountId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getHeadImage() {
            return headImage;
        }

        public void setHeadImage(String headImage) {
            this.headImage = headImage;
        }
    }
}
