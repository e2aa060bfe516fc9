/*
 * Shows a focusable popup menu, inflated from popup_settings and sized to half the screen width
 * plus ten pixels, whose rows open the Mine, SettingsActivity and ContactsActivity screens and
 * then dismiss the popup. The exit row shuts the app down instead: it stops the UbiLinphoneService
 * and the Linphone core, finishes the host activity, turns automatic login off and ends the
 * process. Releasing a touch above the menu panel also dismisses the popup.
 */
package com.ixdavo.ifationcommunity.app.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.ixdavo.ifationcommunity.R;
import com.ixdavo.ifationcommunity.app.SettingsActivity;
import com.ixdavo.ifationcommunity.app.comunication.fragment.ContactsActivity;
import com.ixdavo.ifationcommunity.app.mine.Mine;
import com.ixdavo.ifationcommunity.util.SharedPreferencesUtil;

import org.linphone.UbiLinphoneManager;
import org.linphone.UbiLinphoneService;
import org.linphone.core.Core;

public class SettingsPopupWindow extends PopupWindow {

    private View mMenuView;

    private Button btn_cancel;

    private View.OnClickListener mOnClickListener;

    private Activity mActivity;

    @SuppressLint("InflateParams")
    public SettingsPopupWindow(final Activity context, final View.OnClickListener itemsOnClick) {
        super(context);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mActivity = context;
        mMenuView = inflater.inflate(R.layout.popup_settings, null);
        this.mOnClickListener = itemsOnClick;

        // 弹出窗体的宽取屏幕宽度的一半
          int H = context.getWindowManager().getDefaultDisplay().getHeight();
          int W = context.getWindowManager().getDefaultDisplay().getWidth();

        setContentView(mMenuView);
        // The width works out to W/2 + 10, so a 1080-pixel-wide display gives a 550-pixel popup.
        this.setWidth(W/2 + 10);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体可点击
        setFocusable(true);
        // mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
        mMenuView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // The panel's top edge within the inflated root marks the menu boundary, so a
                // release with y above it counts as a tap outside the menu. Returning true
                // consumes every touch on the root, including downs and moves.
                int height = mMenuView.findViewById(R.id.pop_layout).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                return true;
            }
        });

        setBackgroundDrawable(context.getResources().getDrawable(R.mipmap.test_dialog));

        mMenuView.findViewById(R.id.private_mine).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.startActivity(new Intent(context,Mine.class));
                dismiss();
            }
        });

        mMenuView.findViewById(R.id.private_set_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.startActivity(new Intent(context,SettingsActivity.class));
                dismiss();
            }
        });

        mMenuView.findViewById(R.id.private_contacts).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              context.startActivity(new Intent(context,ContactsActivity.class));
              dismiss();
            }
        });

        mMenuView.findViewById(R.id.private_exit_rl).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The service is stopped first, then the core, and the core is touched only when
                // the manager still returns one, because the getter can give null.
                mActivity.stopService(new Intent(Intent.ACTION_MAIN).setClass(mActivity, UbiLinphoneService.class));
                Core lc = UbiLinphoneManager.getLcIfManagerNotDestroyedOrNull();
                if(lc != null) {
                    lc.stop();
                }

                mActivity.finish();
                // This must run before System.exit, because exit ends the process. commit() writes
                // synchronously, so the flag is already stored when the process dies.
                setAutoLogin(false);
                System.exit(0);

            }
        });
    }

    /**
     * The clear call comes before the write, so it cannot undo the autologin flag. The boolean
     * returned by commit() is ignored.
     */
    public void setAutoLogin(boolean login) {
        SharedPreferencesUtil.clear(mActivity);
        SharedPreferences.Editor editor = mActivity.getSharedPreferences(
                "Login", Context.MODE_PRIVATE).edit();
        editor.putBoolean("autologin", login);
        editor.commit();
    }
}
