package com.ixdavo.smart.bean.data;

/**
 * Item of FloorListBean. No field of it is read by the app.
 */
public class Floor485Bean {
}
