/*
 * Reads the saved address book once in initView, hands it to a ContactsExpandableAdapter and turns
 * a child tap into a ContactsDetailsActivity launch. initTitle sets up the header fields inherited
 * from BaseActivity before initView runs. The click handler indexes the listBean field directly,
 * not the adapter. It therefore relies on the adapter showing that same list in the same group and
 * child order.
 */
package com.ixdavo.ifationcommunity.app.comunication.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdavo.ifationcommunity.R;
import com.ixdavo.ifationcommunity.app.activity.BaseActivity;
import com.ixdavo.ifationcommunity.app.activity.ContactsDetailsActivity;
import com.ixdavo.ifationcommunity.app.adapter.ContactsExpandableAdapter;
import com.ixdavo.ifationcommunity.app.comunication.bean.ContactsListBean;
import com.ixdavo.ifationcommunity.util.SharedPreferencesUtil;

import java.util.List;

/**
 * 通讯录 opened from the settings popup: shows the address book as last saved by
 * ContactsListActivity ("contacts_key"), without editing; a contact opens its details.
 */
public class ContactsActivity extends BaseActivity implements View.OnClickListener {

    private ExpandableListView expandListView;
    private ContactsExpandableAdapter adapter;
    private List<ContactsListBean> listBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contacts);
        initTitle();
        initView();
    }

    private void initTitle() {
        // These header views are fields inherited from BaseActivity and are filled here before
        // use. The search bar and the right-hand header button are hidden because this screen only
        // views the book.
        headBack = (LinearLayout) findViewById(R.id.head_back);
        headBacktext = (TextView) findViewById(R.id.head_backtext);
        headTitle = (TextView) findViewById(R.id.head_title);
        headBack.setVisibility(View.VISIBLE);
        headBack.setOnClickListener(this);
        headBacktext.setText(getString(R.string.app_door_back));
        headTitle.setText("通讯录");
        findViewById(R.id.head_righ).setVisibility(View.GONE);
        findViewById(R.id.rl_search).setVisibility(View.GONE);
    }

    private void initView() {
        // An unchecked cast of whatever is stored under "contacts_key". When it yields null,
        // setList below is skipped and the adapter keeps its own default contents.
        listBean = (List<ContactsListBean>) SharedPreferencesUtil.readBinary(context, "contacts_key");
        expandListView = (ExpandableListView) findViewById(R.id.eListView);
        // Passing null removes the default expand and collapse arrow from each group row.
        expandListView.setGroupIndicator(null);
        adapter = new ContactsExpandableAdapter(this);
        if (listBean != null) {
            adapter.setList(listBean);
        }
        expandListView.setAdapter(adapter);
        expandListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                                        int childPosition, long id) {
                // Positions come from the adapter but are applied to listBean, so both must
                // describe the same list.
                ContactsListBean.ContactsDataBean item = listBean.get(groupPosition).getData().get(childPosition);
                int type = item.getType();
                // Types 1 and 2 take the username of the first detail entry, so their detail list
                // must not be empty or get(0) throws. Every other type sends the contact's own
                // cardname. For example, a type 2 item whose first detail has username "a" sends
                // "a", while a type 0 item sends getCardname().
                String cardName = type == 1 || type == 2
                        ? item.getDetail().get(0).getUsername()
                        : item.getCardname();
                Intent intent = new Intent(ContactsActivity.this, ContactsDetailsActivity.class);
                intent.putExtra("cardname", cardName);
                intent.putExtra("type", type);
                // The group's name is passed along so the details screen knows which group the
                // contact came from.
                intent.putExtra("name", listBean.get(groupPosition).getName());
                startActivity(intent);
                // Returning false reports the click as not consumed.
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        // head_back is the only view registered with this listener.
        switch (v.getId()) {
            case R.id.head_back:
                finish();
                break;
        }
    }
}
