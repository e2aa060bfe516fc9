/*
 * An immutable event that carries one int position, set at construction and read through
 * getPosition.
 */
package com.ixdavo.ifationcommunity.app.rxutil;

/**
 * 摄像头列表：被点击的通道位置
 */
public class RxForCameraInfoActivity {

    private int position;

    public RxForCameraInfoActivity(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
