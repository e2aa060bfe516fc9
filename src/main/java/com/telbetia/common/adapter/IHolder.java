/*
 * Holder contract for setting and reading one bound bean.
 */
package com.telbetia.common.adapter;

public interface IHolder<JavaBean> {

    void setBean(JavaBean bean);

    JavaBean getBean();

}
