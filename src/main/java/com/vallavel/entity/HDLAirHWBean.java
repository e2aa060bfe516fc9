package com.vallavel.entity;

import java.util.List;

/**
 * Air command block with typed sub-commands; each sub_cmds element is an HWAirCmd for one device.
 * All top-level values are strings, even numeric ones such as sub_no "2".
 */
public class HDLAirHWBean {
    /*
        {"cmdName":"控制",
        "show":"1",
        "start":"69",
        "sub_no":"2",//子网号
        "tempUnit":"1",//温度单位
        "end":"ations",
        "sub_cmds":[
        {"devno":"17","subnet":"49","openType":"1",//0表示状态不改变，1表示开，2表示关
        *//*
        0— 自动管理 (风速自动调节，无需设置) ,  1—禁用 (该通道无此种风速) ,
        2— 强风 ,  3— 中风 ,  4— 弱风 ( 风速过低不具有除湿功能 )
        5— 最弱风 ( 风速过低不具有除湿功能 )*//*
        "cmdName":"风速","enable":"0","popTitle":"弱中强","speed":"4",
        "temp":"25"//温度范围0到126，0x80表示不设置
        }]}
         */
    private String cmdName;
    private String show;
    private String start;
    private String sub_no;
    private String tempUnit;
    private String end;

    public String getStart() {
        return start;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public String getSub_no() {
        return sub_no;
    }

    public void setSub_no(String sub_no) {
        this.sub_no = sub_no;
    }

    public String getCmdName() {
        return cmdName;
    }

    public void setCmdName(String cmdName) {
        this.cmdName = cmdName;
    }

    public String getTempUnit() {
        return tempUnit;
    }

    public void setTempUnit(String tempUnit) {
        this.tempUnit = tempUnit;
    }

    public String getShow() {
        return show;
    }

    public void setShow(String show) {
        this.show = show;
    }

    public String getEnd() {
        return end;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    public List<HWAirCmd> getSub_cmds() {
        return sub_cmds;
    }

    public void setSub_cmds(List<HWAirCmd> sub_cmds) {
        this.sub_cmds = sub_cmds;
    }

    /**
     * Declared after its accessors, which has no effect. Null until set, so check before
     * iterating.
     */
    private List<HWAirCmd> sub_cmds;

}
