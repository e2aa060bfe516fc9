/*
 * Creating the event also writes its flag under "Login"/"SP_IsNewVersion", so isNewVersion can
 * read the state back without an event; a missing key reads as false.
 */
package com.ixdavo.ifationcommunity.app.rxutil;

import com.ixdavo.ifationcommunity.app.UbiApplication;
import com.ixdavo.ifationcommunity.util.SharedPreferencesUtil;

public class RxForNewVersion extends RxBusEventBase {

    public RxForNewVersion(boolean b) {
        super(b);
        // Written on construction, so the flag is saved even when no subscriber receives the
        // event.
        setNewVersion(b);
    }

    public static boolean isNewVersion() {
        boolean isNewVersion = isShowBySP("Login", "SP_IsNewVersion");
        return isNewVersion;
    }

    public static void setNewVersion(boolean newVersion) {
        SharedPreferencesUtil.saveObject(UbiApplication.getInstance().getApplicationContext(),
                 "Login", "SP_IsNewVersion", newVersion);
    }

}
