/*
 * Shows the pass card screen as a tabbed ViewPager. The tabs depend on the stored login. An owner
 * (getOwner() == 1) gets three tabs: authorize, sent and received. Anyone else gets only the
 * received tab. While the screen is open it listens on the Linphone core for chat messages whose
 * text is JSON, and turns their command replies into toasts, fragment updates and a QR code
 * screen. Activity results are sent on to the page fragments and their child fragments. Static
 * fields let other code pass state in, such as the house name and whether to open on the received
 * tab.
 */
package com.ixdavo.ifationcommunity.app.household.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixdavo.ifationcommunity.R;
import com.ixdavo.ifationcommunity.app.activity.BaseActivity;
import com.ixdavo.ifationcommunity.app.activity.NewMainActivity;
import com.ixdavo.ifationcommunity.app.activity.OpenDoorInfoActivity;
import com.ixdavo.ifationcommunity.app.activity.SharedPassCardQRCodeActivity;
import com.ixdavo.ifationcommunity.app.adapter.MessageAdapter;
import com.ixdavo.ifationcommunity.app.community.fragment.GetPassCardFragment;
import com.ixdavo.ifationcommunity.app.community.fragment.SendPassCardFragment;
import com.ixdavo.ifationcommunity.app.comunication.bean.LoginBean;
import com.ixdavo.ifationcommunity.app.comunication.fragment.TestFragment;
import com.ixdavo.ifationcommunity.app.household.fragment.FragmentPasscardAuthorize;
import com.ixdavo.ifationcommunity.app.rxutil.RxBus;
import com.ixdavo.ifationcommunity.app.rxutil.RxForGetPassCardFrag;
import com.ixdavo.ifationcommunity.app.rxutil.RxForSendPassCardFrag;
import com.ixdavo.ifationcommunity.app.rxutil.RxHomeFragmentUtil;
import com.ixdavo.ifationcommunity.util.SharedPreferencesUtil;
import com.ixdavo.ifationcommunity.util.Tools;
import com.umeng.socialize.UMShareAPI;
import com.viewpagerindicator.TabPageIndicator;

import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;
import org.linphone.UbiLinphoneManager;
import org.linphone.core.ChatMessage;
import org.linphone.core.ChatRoom;
import org.linphone.core.Core;
import org.linphone.core.CoreListenerStub;

/**
 * 通行证界面
 */
public class ActivityPasscard extends BaseActivity implements View.OnClickListener {
    /**
     * Read in onCreate from the binary preference "ubi_key" before the pager is built. The adapter
     * reads it again for each page, so the tab set and the fragments agree.
     */
    public static LoginBean loginBean = null;
    /**
     * Tab titles. Its length is the adapter's page count: 3 for an owner and 1 otherwise.
     */
    private String[] CONTENT;
    private Core lc = null;

    /**
     * Added to the QR code intent only when it is not empty.
     */
    public static String QRCODE_HOUSENAME;

    /**
     * Set to the selected page index each time the indicator reports a page change.
     */
    public static int witchFragMent;

    private TextView nameTV;
    private LinearLayout callLL;
    private MessageAdapter mMessageAdapter;


    private String mFriendSipId;
    private ListView mListView;

    /**
     * Read and cleared in initPager. When it is true for an owner, the pager opens on the third
     * tab, and the next creation of this screen starts on the first tab again.
     */
    public static boolean isRecvPassCard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before setContentView and initPager, because CONTENT and the adapter both
        // depend on the login read here.
        loginBean = (LoginBean) SharedPreferencesUtil.readBinary(this, "ubi_key");
        if (loginBean != null && loginBean.getOwner() == 1) {
            CONTENT = new String[]{"授权", "已发出", "已收到"};
        } else {
            CONTENT = new String[]{"已收到"};
        }

        setContentView(R.layout.activity_passcard);
        setVisibleOrGone(getTags(0));
        initView();
        initPager();
        rxGo();
        listenerBase();
    }

    private void rxGo() {
        RxHomeFragmentUtil.ShowPoints_ITEM_PASSCARD(false);
    }


    private void initView() {
        initTitle();
        initGuaidView();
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

    private void initPager() {
        PasscardAdapter adapter = new PasscardAdapter(getSupportFragmentManager());


        ViewPager pager = (ViewPager) findViewById(R.id.passcard_pager);
        pager.setAdapter(adapter);

        TabPageIndicator indicator = (TabPageIndicator) findViewById(R.id.passcard_indicator);
        indicator.setViewPager(pager);
        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // The index follows CONTENT. For a non-owner the only possible value is 0.
                witchFragMent = i;
                setVisibleOrGone(getTags(i));
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });

        // The null check on the indicator does not matter here, since setViewPager has already
        // been called on it. The flag is cleared first, so the jump to the third tab happens once.
        if (loginBean != null && loginBean.getOwner() == 1 && isRecvPassCard) {
            if (null != indicator) {
                isRecvPassCard = false;
                indicator.setCurrentItem(2);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_back:
                finish();
                break;

            case R.id.head_righ:
                startActivity(new Intent(ActivityPasscard.this, OpenDoorInfoActivity.class));
                break;

        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        FragmentManager fragmentManager = getSupportFragmentManager();
        // The upper 16 bits of the request code carry a fragment index plus one. For example,
        // 0x00020005 gives 2, which becomes index 1 after the decrement, and that fragment
        // receives request code 5. A value of 0 means the request did not come from a fragment, so
        // nothing is forwarded.
        int fragmentId = requestCode >> 16;
        if (fragmentId != 0) {
            fragmentId--;
            // A null fragment list or an index out of range ends the forwarding without any
            // effect.
            if (fragmentManager.getFragments() == null || (fragmentId < 0 || fragmentId >= fragmentManager.getFragments().size())) {

            } else {
                Fragment fragment = fragmentManager.getFragments().get(fragmentId);

                if (fragment != null) {
                    handleResult(fragment, requestCode, resultCode, data);
                }

            }
        }
    }

    /**
     * 递归调用，对所有子Fragement生效
     */
    private void handleResult(Fragment fragment, int requestCode, int resultCode, Intent data) {
        // Only the lower 16 bits reach the fragment. The full code goes down to each child, and
        // the child masks it again in the same way.
        fragment.onActivityResult(requestCode & 0xffff, resultCode, data);
        List<Fragment> childFragment = fragment.getChildFragmentManager().getFragments();
        if (childFragment != null) {
            for (Fragment f : childFragment) {
                if (f != null) {
                    handleResult(f, requestCode, resultCode, data);
                }
            }
        }
    }

    private CoreListenerStub mListener;

    private void listenerBase() {

        // Every received message closes the loading dialog before parsing, including messages with
        // no text or messages that are not JSON.
        mListener = new CoreListenerStub() {
            @Override
            public void onMessageReceived(Core core, ChatRoom chatRoom, ChatMessage message) {
                Log.v("SendPassCard:msg", "messageReceived is >>>" + message.getText());
                Tools.hideLoadingDialog();
                String json = message.getText();
                int CMD;
                if (null != json) {

                    try {
                        JSONObject jsonObject = new JSONObject(json);

                        // getInt and getString throw JSONException when "CMD" or "resultNote" is
                        // missing. The catch below then drops the message without a toast.
                        CMD = jsonObject.getInt("CMD");
                        String resultNote = jsonObject.getString("resultNote");


                        if (CMD == 105) {

                            //二维码字符串
                            String responesQrCodeStr = jsonObject.optString("passcard");

                            // Success needs both the "Success" note and a non-empty passcard
                            // string. Otherwise the failure toast is shown. If "passcardid" is
                            // missing after a success, the JSONException skips the rest of the
                            // branch, including the toast and the QR screen.
                            if (resultNote != null && resultNote.equals("Success")
                                    && responesQrCodeStr != null && !responesQrCodeStr.equals("")) {

                                int passCardId = jsonObject.getInt("passcardid");

                                fragmentPasscardAuthorize.reserveData(passCardId);
                                Toast.makeText(ActivityPasscard.this, "通行证授权成功！", Toast.LENGTH_SHORT).show();
                                RxBus.getInstance().post(new RxForSendPassCardFrag(false));
                                Intent responesIntent = new Intent(ActivityPasscard.this, SharedPassCardQRCodeActivity.class);
                                responesIntent.putExtra("title", "授权成功");
                                responesIntent.putExtra("passcard_data", responesQrCodeStr);
                                if (!TextUtils.isEmpty(QRCODE_HOUSENAME)) {

                                    responesIntent.putExtra("houseName", QRCODE_HOUSENAME);
                                }
                                // The time comes from a static field on the authorize fragment,
                                // not from the reply.
                                responesIntent.putExtra("passcard_time", FragmentPasscardAuthorize.time);
                                startActivity(responesIntent);
                            } else {
                                Toast.makeText(ActivityPasscard.this, "通行证授权失败！", Toast.LENGTH_SHORT).show();
                            }
                        } else if (CMD == 121) {
                            if (resultNote != null && resultNote.equals("Success")) {
                                Tools.showToast(ActivityPasscard.this, "通行证取消成功！");
                                sendPassCardFragment.httpPost("");
                            } else {
                                Tools.showToast(ActivityPasscard.this, "通行证取消失败！");
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        // The listener is added only when the core exists at creation. A core that starts later
        // never gets this listener.
        lc = UbiLinphoneManager.getLcIfManagerNotDestroyedOrNull();
        if (lc != null) {
            lc.addListener(mListener);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The core is fetched again instead of reusing lc, so the listener is removed from
        // whichever core exists at destroy time.
        Core lc = UbiLinphoneManager.getLcIfManagerNotDestroyedOrNull();
        if (lc != null) {
            lc.removeListener(mListener);
        }
        // Subscriptions are dropped per event class, for both pass card event types.
        RxBus.getInstance().unSubscribe(RxForSendPassCardFrag.class);
        RxBus.getInstance().unSubscribe(RxForGetPassCardFrag.class);
    }

    // Fragment start

    private FragmentPasscardAuthorize fragmentPasscardAuthorize = new FragmentPasscardAuthorize();
    /**
     * These start as fresh instances, but instantiateItem replaces them with the fragments the
     * pager actually attaches.
     */
    private SendPassCardFragment sendPassCardFragment = new SendPassCardFragment();
    private GetPassCardFragment getPassCardFragment = new GetPassCardFragment();

    class PasscardAdapter extends FragmentPagerAdapter {
        public PasscardAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // After the activity is recreated, FragmentPagerAdapter can return a fragment the
            // FragmentManager restored instead of calling getItem. Saving the returned item keeps
            // the fields, which the message listener uses, pointed at the fragments that are on
            // screen.
            Object item = super.instantiateItem(container, position);
            if (item instanceof FragmentPasscardAuthorize) {
                fragmentPasscardAuthorize = (FragmentPasscardAuthorize) item;
            } else if (item instanceof SendPassCardFragment) {
                sendPassCardFragment = (SendPassCardFragment) item;
            } else if (item instanceof GetPassCardFragment) {
                getPassCardFragment = (GetPassCardFragment) item;
            }
            return item;
        }

        @Override
        public Fragment getItem(int position) {
            // A non-owner has a count of 1, so this branch always builds a new received-tab
            // fragment, for position 0 only.
            if (loginBean == null || loginBean.getOwner() != 1) {
                return new GetPassCardFragment();
            }
            switch (position) {
                case 0:
                    return fragmentPasscardAuthorize;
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
            // The modulo keeps the index inside CONTENT. With three titles, position 4 would map
            // to index 1.
            return CONTENT[position % CONTENT.length].toUpperCase(Locale.US);
        }

        @Override
        public int getCount() {
            return CONTENT.length;
        }
    }
    // Fragment end

    private void initGuaidView() {
        // The guide check reads NewMainActivity.loginBean, not the loginBean loaded by this
        // activity.
        ImageView mIvGuaid = (ImageView) findViewById(R.id.iv_guaid);

        mIvGuaid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setVisibility(View.GONE);
            }
        });
        // Show the guide only once, for owners
        if (NewMainActivity.loginBean != null && NewMainActivity.loginBean.getOwner() == 1 &&
                (boolean) SharedPreferencesUtil.getObject(getApplicationContext(),
                        "SP_FIRST_IN", "SP_FIRST_DOORINFO", true)) {
            // The flag is saved as false before the guide is shown, so even if the guide is never
            // tapped away, later visits do not show it again.
            SharedPreferencesUtil.saveObject(getApplicationContext(),
                    "SP_FIRST_IN", "SP_FIRST_DOORINFO", false);
            mIvGuaid.setVisibility(View.VISIBLE);
        }

    }

    private void setVisibleOrGone(int[] index) {
    }

    /**
     * Maps position 0 to {8} and positions 1 and 2 to {0}. Any other position gives null.
     */
    private int[] getTags(int position) {
        switch (position) {
            case 0:
                return new int[]{8};
            case 1:
            case 2:
                return new int[]{0};
        }
        return null;
    }
}
