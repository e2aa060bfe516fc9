/*
 * Plain data holder of nine private fields, each read and written through a matching getter and
 * setter with no checks or other logic. Unlike the list beans, it does not extend BaseDataBean.
 */
package com.ixdavo.smart.bean.data;

/**
 * There is no declared constructor, so a new instance has code, isSe, nm and ch at zero and fid,
 * rid, na, ty and id null until a setter runs.
 */
public class SpeDev485Bean {
    private int code;
    private int isSe;
    private String fid;
    private String rid;
    private String na;
    private String ty;
    private long nm;
    private long ch;
    private String id;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getIsSe() {
        return isSe;
    }

    public void setIsSe(int isSe) {
        this.isSe = isSe;
    }

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getNa() {
        return na;
    }

    public void setNa(String na) {
        this.na = na;
    }

    public String getTy() {
        return ty;
    }

    public void setTy(String ty) {
        this.ty = ty;
    }

    public long getNm() {
        return nm;
    }

    public void setNm(long nm) {
        this.nm = nm;
    }

    public long getCh() {
        return ch;
    }

    public void setCh(long ch) {
        this.ch = ch;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
