package com.vallavel.entity;

/** The same bean as the smart system's HDLDeviceBean.HDLAirHWBean. */
public class HDLAirHWBean extends com.ixdavo.ifationcommunity.app.SmartSystem.device_data_analysis.beans.HDLDeviceBean.HDLAirHWBean {
}
