/*
 * The constructor builds a white vertical container with rounded corners holding two stacked
 * vertical sections. Its last step calls the subclass's initView(). At that moment the subclass's
 * own field initialisers have not yet run, because a superclass constructor runs before them. Any
 * subclass field set in its declaration is therefore still null or 0 inside initView. Clicks on
 * views wired to dialogOnclickListener reach initEvent by view id. showDialog and dismiss do
 * nothing while defaultDialog is null.
 */
package com.ixdavo.ifationcommunity.app.dialogfrag.defaultitem;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.LinearLayout;

import com.ixdavo.ifationcommunity.app.interfaces.OnResultListener;

/**
 * Builds a dialog from two parts: subclasses add their views to dialogLayoutUp (title and
 * content) and dialogLayoutDown (buttons) in initView(), create defaultDialog around
 * baseDialogLayout, and answer clicks in initEvent(id) for views given dialogOnclickListener.
 */
public abstract class DialogHolder {
    protected Context context;
    protected OnResultListener resultListener;
    protected LinearLayout baseDialogLayout;
    protected LinearLayout dialogLayoutUp;
    protected LinearLayout dialogLayoutDown;
    protected DefaultDialog defaultDialog;
    /**
     * One listener is shared by every clickable view, and only the view id selects the action. Ids
     * must therefore be distinct within one dialog.
     */
    protected View.OnClickListener dialogOnclickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            initEvent(v.getId());
        }
    };

    public DialogHolder(Context context, OnResultListener resultListener) {
        this.context = context;
        this.resultListener = resultListener;
        // density converts dp to pixels. The corner radius of 8 * density is 8 dp, which gives 24
        // px at density 3.0.
        float density = context.getResources().getDisplayMetrics().density;

        baseDialogLayout = new LinearLayout(context);
        baseDialogLayout.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(8 * density);
        baseDialogLayout.setBackground(background);

        dialogLayoutUp = new LinearLayout(context);
        dialogLayoutUp.setOrientation(LinearLayout.VERTICAL);
        baseDialogLayout.addView(dialogLayoutUp, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        dialogLayoutDown = new LinearLayout(context);
        dialogLayoutDown.setOrientation(LinearLayout.VERTICAL);
        baseDialogLayout.addView(dialogLayoutDown, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        // Must stay after both sections are added, since subclasses add their views into them.
        initView();
    }

    /**
     * Adds the parts to dialogLayoutUp/dialogLayoutDown and creates defaultDialog.
     */
    protected abstract void initView();

    /**
     * Called with the id of the clicked view.
     */
    protected abstract void initEvent(int id);

    public void showDialog() {
        // defaultDialog is null when initView did not create a dialog. In that case nothing is
        // shown and no error is raised.
        if (defaultDialog != null) {
            defaultDialog.show();
        }
    }

    public void dismiss() {
        if (defaultDialog != null) {
            defaultDialog.dismiss();
        }
    }
}
