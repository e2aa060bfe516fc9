/*
 * onCreate inflates the layout and initView wires the header: the back control is shown and closes
 * the screen, and the title is filled from the intent.
 */
package com.ixdavo.ifationcommunity.app.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdavo.ifationcommunity.R;

/**
 * "敬请期待" screen for functions that are not offered yet. The title comes from the caller's
 * "title" extra.
 */
public class PleaseExpectingActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_please_expecting);
        initView();
    }

    private void initView() {
        this.headBack = (LinearLayout) findViewById(R.id.head_back);
        // Made visible here, so the back control's visibility in the layout does not matter.
        this.headBack.setVisibility(View.VISIBLE);
        this.headBack.setOnClickListener(this);
        this.headBacktext = (TextView) findViewById(R.id.head_backtext);
        this.headBacktext.setText(getString(R.string.app_door_back));
        this.headTitle = (TextView) findViewById(R.id.head_title);
        String title = getIntent().getStringExtra("title");
        // A missing extra gives an empty title rather than null.
        this.headTitle.setText(title != null ? title : "");
    }

    @Override
    public void onClick(View v) {
        // Only head_back is handled; clicks on any other view do nothing.
        switch (v.getId()) {
            case R.id.head_back:
                finish();
                break;
        }
    }
}
