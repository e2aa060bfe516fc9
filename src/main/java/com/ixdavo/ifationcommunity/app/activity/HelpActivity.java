/*
 * Shows a help screen made of a header with a back link and a list whose rows are the three images
 * in help_res, drawn by JustImgAdapter.
 */
package com.ixdavo.ifationcommunity.app.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdavo.ifationcommunity.R;
import com.ixdavo.ifationcommunity.app.adapter.JustImgAdapter;

public class HelpActivity extends BaseActivity implements View.OnClickListener {

    private ListView listview;
    /**
     * Rows appear in the list in the same order as this array.
     */
    private int[] help_res={R.mipmap.help1, R.mipmap.help2,R.mipmap.help3};
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        initView();

    }

    private void initView() {
        this.headBack = (LinearLayout) findViewById(R.id.head_back);
        this.headBack.setVisibility(View.VISIBLE);
        this.headBack.setOnClickListener(this);
        this.headBacktext = (TextView) findViewById(R.id.head_backtext);
        this.headBacktext.setText(getString(R.string.app_door_back));
        this.headTitle = (TextView) findViewById(R.id.head_title);
        this.headTitle.setText(title);
        initListView();
    }

    /**
     * This must run after setContentView, because the list view is looked up in the inflated
     * layout.
     */
    private void initListView() {
        listview=(ListView) findViewById(R.id.help_listview);
        JustImgAdapter justImgAdapter=new JustImgAdapter(this,help_res);
        listview.setAdapter(justImgAdapter);
    }

    @Override
    public void onClick(View v) {
        // Only the header back link is handled here, and it closes the screen.
        switch(v.getId()){
            case R.id.head_back:
                finish();
                break;
        }

    }
}
