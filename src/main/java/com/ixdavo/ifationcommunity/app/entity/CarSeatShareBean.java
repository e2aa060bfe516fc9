/*
 * Holds one read-only parkingLot string, which is null on a fresh instance.
 */
package com.ixdavo.ifationcommunity.app.entity;

public class CarSeatShareBean {

    private String parkingLot;

    public String getParkingLot() {
        return parkingLot;
    }
}
