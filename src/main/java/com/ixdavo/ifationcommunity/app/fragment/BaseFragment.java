/*
 * A Fragment base that declares public header widgets (a title, back and right containers, and
 * their images) but assigns none of them here.
 */
package com.ixdavo.ifationcommunity.app.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class BaseFragment  extends Fragment{

    public TextView headTitle;

    public LinearLayout headBack, headRigh;

    public ImageView headBackimg, headRighimg;

    /**
     * This returns whatever Fragment returns by default, which is null, so a subclass that does
     * not override it shows no view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
