/*
 * Home-screen list event whose badge state is saved for some items, so the badge can be restored
 * later.
 */
package com.ixdavo.ifationcommunity.app.rxutil;

public class RxForHomeFrag extends RxForList {

    public static final int ITEM_PASSCARD = 1;

    public static final int ITEM_ZJTX = 2;

    public static final int ITEM_DEVICE = 4;

    public static final int ITEM_DOOR = 5;

    public static final int ITEM_ALL = -1;

    public RxForHomeFrag(boolean b, int pos) {
        super(b, pos);
    }

    public RxForHomeFrag(int mode) {
        super(mode);
    }

    /**
     * Maps the item to a key in the "Login" preferences. ITEM_ALL and any unlisted position leave
     * the key empty, so nothing is saved; for example pos 4 saves b under SP_IsDevAlarmMsg.
     */
    @Override
    public void savePointPosition(boolean b, int pos) {
        String key = "";
        if (pos == ITEM_PASSCARD)
            key = "SP_RecvNewPassCard";
        else if (pos == ITEM_ZJTX)
            key = "SP_IsNewMsg";
        else if (pos == ITEM_DEVICE)
            key = "SP_IsDevAlarmMsg";
        else if (pos == ITEM_DOOR)
            key = "SP_IsDoorAlarmMsg";

        if (!key.equals(""))
            saveSP("Login", key, b);

    }
}
