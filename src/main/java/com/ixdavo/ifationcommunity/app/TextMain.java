/*
 * Builds and prints a sample JSON envelope. Gson's JsonObject.addProperty replaces an existing
 * key, so "doorid" ends as 6. That object is wrapped in an array and embedded as a string under
 * "params". FROM is the stored SIP account, or null when no application instance exists.
 */
package com.ixdavo.ifationcommunity.app;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public class TextMain {

    public static void main(String[] args) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("doorid", 1);
        jsonObject.addProperty("doorid", 2);
        jsonObject.addProperty("doorid", 6);

        JsonArray array = new JsonArray();
        array.add(jsonObject);

        String mySipAccount = UbiApplication.getInstance() != null
                ? UbiApplication.getInstance().getMySipAccount() : null;
        JsonObject jsonObject1 = new JsonObject();
        jsonObject1.addProperty("FROM", mySipAccount);
        jsonObject1.addProperty("TO", "TO");
        jsonObject1.addProperty("TV", 1);
        jsonObject1.addProperty("SEQ", 1001);
        jsonObject1.addProperty("params", array.toString());
        System.out.println(jsonObject1.toString());
    }

}
