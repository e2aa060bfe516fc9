/*
 * Wraps a list of entries, each with five string values: tid, camera_name, call_code, enable and
 * time_enable. Only getters are declared, so an instance made with new has a null list and null
 * strings. enable and time_enable are text, not booleans, so compare them as strings.
 */
package com.ixdavo.ifationcommunity.app.comunication.bean;

import java.util.List;

public class DoorCameraListBean {

    private List<Detail> list;

    public List<Detail> getList() {
        return list;
    }

    public static class Detail {

        private String tid;
        private String camera_name;
        private String call_code;
        private String enable;
        private String time_enable;

        public String getTid() {
            return tid;
        }

        public String getCamera_name() {
            return camera_name;
        }

        public String getCall_code() {
            return call_code;
        }

        public String getEnable() {
            return enable;
        }

        public String getTime_enable() {
            return time_enable;
        }
    }
}
