/*
 * Holds the BaseBean header plus params carrying starttime and endtime as Strings, exposed through
 * getters only.
 */
package com.ixdavo.ifationcommunity.app.comunication.bean;

public class DetailResponseInfo extends BaseBean {

    private DetailResponseParams params;

    public DetailResponseParams getParams() {
        return params;
    }

    public static class DetailResponseParams {

        private String starttime;
        private String endtime;

        public String getStarttime() {
            return starttime;
        }

        public String getEndtime() {
            return endtime;
        }
    }
}
