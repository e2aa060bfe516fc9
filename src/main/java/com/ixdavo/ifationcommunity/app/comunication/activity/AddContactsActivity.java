/*
 * Screen that, when created, inflates the activity_add_contacts layout and then runs initViews,
 * which assigns none of the declared friend-id, adapter, list, name-label or call-layout fields.
 */
package com.ixdavo.ifationcommunity.app.comunication.activity;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdavo.ifationcommunity.R;
import com.ixdavo.ifationcommunity.app.activity.BaseActivity;
import com.ixdavo.ifationcommunity.app.adapter.MessageAdapter;

public class AddContactsActivity extends BaseActivity{
	private String mFriendSipId;

	private MessageAdapter mMessageAdapter;

	private ListView mListView;

	private TextView nameTV;

	private LinearLayout callLL;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_contacts);
		
		// Runs after setContentView, so any view lookups placed in initViews can find views in the
		// inflated layout.
		initViews();
	}

	private void initViews() {
	}
}
