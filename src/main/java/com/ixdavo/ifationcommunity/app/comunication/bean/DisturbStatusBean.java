/*
 * A plain holder of eight int values, each with its own getter and setter: all_in and all_off,
 * then family, friend, neighbor, administration, contactor and stranger. Nothing in the class
 * links the values to each other. Keeping all_in and all_off consistent with the six per-group
 * values is therefore up to whoever sets them. A new instance starts with every value at 0.
 */
package com.ixdavo.ifationcommunity.app.comunication.bean;

public class DisturbStatusBean {

    private int all_in;
    private int all_off;
    private int family;
    private int friend;
    private int neighbor;
    private int administration;
    private int contactor;
    private int stranger;

    public int getAll_in() {
        return all_in;
    }

    public void setAll_in(int all_in) {
        this.all_in = all_in;
    }

    public int getAll_off() {
        return all_off;
    }

    public void setAll_off(int all_off) {
        this.all_off = all_off;
    }

    public int getFamily() {
        return family;
    }

    public void setFamily(int family) {
        this.family = family;
    }

    public int getFriend() {
        return friend;
    }

    public void setFriend(int friend) {
        this.friend = friend;
    }

    public int getNeighbor() {
        return neighbor;
    }

    public void setNeighbor(int neighbor) {
        this.neighbor = neighbor;
    }

    public int getAdministration() {
        return administration;
    }

    public void setAdministration(int administration) {
        this.administration = administration;
    }

    public int getContactor() {
        return contactor;
    }

    public void setContactor(int contactor) {
        this.contactor = contactor;
    }

    public int getStranger() {
        return stranger;
    }

    public void setStranger(int stranger) {
        this.stranger = stranger;
    }
}
