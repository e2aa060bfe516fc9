/*
 * Holds the integer list for each button of a TV remote: power, volume, mute, channel digits No0
 * to No9, channel step, arrows, OK, return, cancel and input, source, recall, info and aspect
 * keys, plus a TD list that appears in neither sample block. Each list is stored and returned as
 * given without checks, and any key missing from the source leaves its field null. Accessors come
 * grouped by kind, getters first and then setters, except TD, whose pair sits before its field.
 */
package com.ixdavo.ifationcommunity.app.SmartSystem.device_data_analysis.beans.HDLDeviceBean;

import java.util.List;

/**
 * Not Serializable, unlike the music beans, so it cannot go where a Serializable is required as it
 * stands.
 */
public class HDLTVBean {
    /*
    "PowOn": [14,102,0,48],
    "PowOff": [14,102,1,48],
    "Swich": [14,102,28,48],
    "Menu": [14,102,26,48],
    "DesVol": [14,102,2,48],
    "AddVol": [14,102,3,48],
    "Mute": [14,102,4,48],
    "No0": [14,102,5,48],
    "No1": [14,102,6,48],
    "No2": [14,102,7,48],
    "No3": [14,102,8,48],
    "No4": [14,102,9,48],
    "No5": [14,102,10,48],
    "No6": [14,102,11,48],
    "No7": [14,102,12,48],
    "No8": [14,102,13,48],
    "No9": [14,102,14,48],
    "LastCH": [14,102,17,48],
    "NextCH": [14,102,16,48],

    "Up": [14,102,18,48],
    "Right": [14,102,19,48],
    "Left": [14,102,20,48],
    "Down": [14,102,21,48],
    "OK": [14,101,22,48],
    "Return": [14,102,23,48],
    "Cancel": [14,102,24,48],

    "Input": [14,102,40,48],
    "Source": [14,102,25,48],
    "Recall": [14,102,27,48],
    "Info": [14,102,29,48],
    "Aspect": [14,102,30,48]*/

    /**
     * PowOn : [14,102,0,48]
     * PowOff : [14,102,1,48]
     * Swich : [14,102,28,48]
     * Menu : [14,102,26,48]
     * DesVol : [14,102,2,48]
     * AddVol : [14,102,3,48]
     * Mute : [14,102,4,48]
     * No0 : [14,102,5,48]
     * No1 : [14,102,6,48]
     * No2 : [14,102,7,48]
     * No3 : [14,102,8,48]
     * No4 : [14,102,9,48]
     * No5 : [14,102,10,48]
     * No6 : [14,102,11,48]
     * No7 : [14,102,12,48]
     * No8 : [14,102,13,48]
     * No9 : [14,102,14,48]
     * LastCH : [14,102,17,48]
     * NextCH : [14,102,16,48]
     * Up : [14,102,18,48]
     * Right : [14,102,19,48]
     * Left : [14,102,20,48]
     * Down : [14,102,21,48]
     * OK : [14,101,22,48]
     * Return : [14,102,23,48]
     * Cancel : [14,102,24,48]
     * Input : [14,102,40,48]
     * Source : [14,102,25,48]
     * Recall : [14,102,27,48]
     * Info : [14,102,29,48]
     * Aspect : [14,102,30,48]
     */

    private List<Integer> PowOn;
    private List<Integer> PowOff;
    /**
     * Swich copies the sample key letter for letter; keep field and key identical when editing
     * either.
     */
    private List<Integer> Swich;
    private List<Integer> Menu;
    private List<Integer> DesVol;
    /**
     * DesVol and AddVol share their names with HDLDVDBean fields, but the TV sample gives them
     * their own values and the classes are unrelated.
     */
    private List<Integer> AddVol;
    private List<Integer> Mute;
    /**
     * Digits are ten separate fields, not an array, so choosing a digit at run time takes a branch
     * over ten getters.
     */
    private List<Integer> No0;
    private List<Integer> No1;
    private List<Integer> No2;
    private List<Integer> No3;
    private List<Integer> No4;
    private List<Integer> No5;
    private List<Integer> No6;
    private List<Integer> No7;
    private List<Integer> No8;
    private List<Integer> No9;
    private List<Integer> LastCH;
    /**
     * LastCH and NextCH are two unrelated lists; nothing in the class keeps them consistent with
     * each other or with the digit fields.
     */
    private List<Integer> NextCH;
    private List<Integer> Up;
    private List<Integer> Right;
    private List<Integer> Left;
    private List<Integer> Down;
    private List<Integer> OK;
    /**
     * Return compiles as a field name because Java is case-sensitive and only lower-case return is
     * reserved.
     */
    private List<Integer> Return;
    private List<Integer> Cancel;
    /**
     * Each button is its own field with a getter and setter; adding a key means adding all three,
     * as nothing else enumerates the buttons.
     */
    private List<Integer> Input;
    private List<Integer> Source;
    private List<Integer> Recall;
    private List<Integer> Info;
    private List<Integer> Aspect;

    /**
     * TD has no key in either sample block, so it reads null until something assigns it.
     */
    public List<Integer> getTD() {
        return TD;
    }

    public void setTD(List<Integer> TD) {
        this.TD = TD;
    }

    /**
     * Declared after its accessors; placement in the class body has no effect on how the field
     * behaves.
     */
    private List<Integer> TD;

    /**
     * Getters return the stored list itself, not a copy, so editing the returned list edits the
     * bean.
     */
    public List<Integer> getPowOn() {
        return PowOn;
    }

    public List<Integer> getPowOff() {
        return PowOff;
    }

    public List<Integer> getSwich() {
        return Swich;
    }

    public List<Integer> getMenu() {
        return Menu;
    }

    public List<Integer> getDesVol() {
        return DesVol;
    }

    public List<Integer> getAddVol() {
        return AddVol;
    }

    public List<Integer> getMute() {
        return Mute;
    }

    /**
     * Digit getters run from No0 to No9; any digit whose key was absent returns null, so check
     * before reading elements.
     */
    public List<Integer> getNo0() {
        return No0;
    }

    public List<Integer> getNo1() {
        return No1;
    }

    public List<Integer> getNo2() {
        return No2;
    }

    public List<Integer> getNo3() {
        return No3;
    }

    public List<Integer> getNo4() {
        return No4;
    }

    public List<Integer> getNo5() {
        return No5;
    }

    public List<Integer> getNo6() {
        return No6;
    }

    public List<Integer> getNo7() {
        return No7;
    }

    public List<Integer> getNo8() {
        return No8;
    }

    public List<Integer> getNo9() {
        return No9;
    }

    public List<Integer> getLastCH() {
        return LastCH;
    }

    public List<Integer> getNextCH() {
        return NextCH;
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

    public List<Integer> getReturn() {
        return Return;
    }

    public List<Integer> getCancel() {
        return Cancel;
    }

    public List<Integer> getInput() {
        return Input;
    }

    public List<Integer> getSource() {
        return Source;
    }

    public List<Integer> getRecall() {
        return Recall;
    }

    public List<Integer> getInfo() {
        return Info;
    }

    public List<Integer> getAspect() {
        return Aspect;
    }

    /**
     * Setters keep the caller's list reference; later edits to that list show through the matching
     * getter, and passing null clears the button.
     */
    public void setPowOn(List<Integer> PowOn) {
        this.PowOn = PowOn;
    }

    public void setPowOff(List<Integer> PowOff) {
        this.PowOff = PowOff;
    }

    public void setSwich(List<Integer> Swich) {
        this.Swich = Swich;
    }

    public void setMenu(List<Integer> Menu) {
        this.Menu = Menu;
    }

    public void setDesVol(List<Integer> DesVol) {
        this.DesVol = DesVol;
    }

    public void setAddVol(List<Integer> AddVol) {
        this.AddVol = AddVol;
    }

    public void setMute(List<Integer> Mute) {
        this.Mute = Mute;
    }

    /**
     * Setting a digit replaces only that digit's list; the other nine keep what they held.
     */
    public void setNo0(List<Integer> No0) {
        this.No0 = No0;
    }

    public void setNo1(List<Integer> No1) {
        this.No1 = No1;
    }

    public void setNo2(List<Integer> No2) {
        this.No2 = No2;
    }

    public void setNo3(List<Integer> No3) {
        this.No3 = No3;
    }

    public void setNo4(List<Integer> No4) {
        this.No4 = No4;
    }

    public void setNo5(List<Integer> No5) {
        this.No5 = No5;
    }

    public void setNo6(List<Integer> No6) {
        this.No6 = No6;
    }

    public void setNo7(List<Integer> No7) {
        this.No7 = No7;
    }

    public void setNo8(List<Integer> No8) {
        this.No8 = No8;
    }

    public void setNo9(List<Integer> No9) {
        this.No9 = No9;
    }

    public void setLastCH(List<Integer> LastCH) {
        this.LastCH = LastCH;
    }

    public void setNextCH(List<Integer> NextCH) {
        this.NextCH = NextCH;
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

    public void setReturn(List<Integer> Return) {
        this.Return = Return;
    }

    public void setCancel(List<Integer> Cancel) {
        this.Cancel = Cancel;
    }

    public void setInput(List<Integer> Input) {
        this.Input = Input;
    }

    public void setSource(List<Integer> Source) {
        this.Source = Source;
    }

    public void setRecall(List<Integer> Recall) {
        this.Recall = Recall;
    }

    public void setInfo(List<Integer> Info) {
        this.Info = Info;
    }

    /**
     * Aspect's setter closes the setter group; TD's setter sits earlier, beside its getter.
     */
    public void setAspect(List<Integer> Aspect) {
        this.Aspect = Aspect;
    }

}
