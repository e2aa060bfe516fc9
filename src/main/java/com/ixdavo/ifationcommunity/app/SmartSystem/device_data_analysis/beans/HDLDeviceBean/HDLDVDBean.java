/*
 * Holds the integer list for each button of a DVD remote, one field per key of the sample block:
 * power on and off, volume down and up, menu, subtitle, return, fast, rewind, play, sound, mute,
 * next, last, stop, four arrows and OK, twenty-one in all. Every list is stored and returned as
 * given; nothing checks its length or contents, and a key absent from the source leaves its field
 * null.
 */
package com.ixdavo.ifationcommunity.app.SmartSystem.device_data_analysis.beans.HDLDeviceBean;

import java.util.List;

/**
 * Not Serializable, unlike the music beans, so it cannot go anywhere a Serializable is required
 * without changing the class.
 */
public class HDLDVDBean {

    /*
    {
    "PowOn": [14,101,0,48],
    "PowOff": [14,101,1,48],
    "DesVol": [14,101,2,48],
    "AddVol": [14,101,3,48],
    "Out": [14,101,4,48],
    "Menu": [14,101,6,48],
    "Subtitle": [14,101,30,48],
    "Return": [14,101,5,48],
    "Fast": [14,101,7,48],
    "Rewind": [14,101,8,48],
    "Play": [14,101,9,48],
    "Sound": [14,101,26,48],
    "Mute": [14,101,10,48],
    "Next": [14,101,11,48],
    "Last": [14,101,12,48],
    "Stop": [14,101,13,48],
    "Up": [14,101,14,48],
    "Right": [14,101,15,48],
    "Left": [14,101,16,48],
    "Down": [14,101,17,48],
    "OK": [14,101,18,48]
    }
     */


    /**
     * PowOn : [14,101,0,48]
     * PowOff : [14,101,1,48]
     * DesVol : [14,101,2,48]
     * AddVol : [14,101,3,48]
     * Out : [14,101,4,48]
     * Menu : [14,101,6,48]
     * Subtitle : [14,101,30,48]
     * Return : [14,101,5,48]
     * Fast : [14,101,7,48]
     * Rewind : [14,101,8,48]
     * Play : [14,101,9,48]
     * Sound : [14,101,26,48]
     * Mute : [14,101,10,48]
     * Next : [14,101,11,48]
     * Last : [14,101,12,48]
     * Stop : [14,101,13,48]
     * Up : [14,101,14,48]
     * Right : [14,101,15,48]
     * Left : [14,101,16,48]
     * Down : [14,101,17,48]
     * OK : [14,101,18,48]
     */

    private List<Integer> PowOn;
    /**
     * Field names copy the sample keys letter for letter, capitals included, so the accessors read
     * getPowOff and setPowOff.
     */
    private List<Integer> PowOff;
    private List<Integer> DesVol;
    private List<Integer> AddVol;
    private List<Integer> Out;
    private List<Integer> Menu;
    private List<Integer> Subtitle;
    /**
     * Return is a legal name because Java is case-sensitive and only lower-case return is
     * reserved; the accessors become getReturn and setReturn.
     */
    private List<Integer> Return;
    private List<Integer> Fast;
    private List<Integer> Rewind;
    private List<Integer> Play;
    private List<Integer> Sound;
    private List<Integer> Mute;
    private List<Integer> Next;
    private List<Integer> Last;
    /**
     * HDLTVBean declares its own fields with many of the same names; the two classes share no
     * supertype, so editing one leaves the other unchanged.
     */
    private List<Integer> Stop;
    private List<Integer> Up;
    private List<Integer> Right;
    private List<Integer> Left;
    private List<Integer> Down;
    /**
     * OK is the last of the twenty-one fields; adding a button takes one field plus its getter and
     * setter, since nothing else in the class lists the buttons.
     */
    private List<Integer> OK;

    /**
     * Setters keep the caller's list reference rather than a copy, so later edits to that list
     * show through the matching getter.
     */
    public void setPowOn(List<Integer> PowOn) {
        this.PowOn = PowOn;
    }

    public void setPowOff(List<Integer> PowOff) {
        this.PowOff = PowOff;
    }

    public void setDesVol(List<Integer> DesVol) {
        this.DesVol = DesVol;
    }

    public void setAddVol(List<Integer> AddVol) {
        this.AddVol = AddVol;
    }

    public void setOut(List<Integer> Out) {
        this.Out = Out;
    }

    public void setMenu(List<Integer> Menu) {
        this.Menu = Menu;
    }

    public void setSubtitle(List<Integer> Subtitle) {
        this.Subtitle = Subtitle;
    }

    public void setReturn(List<Integer> Return) {
        this.Return = Return;
    }

    public void setFast(List<Integer> Fast) {
        this.Fast = Fast;
    }

    public void setRewind(List<Integer> Rewind) {
        this.Rewind = Rewind;
    }

    public void setPlay(List<Integer> Play) {
        this.Play = Play;
    }

    public void setSound(List<Integer> Sound) {
        this.Sound = Sound;
    }

    public void setMute(List<Integer> Mute) {
        this.Mute = Mute;
    }

    public void setNext(List<Integer> Next) {
        this.Next = Next;
    }

    public void setLast(List<Integer> Last) {
        this.Last = Last;
    }

    public void setStop(List<Integer> Stop) {
        this.Stop = Stop;
    }

    public void setUp(List<Integer> Up) {
        this.Up = Up;
    }

    public void setRight(List<Integer> Right) {
        this.Right = Right;
    }

    public void setLeft(List<Integer> Left) {
        this.Left = Left;
    }

    public void setDown(List<Integer> Down) {
        this.Down = Down;
    }

    public void setOK(List<Integer> OK) {
        this.OK = OK;
    }

    /**
     * Getters return the stored list itself; changing the returned list changes this bean, and a
     * field never set returns null.
     */
    public List<Integer> getPowOn() {
        return PowOn;
    }

    public List<Integer> getPowOff() {
        return PowOff;
    }

    public List<Integer> getDesVol() {
        return DesVol;
    }

    public List<Integer> getAddVol() {
        return AddVol;
    }

    public List<Integer> getOut() {
        return Out;
    }

    public List<Integer> getMenu() {
        return Menu;
    }

    public List<Integer> getSubtitle() {
        return Subtitle;
    }

    public List<Integer> getReturn() {
        return Return;
    }

    public List<Integer> getFast() {
        return Fast;
    }

    public List<Integer> getRewind() {
        return Rewind;
    }

    public List<Integer> getPlay() {
        return Play;
    }

    public List<Integer> getSound() {
        return Sound;
    }

    public List<Integer> getMute() {
        return Mute;
    }

    public List<Integer> getNext() {
        return Next;
    }

    public List<Integer> getLast() {
        return Last;
    }

    public List<Integer> getStop() {
        return Stop;
    }

    public List<Integer> getUp() {
        return Up;
    }

    public List<Integer> getRight() {
        return Right;
    }

    public List<Integer> getLeft() {
        return Left;
    }

    public List<Integer> getDown() {
        return Down;
    }

    public List<Integer> getOK() {
        return OK;
    }
}
