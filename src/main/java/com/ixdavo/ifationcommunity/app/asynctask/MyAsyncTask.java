/*
 * Replaces the locally stored passcards with those from a login result. onPreExecute empties the
 * table on the UI thread, then doInBackground writes each passcard from loginBean with
 * createOrUpdate. doInBackground returns null and onPostExecute adds nothing.
 */
package com.ixdavo.ifationcommunity.app.asynctask;

import android.os.AsyncTask;

import com.ixdavo.ifationcommunity.app.comunication.bean.LoginBean;
import com.ixdavo.ifationcommunity.app.db.DbHelper;
import com.ixdavo.ifationcommunity.app.db.model.ReceivePassInfo;

import java.sql.SQLException;

public class MyAsyncTask extends AsyncTask<Void, Integer, Boolean> {

    private LoginBean loginBean;

    public MyAsyncTask(LoginBean loginBean) {
        this.loginBean = loginBean;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {

        try {
            for (int i = 0; i < loginBean.getPasscards().size(); i++) {
                // An SQLException ends the loop, so cards after the failing one are not stored
                // even though the table was already cleared.
                DbHelper.getInstance().getAllDao(ReceivePassInfo.ReceiveParamsBean.class).createOrUpdate(loginBean.getPasscards().get(i));
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        //先清空本地数据库
        try {
            // This runs before doInBackground, so the later writes start from an empty table.
            DbHelper.getInstance().getAllDao(ReceivePassInfo.ReceiveParamsBean.class).executeRaw("delete from recive_params");
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        super.onPostExecute(aBoolean);
    }
}
