/*
 * Read-only record of a propertyName and a parkingLots list of CarSeatShareBean. The list is null
 * until filled.
 */
package com.ixdavo.ifationcommunity.app.entity;

import java.util.List;

public class CarSeatDetailBean {

    private String propertyName;
    private List<CarSeatShareBean> parkingLots;

    public String getPropertyName() {
        return propertyName;
    }

    public List<CarSeatShareBean> getParkingLots() {
        return parkingLots;
    }
}
