/*
 * A search screen for picking a residential community. The result list and the hint bar stay
 * hidden while the search box is empty. As soon as it holds text, both appear and the hint echoes
 * the typed text inside curved quotation marks. The text watcher only toggles these views and
 * updates the hint. Back hides the soft keyboard before closing the screen.
 */
package com.ixdavo.ifationcommunity.app.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdavo.ifationcommunity.R;
import com.ixdavo.ifationcommunity.app.adapter.SearchVillageAdapter;

/**
 * Serves as its own click listener for the header and as the text watcher for the search box.
 */
public class SearchVillageActivity extends BaseActivity implements View.OnClickListener, TextWatcher {

    private EditText etSearch;
    private LinearLayout hintLayout;
    private TextView searchHint;

    private ListView listView;
    private SearchVillageAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_village);
        // initView attaches the watcher before listView exists; this works because the watcher
        // fires only on later edits, after initList has run.
        initView();
        initTitle();
        initList();

    }

    private void initView() {
        etSearch = (EditText) findViewById(R.id.et_search);
        hintLayout = (LinearLayout)findViewById(R.id.hint_layout);
        searchHint = (TextView)findViewById(R.id.search_hint);

        etSearch.addTextChangedListener(this);
    }

    private void initTitle() {
        headBack = (LinearLayout) findViewById(R.id.head_back);
        headBacktext = (TextView) findViewById(R.id.head_backtext);
        headTitle = (TextView) findViewById(R.id.head_title);
        headRighimg = (ImageView) findViewById(R.id.head_righimg);
        headRightext = (TextView) findViewById(R.id.head_rightext);

        headBack.setVisibility(View.VISIBLE);
        headBacktext.setText(getString(R.string.app_door_back));
        headTitle.setText("选择小区");
        // The right side of the header shows a fixed city label with a location icon, and no click
        // listener is attached to it.
        headRightext.setText("深圳");
        headRighimg.setImageResource(R.mipmap.app_village_address);

        headBack.setOnClickListener(this);
    }

    private void initList(){
        listView = (ListView)findViewById(R.id.listview);
        adapter = new SearchVillageAdapter(this);
        listView.setAdapter(adapter);
        // Starts hidden to match the empty search box.
        listView.setVisibility(View.GONE);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_back:
                // The keyboard is hidden before finish, and only when isActive reports that an
                // input method is in use.
                InputMethodManager imm = (InputMethodManager) etSearch.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
                }
                finish();
                break;
        }
    }

    /**
     * Left empty; only afterTextChanged reacts to edits.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Empty text hides both views, and any character, even a space, shows them. Typing "ab",
        // for example, sets the hint to ab wrapped in curved quotes.
        if (etSearch.length() == 0){
            listView.setVisibility(View.GONE);
            hintLayout.setVisibility(View.GONE);
        }else{
            listView.setVisibility(View.VISIBLE);
            hintLayout.setVisibility(View.VISIBLE);
            String text = etSearch.getText().toString();
            searchHint.setText("“"+text+"”");
        }
    }
}
