/*
 * Holds one shop's delivery option: the shop id, its delivery money as text, and the goods it
 * covers, each with a selection flag.
 */
package com.ixdavo.ifationcommunity.app.activity.lifeonline.bean;

import java.util.List;

public class ExpressTypeItemBean {

    private int shopId;
    private String deliveryMoney;
    /**
     * No initializer or setter exists, so this stays null unless the code that fills the object
     * sets it.
     */
    private List<GoodsItem> goods;

    public int getShopId() {
        return shopId;
    }

    public String getDeliveryMoney() {
        return deliveryMoney;
    }

    public List<GoodsItem> getGoods() {
        return goods;
    }

    public static class GoodsItem {

        private int goodsId;
        private String goodsName;
        /**
         * check is the only field with a setter, so it is the one value callers can change after
         * the object is filled.
         */
        private boolean check;

        public int getGoodsId() {
            return goodsId;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public boolean isCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }
    }
}
