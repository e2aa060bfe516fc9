/*
 * Holds a list of call entries, each with an int type and a calldate string; only getters exist,
 * so the list is read but not replaced here.
 */
package com.ixdavo.ifationcommunity.app.adapter;

import java.util.List;

public class ConversationDetail {

    private List<ConversationDetailParams> params;

    public List<ConversationDetailParams> getParams() {
        return params;
    }

    public static class ConversationDetailParams {

        private int type;
        private String calldate;

        public int getType() {
            return type;
        }

        public String getCalldate() {
            return calldate;
        }
    }
}
