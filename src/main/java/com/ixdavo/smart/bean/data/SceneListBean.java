/*
 * Extends BaseDataBean with one List of Scene485Bean in sl, reached only through a plain getter
 * and setter.
 */
package com.ixdavo.smart.bean.data;

import java.util.List;

public class SceneListBean extends BaseDataBean {
    private List<Scene485Bean> sl;

    public List<Scene485Bean> getSl() {
        return sl;
    }

    public void setSl(List<Scene485Bean> sl) {
        this.sl = sl;
    }
}
