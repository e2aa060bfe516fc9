/*
 * Holds three integer lists named Open, Closs and Stop, each with a getter and a setter that store
 * and return the given list reference as it is.
 */
package com.vallavel.entity;

import java.util.List;

public class HDLCurtainBean {

    /**
     * Each list stays null until its setter is called.
     */
    private List<Integer> Open;
    private List<Integer> Closs;
    private List<Integer> Stop;

    public List<Integer> getOpen() {
        return Open;
    }

    public void setOpen(List<Integer> Open) {
        this.Open = Open;
    }

    public List<Integer> getCloss() {
        return Closs;
    }

    public void setCloss(List<Integer> Closs) {
        this.Closs = Closs;
    }

    public List<Integer> getStop() {
        return Stop;
    }

    public void setStop(List<Integer> Stop) {
        this.Stop = Stop;
    }
}
