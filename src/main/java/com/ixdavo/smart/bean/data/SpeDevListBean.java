/*
 * Extends BaseDataBean with a single SpeDev485Bean in dl rather than a list as in the sibling
 * beans, plus an int ind that stays 0 until set.
 */
package com.ixdavo.smart.bean.data;

public class SpeDevListBean extends BaseDataBean {
    private SpeDev485Bean dl;
    private int ind;

    public SpeDev485Bean getDl() {
        return dl;
    }

    public void setDl(SpeDev485Bean dl) {
        this.dl = dl;
    }

    public int getInd() {
        return ind;
    }

    public void setInd(int ind) {
        this.ind = ind;
    }
}
