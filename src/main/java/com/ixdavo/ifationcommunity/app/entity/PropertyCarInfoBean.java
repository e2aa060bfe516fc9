/*
 * Car entry whose id, number, picture and status only have getters, plus a show flag that is the
 * one field code outside the class can change.
 */
package com.ixdavo.ifationcommunity.app.entity;

public class PropertyCarInfoBean {

    private String carId;
    private String carNumber;
    private String picture;
    private int status;
    private boolean show;

    public String getCarId() {
        return carId;
    }

    public String getCarNumber() {
        return carNumber;
    }

    public String getPicture() {
        return picture;
    }

    public int getStatus() {
        return status;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }
}
