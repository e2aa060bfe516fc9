package com.ixdavo.smart.bean.data;

/**
 * Item of RoomListBean. No field of it is read by the app.
 */
public class Room485Bean {
}
