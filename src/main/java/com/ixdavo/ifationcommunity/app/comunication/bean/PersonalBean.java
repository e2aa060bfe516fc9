/*
 * Holds three strings for a person, nickname, show_name and phone, each null until set.
 */
package com.ixdavo.ifationcommunity.app.comunication.bean;

import java.io.Serializable;

public class PersonalBean implements Serializable {
    /**
     * nickname and show_name are separate fields with no link between them; setting one leaves the
     * other unchanged.
     */
    private String nickname;
    private String show_name;//昵称
    private String phone;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getShow_name() {
        return show_name;
    }

    public void setShow_name(String show_name) {
        this.show_name = show_name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }


}
