/*
 * Inflates fragment_my and returns the view; there is no other setup or state.
 */
package com.ixdavo.ifationcommunity.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixdavo.ifationcommunity.R;

/**
 * 我的
 */
public class MyFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my, container, false);

        return view;
    }
}
