/*
 * Hosts three pass pages, labelled authorize, sent and received, in a ViewPager driven by a
 * TabPageIndicator. initView must set CONTENT before initPager attaches the adapter, because the
 * adapter's count and titles read it. Each page selection is written to the static witchFragMent,
 * and successAddResult switches to the sent page. For a user whose owner flag is 1, a guide image
 * is shown on first entry, and a preference flag is cleared so it is not shown again.
 */
package com.ixdavo.ifationcommunity.app.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdavo.ifationcommunity.R;
import com.ixdavo.ifationcommunity.app.comunication.bean.LoginBean;
import com.ixdavo.ifationcommunity.app.comunication.fragment.TestFragment;
import com.ixdavo.ifationcommunity.app.fragment.GetGetCarPassFragment;
import com.ixdavo.ifationcommunity.app.fragment.GetSendCarPassFragment;
import com.ixdavo.ifationcommunity.app.fragment.PsPasscarAuthFragment;
import com.ixdavo.ifationcommunity.util.SharedPreferencesUtil;
import com.viewpagerindicator.TabPageIndicator;

import java.util.Locale;

public class PsPassCarActivity extends BaseActivity
		implements View.OnClickListener {
	public ViewPager pager;
	/**
	 * Tab labels; their length also sets the page count.
	 */
	private String[] CONTENT;
	private PsPasscarAuthFragment fragmentPasscarAuth = new PsPasscarAuthFragment();
	private GetSendCarPassFragment sendPassCardFragment = new GetSendCarPassFragment();
	private GetGetCarPassFragment getPassCardFragment = new GetGetCarPassFragment();

	/**
	 * Public static fields, so their values belong to the class rather than to one screen and can
	 * be read from other classes.
	 */
	public static String QRCODE_HOUSENAME;
	public static boolean isRecvPassCard = false;
	/**
	 * Index of the page the user last selected. It starts at 0 when the class loads and, being
	 * static, keeps its last value across instances.
	 */
	public static int witchFragMent = 0;
	public static LoginBean loginBean = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ps_pass_car);
		
		setVisibleOrGone(getTags(0));
		initView();
		initPager();
	}

	private void initView() {
		initTitle();
		initGuaidView();
		CONTENT = new String[]{"授权", "已发出", "已收到"};
	}
	
	private void initTitle() {
		headBack = (LinearLayout) findViewById(R.id.head_back);
		headBacktext = (TextView) findViewById(R.id.head_backtext);
		headTitle = (TextView) findViewById(R.id.head_title);
		headRighimg = (ImageView) findViewById(R.id.head_righimg);
		headRigh = (LinearLayout) findViewById(R.id.head_righ);
		headBack.setVisibility(View.VISIBLE);

		headRigh.setOnClickListener(this);
		headBack.setOnClickListener(this);

		headBacktext.setText(getString(R.string.app_door_back));
		headTitle.setText("通行证");
		headRighimg.setImageResource(R.mipmap.app_pass_msg);
	}

	/**
	 * Selects page 1, the "已发出" tab.
	 */
	public void successAddResult() {
		pager.setCurrentItem(1);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_back:
			finish();
			break;
		}
	}

	private void initPager() {
		// CONTENT must already be set at this point, because the adapter's getCount reads its
		// length.
		PasscardAdapter adapter = new PasscardAdapter(getSupportFragmentManager());
		pager = (ViewPager) findViewById(R.id.passcard_pager);
		pager.setAdapter(adapter);

		TabPageIndicator indicator = (TabPageIndicator) findViewById(R.id.passcard_indicator);
		// The indicator takes over the pager's page-change callbacks, so the listener is
		// registered on the indicator rather than on the pager.
		indicator.setViewPager(pager);
		indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int position) {

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageSelected(int position) {
				witchFragMent = position;
				setVisibleOrGone(getTags(position));
			}
		});
	}

	private void initGuaidView() {
		// The guide image hides itself when tapped.
		final ImageView view = (ImageView) findViewById(R.id.iv_guaid);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				view.setVisibility(View.GONE);
			}
		});
		//首次进入弹出引导页，需区分是否为物业，如果是物业，不弹出
		if(NewMainActivity.loginBean.getOwner()==1) {
			// Reads the flag stored under "SP_FIRST_IN" / "SP_FIRST_DOORINFO" with a default of
			// true, so the guide shows when the flag has never been written.
			Boolean isFirstIn = (Boolean) SharedPreferencesUtil.getObject(getApplicationContext(), "SP_FIRST_IN",
					"SP_FIRST_DOORINFO", true);
			if (isFirstIn) {
				// The flag is written as false before the guide is shown, so the guide appears
				// only once even if the user leaves without tapping it.
				SharedPreferencesUtil.saveObject(getApplicationContext(), "SP_FIRST_IN", "SP_FIRST_DOORINFO", false);// 改变状态
				view.setVisibility(View.VISIBLE);
			}
		}
	}

	private void setVisibleOrGone(int[] tags) {
	}

	/**
	 * Maps a page index to visibilities: page 0 gets GONE, pages 1 and 2 get VISIBLE, and any
	 * other index gives null.
	 */
	private int[] getTags(int pos) {
		switch (pos) {
		case 0:
			return new int[]{View.GONE};
		case 1:
		case 2:
			return new int[]{View.VISIBLE};
		default:
			return null;
		}
	}

	class PasscardAdapter extends FragmentPagerAdapter {
		public PasscardAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			switch (position) {
			case 0:
				return fragmentPasscarAuth;
			case 1:
				return sendPassCardFragment;
			case 2:
				return getPassCardFragment;
			default:
				System.out.println("TestFragment()");
				return new TestFragment();
			}
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// The modulo keeps the index inside CONTENT. toUpperCase leaves these Chinese labels
			// unchanged.
			return CONTENT[position % CONTENT.length].toUpperCase(Locale.US);
		}

		@Override
		public int getCount() {
			return CONTENT.length;
		}
	}
}
