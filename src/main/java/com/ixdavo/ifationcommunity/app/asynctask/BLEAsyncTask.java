/*
 * Builds one combined passcard frame for a community from passcards stored in the local database.
 * In the background it reads every stored pass record and keeps those for the community id taken
 * from housesData whose time window contains now. It then ORs the middle 16 bytes of each kept
 * card and wraps the result with the first valid card's header and trailer. The frame goes to the
 * listener from the worker thread, or null is sent when nothing qualifies or the query fails, and
 * onPostExecute adds nothing.
 */
package com.ixdavo.ifationcommunity.app.asynctask;

import android.os.AsyncTask;

import com.ixdavo.ifationcommunity.app.db.DbHelper;
import com.ixdavo.ifationcommunity.app.db.model.ReceivePassInfo;
import com.ixdavo.ifationcommunity.app.interfaces.OnItemListener;
import com.ixdavo.ifationcommunity.util.ByteUtil;
import com.ixdavo.ifationcommunity.util.DateUtil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Locale;

public class BLEAsyncTask extends AsyncTask<Void, Integer, ArrayList<ReceivePassInfo.ReceiveParamsBean>> {
    private OnItemListener listener;
    private ArrayList<String> validPasscard = null;
    private String housesData = null;

    public BLEAsyncTask(OnItemListener listener, String housesData) {
        this.listener = listener;
        // The first 8 characters are dropped and the rest is upper-cased, so a shorter string
        // throws here and the remainder must parse as the integer community id.
        this.housesData = housesData.substring(8).toUpperCase(Locale.US);

        if (validPasscard == null) {
            validPasscard = new ArrayList<String>();
        }
    }

    @Override
    protected ArrayList<ReceivePassInfo.ReceiveParamsBean> doInBackground(Void... params) {
        long currentTime = System.currentTimeMillis();
        try {
            ArrayList<ReceivePassInfo.ReceiveParamsBean> datas = (ArrayList<ReceivePassInfo.ReceiveParamsBean>) DbHelper.getInstance().getAllDao(ReceivePassInfo.ReceiveParamsBean.class).queryForAll();    //从本地数据库中得到数据
            if (datas != null && datas.size() > 0) {

                for (int j = 0; j < datas.size(); j++) {
                    Long startTime = DateUtil.dateToStamp(datas.get(j).getStarttime());
                    Long endTime = DateUtil.dateToStamp(datas.get(j).getEndtime());
                    // A non-numeric remainder throws NumberFormatException, which the SQLException
                    // handler does not catch.
                    int housesDataId = Integer.parseInt(housesData);
                    if (startTime != null && endTime != null && housesDataId == datas.get(j).getXqid()) {
                        // Both bounds are exclusive, so a pass whose start or end equals now is
                        // skipped, as is any record whose dates convert to null.
                        if (currentTime < endTime && currentTime > startTime) {
                            validPasscard.add(datas.get(j).getPasscard());
                        }
                    }
                }
                if (validPasscard != null && validPasscard.size() > 0) {
                    String[] validPasscards = new String[validPasscard.size()];
                    for (int i = 0; i < validPasscard.size(); i++) {
                        String str = validPasscard.get(i);
                        // Hex characters 30 to 61 form the 16-byte middle field, so each stored
                        // passcard needs at least 66 characters.
                        String ListStr = str.substring(30, 62);
                        validPasscards[i] = ListStr;
                    }

                    // OR together the valid bytes of all passcards
                    byte[] totalValidBytess = new byte[16];
                    // Each slice must decode to no more than 16 bytes. For example, last bytes
                    // 0x01 and 0x04 merge to 0x05, so a bit set in any valid card is set in the
                    // result.
                    for (int b = 0; b < validPasscards.length; b++) {
                        byte[] x = ByteUtil.hexStringToBytes(validPasscards[b]);
                        for (int i = 0; i < x.length; i++) {
                            totalValidBytess[i] |= x[i];
                        }
                    }

                    // The header and trailer come only from the first valid card, and the other
                    // cards add just their middle bytes.
                    String headers = validPasscard.get(0).substring(0, 30);
                    byte[] heads = ByteUtil.hexStringToBytes(headers);

                    String ends = validPasscard.get(0).substring(62, 66);
                    byte[] endder = ByteUtil.hexStringToBytes(ends);

                    // 1 prefix byte + 15 header bytes + 16 merged bytes + 2 trailer bytes = 34,
                    // with two hex characters per byte.
                    byte[] heads1 = new byte[34];
                    heads1[0] = (byte) 0x04;
                    System.arraycopy(heads, 0, heads1, 1, heads.length);

                    System.arraycopy(totalValidBytess, 0, heads1, 1 + heads.length, totalValidBytess.length);

                    System.arraycopy(endder, 0, heads1, 1 + heads.length + totalValidBytess.length, endder.length);
                    // This runs on the background thread, so the listener must not touch views
                    // directly.
                    listener.call(heads1);
                    return datas;
                }
                // Records exist, but none is valid for this community at this time.
                listener.call(null);
                return null;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // Reached when the table is empty or the query throws.
        listener.call(null);
        return null;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(ArrayList<ReceivePassInfo.ReceiveParamsBean> receiveParamsBeans) {
        super.onPostExecute(receiveParamsBeans);
    }
}
