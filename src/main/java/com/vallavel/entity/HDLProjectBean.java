package com.vallavel.entity;

/** The HDL project's settings: the same bean as the smart system's SmartProjectBean. */
public class HDLProjectBean extends com.ixdavo.ifationcommunity.app.SmartSystem.device_data_analysis.beans.SmartProjectBean {
}
