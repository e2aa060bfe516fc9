package com.vallavel.entity;

/**
 * One air sub-command addressed by subnet and devno. Every value, numbers included, is a string
 * and must be parsed before it is encoded.
 */
public class HWAirCmd {

    //{"devno":"17","subnet":"49","openType":"1",//0表示状态不改变，1表示开，2表示关
    /*
    0— 自动管理 (风速自动调节，无需设置) ,  1—禁用 (该通道无此种风速) ,
    2— 强风 ,  3— 中风 ,  4— 弱风 ( 风速过低不具有除湿功能 )
    5— 最弱风 ( 风速过低不具有除湿功能 )*/
    //"cmdName":"风速","enable":"0","popTitle":"弱中强","speed":"4",
    //"temp":"25"//温度范围0到126，0x80表示不设置}

    private String subnet;// 子网号
    private String devno; // 设备号
    private String openType; // 1表示开，2表示关 0 不改变
    /**
     * para1 and para2 have no key in the sample, so they stay null unless set.
     */
    private String para1;
    private String para2;
    private String enable;
    private String speed;  // 风速等级
    /**
     * The not-set marker 0x80 is 128, just past the 0 to 126 range, so it cannot be mistaken for a
     * real temperature.
     */
    private String temp;
    public String getEnable() {
        return enable;
    }

    public void setEnable(String enable) {
        this.enable = enable;
    }


    public String getSpeed() {
        return speed;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }

    public String getTemp() {
        return temp;
    }

    public void setTemp(String temp) {
        this.temp = temp;
    }

    public String getOpenType() {
        return openType;
    }

    public void setOpenType(String openType) {
        this.openType = openType;
    }



    public String getDevno() {
        return devno;
    }

    public void setDevno(String devno) {
        this.devno = devno;
    }

    public String getPara1() {
        return para1;
    }

    public void setPara1(String para1) {
        this.para1 = para1;
    }

    public String getSubnet() {
        return subnet;
    }

    public void setSubnet(String subnet) {
        this.subnet = subnet;
    }

    public String getPara2() {
        return para2;
    }

    public void setPara2(String para2) {
        this.para2 = para2;
    }
}
