/*
 * Holds 32 integer lists, one per key name: PowOn, PowOff, Swich, Menu, DesVol, AddVol, Mute, the
 * digits No0 to No9, LastCH, NextCH, the arrows Up, Right, Left and Down with OK, then Return,
 * Cancel, Input, Source, Recall, Info, Aspect and TD. Each has a getter and a setter that store
 * and return the list reference unchanged. Many names match HDLDVDBean's, but the two classes
 * share no supertype, so code handling both must call each class's own accessors.
 */
package com.vallavel.entity;

import java.util.List;

public class HDLTVBean {

    /**
     * All 32 fields start null; a getter returns null until its setter is called, so each key must
     * be checked before its elements are read.
     */
    private List<Integer> PowOn;
    private List<Integer> PowOff;
    private List<Integer> Swich;
    private List<Integer> Menu;
    private List<Integer> DesVol;
    private List<Integer> AddVol;
    private List<Integer> Mute;
    /**
     * The digits are ten separate fields rather than an array, so code selecting a digit must map
     * it to its own accessor, for example 7 to getNo7 and setNo7.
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
    /**
     * LastCH and NextCH end in capitals, and their accessors, getLastCH and setNextCH for example,
     * keep the same spelling.
     */
    private List<Integer> LastCH;
    private List<Integer> NextCH;
    private List<Integer> Up;
    private List<Integer> Right;
    private List<Integer> Left;
    private List<Integer> Down;
    private List<Integer> OK;
    private List<Integer> Return;
    private List<Integer> Cancel;
    private List<Integer> Input;
    private List<Integer> Source;
    private List<Integer> Recall;
    private List<Integer> Info;
    private List<Integer> Aspect;
    /**
     * TD is declared last, yet its getter and setter come first in the class; member order has no
     * effect on behaviour.
     */
    private List<Integer> TD;

    /**
     * Returns the stored list itself, so changes made through it show in this bean.
     */
    public List<Integer> getTD() {
        return TD;
    }

    public void setTD(List<Integer> TD) {
        this.TD = TD;
    }

    /**
     * Like every getter here, this returns the field directly with no copy and no default for
     * null.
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
     * The digit getters run in order from getNo0 to getNo9, each returning only its own field.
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

    /**
     * Returns the OK list; the accessor names keep the field's capitals, getOK and setOK.
     */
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
     * Setters assign the caller's list without copying, so later changes to that list show here;
     * passing null clears the key.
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
     * Each digit setter writes only its own field, so setting No1 leaves the other nine digit
     * lists unchanged.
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

    /**
     * Replaces only the OK list; the arrow lists Up, Right, Left and Down each need their own
     * setter call.
     */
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
     * The last setter in the class, written like the others: it stores the reference and does
     * nothing else.
     */
    public void setAspect(List<Integer> Aspect) {
        this.Aspect = Aspect;
    }
}
