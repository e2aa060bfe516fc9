package com.vallavel.entity;

/** The same bean as the smart system's HDLDeviceBean.HWAirCmd. */
public class HWAirCmd extends com.ixdavo.ifationcommunity.app.SmartSystem.device_data_analysis.beans.HDLDeviceBean.HWAirCmd {
}
