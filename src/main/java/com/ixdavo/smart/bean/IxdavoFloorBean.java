/*
 * Holds a user's houses as a three-level tree of plain getters and setters: each house holds
 * floors, and each floor holds zones with an id and a name. Every level implements Serializable,
 * so the tree can be serialized when its lists are too.
 */
package com.ixdavo.smart.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 用户房屋楼层信息：houseList -> floorList -> zoneList
 */
public class IxdavoFloorBean implements Serializable {

    /**
     * Null until set; code walking the tree has to check each list level for null.
     */
    private List<HouseListBean> houseList;

    public List<HouseListBean> getHouseList() {
        return houseList;
    }

    public void setHouseList(List<HouseListBean> houseList) {
        this.houseList = houseList;
    }

    /**
     * Each house keeps only its floor list.
     */
    public static class HouseListBean implements Serializable {
        private List<FloorListBean> floorList;

        public List<FloorListBean> getFloorList() {
            return floorList;
        }

        public void setFloorList(List<FloorListBean> floorList) {
            this.floorList = floorList;
        }
    }

    public static class FloorListBean implements Serializable {
        private int floorId;//楼层ID
        private List<ZoneListBean> zoneList;

        public int getFloorId() {
            return floorId;
        }

        public void setFloorId(int floorId) {
            this.floorId = floorId;
        }

        public List<ZoneListBean> getZoneList() {
            return zoneList;
        }

        public void setZoneList(List<ZoneListBean> zoneList) {
            this.zoneList = zoneList;
        }
    }

    public static class ZoneListBean implements Serializable {
        /**
         * Defaults to 0 when not set, like floorId.
         */
        private int zoneId;//分区ID
        private String zoneName;//分区名称

        public int getZoneId() {
            return zoneId;
        }

        public void setZoneId(int zoneId) {
            this.zoneId = zoneId;
        }

        public String getZoneName() {
            return zoneName;
        }

        public void setZoneName(String zoneName) {
            this.zoneName = zoneName;
        }
    }
}
