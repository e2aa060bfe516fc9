/*
 * Reply with an int code, a message and data held as a Gson JsonElement, left unparsed so an
 * object, array, primitive or JSON null all fit.
 */
package com.ixdavo.ifationcommunity.app.entity;

import com.google.gson.JsonElement;

public class VoiceResultCode {

    private int code;
    private String message;
    private JsonElement data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public JsonElement getData() {
        return data;
    }
}
