/*
 * Holds a record as plain values: strings for title, content, url, time, where and money, plus int
 * state, isContectProperty, type and payType codes. Setters come first and getters after; no
 * method checks or converts any value.
 */
package com.ixdavo.ifationcommunity.app.comunication.bean;

import java.io.Serializable;

public class RepairBean implements Serializable {
    /**
     * Title and State begin with capitals, so their setters assign without this; the lowercase
     * parameter names keep the assignment from shadowing the field.
     */
    private String Title;
    private int State;
    private String content;
    private String url;
    private String time;
    private String where;
    /**
     * money is kept as a String, so nothing here parses it or does arithmetic; callers must
     * convert it themselves and handle null.
     */
    private String money;
    private int isContectProperty;
    private int type;
    private int payType;

    public void setTitle(String title) {
        Title = title;
    }

    public void setState(int state) {
        State = state;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setWhere(String where) {
        this.where = where;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setIsContectProperty(int isContectProperty) {
        this.isContectProperty = isContectProperty;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public String getTitle() {
        return Title;
    }

    public int getState() {
        return State;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }

    public String getTime() {
        return time;
    }

    public String getWhere() {
        return where;
    }

    public String getMoney() {
        return money;
    }

    public int getIsContectProperty() {
        return isContectProperty;
    }

    public int getType() {
        return type;
    }

    public int getPayType() {
        return payType;
    }


}
