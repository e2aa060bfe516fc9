/*
 * Holds one integer list for each of 21 key names, such as PowOn, Play, Subtitle and OK, with a
 * setter and a getter for each. Every setter stores the caller's list reference and every getter
 * returns that same reference. There is no other logic, so the bean only carries the data.
 */
package com.vallavel.entity;

import java.util.List;

public class HDLDVDBean {

    /**
     * Every field starts null, and its getter returns null until its setter runs, so callers must
     * check before reading elements.
     */
    private List<Integer> PowOn;
    private List<Integer> PowOff;
    private List<Integer> DesVol;
    private List<Integer> AddVol;
    private List<Integer> Out;
    private List<Integer> Menu;
    private List<Integer> Subtitle;
    private List<Integer> Return;
    private List<Integer> Fast;
    private List<Integer> Rewind;
    private List<Integer> Play;
    private List<Integer> Sound;
    private List<Integer> Mute;
    private List<Integer> Next;
    private List<Integer> Last;
    private List<Integer> Stop;
    private List<Integer> Up;
    private List<Integer> Right;
    private List<Integer> Left;
    private List<Integer> Down;
    /**
     * OK sits with Up, Right, Left and Down; its accessors are setOK and getOK, matching the
     * field's capitals.
     */
    private List<Integer> OK;

    /**
     * The list is not copied, so later changes the caller makes to it show through getPowOn.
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

    /**
     * Return is a field name here, not the keyword, since Java identifiers are case-sensitive.
     */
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

    /**
     * This Stop is unrelated to HDLCurtainBean's Stop field; the two classes share no supertype.
     */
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
     * Getters hand back the stored list itself, so a caller that changes it also changes this
     * bean's state.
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

    /**
     * The class does not override equals, hashCode or toString, so two beans holding equal lists
     * compare unequal and print as object references.
     */
    public List<Integer> getOK() {
        return OK;
    }
}
