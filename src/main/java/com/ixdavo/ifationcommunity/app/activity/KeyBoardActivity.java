/*
 * Provides an on-screen dialing keyboard with digit and letter keys that builds a call account in
 * a text field, searches matching contacts as the user types, and starts audio or video calls
 * through the Linphone manager. Touch events on the keys show a preview popup and append the key
 * text, which fires the text watcher that switches the call buttons and icons on or off. Each key
 * release starts a delayed AsyncSearch that is indexed in the shared isPost flag list; a quick
 * next press clears the previous flag, so only the last search in a burst posts its query. Picking
 * a village through ChooseVillageActivity sets isGC, xqid and administrator, which turn calls into
 * prefixed group calls until the village is removed.
 */
package com.ixdavo.ifationcommunity.app.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixdavo.ifationcommunity.R;
import com.ixdavo.ifationcommunity.app.adapter.DialLogAdapter;
import com.ixdavo.ifationcommunity.app.comunication.bean.IntellegenceSearchBean;
import com.ixdavo.ifationcommunity.app.comunication.bean.IntellegenceSearchBean.ContactsParams;
import com.ixdavo.ifationcommunity.app.httppost.UbiHttpPosts;
import com.ixdavo.ifationcommunity.app.interfaces.OnResultListener;
import com.ixdavo.ifationcommunity.util.GsonUtil;
import com.ixdavo.ifationcommunity.util.PermissionHelper;
import com.ixdavo.ifationcommunity.util.SharedPreferencesUtil;
import com.ixdavo.ifationcommunity.util.Tools;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.util.http.HttpClientUtil;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executors;

import org.apache.http.Header;
import org.linphone.UbiLinphoneManager;
import org.linphone.UbiLinphoneService;

public class KeyBoardActivity extends BaseActivity implements View.OnClickListener,View.OnTouchListener,TextWatcher {
	private final String TAG = "KeyBoardActivity";
	private EditText phoneNumEdit;
	private LinearLayout selectHomeIB;
	private TextView key0; 
	private TextView key1; 
	private TextView key2;
	private TextView key3; 
	private TextView key4; 
	private TextView key5; 
	private TextView key6; 
	private TextView key7; 
	private TextView key8; 
	private TextView key9; 
	private TextView keyq;
	private TextView keyw;
	private TextView keye;
	private TextView keyr;
	private TextView keyt;
	private TextView keyy;
	private TextView keyu;
	private TextView keyi;
	private TextView keyo;
	private TextView keyp;
	private TextView keya;
	private TextView keys; 
	private TextView keyd;
	private TextView keyf;
	private TextView keyg;
	private TextView keyh;
	private TextView keyj;
	private TextView keyk;
	private TextView keyl;
	private TextView keyz; 
	private TextView keyx;
	private TextView keyc;
	private TextView keyv;
	private TextView keyb;
	private TextView keyn;
	private TextView keym; 
	private ImageView delIB;
	private String administrator;
	/**
	 * 1 after a village is picked in onActivityResult, 0 after delVillage; the call handlers use
	 * it to choose between a direct call and the xqid-prefixed lookup.
	 */
	private int isGC;
	/**
	 * Village id that prefixes group call accounts as "xqid_input", for example 12 and "A101" give
	 * "12_A101"; reset to 0 with the village.
	 */
	private int xqid; 
	private ImageView iv_xq_glc;
	private ImageView keylowerupercase; 
	private ImageView lowerUperIB;
    /**
     * True shows upper-case letter keys; since keys append their shown text, this decides the case
     * typed into the field.
     */
    private boolean lower_upercase;
   
    private ImageView callIB;
    private ImageView callVideoIB;
    private ImageView iv_keyboard_xx;
    private ImageView iv_keyboard_yy;
    private ImageView iv_keyboard_sp;
    private LinearLayout ll_layout;
    private TextView tvHint;
    private TextView tvName;
    private LinearLayout delVillage;
    private ListView listView;
    private RelativeLayout keysendmeg;
    private RelativeLayout vidce_talkback;
    private RelativeLayout video_talkback;
    private boolean isQuickShow;
    
    /**
     * Time of the previous doSearch in milliseconds; it starts at 0, so the first search is never
     * counted as a quick repeat.
     */
    private long lastDownTime;
    /**
     * One flag per search, indexed by position; doSearch adds an entry before raising position, so
     * the list size stays position + 1 and each task reads its own slot. It is synchronized
     * because background tasks read it while the UI thread writes it.
     */
    private List<Boolean> isPost = Collections.synchronizedList(new ArrayList<Boolean>());
    private DialLogAdapter adapter;
    /**
     * Set by showPopupWindow on key down and cleared on key up; onTouch appends a key only while
     * this popup is showing.
     */
    private PopupWindow popupWindow = null;
    
    private boolean mIsCallAudio = true;
    private boolean mIsSelectAll = false;
    /**
     * Index of the newest search, starting at -1 so the first search gets index 0.
     */
    private int position = -1;
    /**
     * Shared empty list used to blank the results before each new search.
     */
    private List<ContactsParams> emptyList = new ArrayList<ContactsParams>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_key_board);
		initView();
		initStatus(getIntent().getFlags());
		initKeyBoard();
	}

	/**
	 * The intent flags value 1 with a callNum extra means the screen was opened to call that
	 * number at once. The button states and icons are set here by hand because the text watcher is
	 * attached later in initKeyBoard, so setText does not trigger afterTextChanged yet.
	 */
	private void initStatus(int flags) {
		if (flags == 1 && getIntent().getStringExtra("callNum") != null) {
			phoneNumEdit.setText(getIntent().getStringExtra("callNum"));
			keysendmeg.setEnabled(true);
			vidce_talkback.setEnabled(true);
			video_talkback.setEnabled(true);
			tvHint.setVisibility(View.GONE);
			iv_keyboard_xx.setImageResource(R.mipmap.jy_duijiang2_xx);
			iv_keyboard_yy.setImageResource(R.mipmap.jy_duijiang1_xx);
			iv_keyboard_sp.setImageResource(R.mipmap.jy_duijiang3_xx);
			UbiLinphoneManager.getInstance().newOutgoingCall(phoneNumEdit.getText().toString().toUpperCase(Locale.US).trim());
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		HideKeyboard();
	}

	/**
	 * Keeps the system keyboard off so only the on-screen keys type into the field. Up to API 10
	 * the input type is cleared; later versions hide the soft input and call
	 * setShowSoftInputOnFocus(false) by reflection, which keeps focus and cursor in the field; a
	 * failed reflective call is only printed. It runs on every onResume, so returning to the
	 * screen applies it again.
	 */
	private void HideKeyboard() {
		if (android.os.Build.VERSION.SDK_INT <= 10) {
			phoneNumEdit.setInputType(InputType.TYPE_NULL);
		} else {
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

			try {
				Class<EditText> cls = EditText.class;
				Method setShowSoftInputOnFocus = cls.getMethod("setShowSoftInputOnFocus", boolean.class);
				setShowSoftInputOnFocus.setAccessible(true);
				setShowSoftInputOnFocus.invoke(phoneNumEdit, false);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void initView() {
		phoneNumEdit = (EditText) findViewById(R.id.show_phone_num_edit);
		selectHomeIB = (LinearLayout) findViewById(R.id.selecthome);
		key0 = (TextView) findViewById(R.id.key0);  
		key1 = (TextView) findViewById(R.id.key1);  
		key2 = (TextView) findViewById(R.id.key2);  
		key3 = (TextView) findViewById(R.id.key3);  
		key4 = (TextView) findViewById(R.id.key4);  
		key5 = (TextView) findViewById(R.id.key5);  
		key6 = (TextView) findViewById(R.id.key6);  
		key7 = (TextView) findViewById(R.id.key7);  
		key8 = (TextView) findViewById(R.id.key8);  
		key9 = (TextView) findViewById(R.id.key9);  
		keyq = (TextView) findViewById(R.id.keyq);  
		keyw = (TextView) findViewById(R.id.keyw);  
		keye = (TextView) findViewById(R.id.keye);  
		keyr = (TextView) findViewById(R.id.keyr);  
		keyt = (TextView) findViewById(R.id.keyt);  
		keyy = (TextView) findViewById(R.id.keyy);   
		keyu = (TextView) findViewById(R.id.keyu);  
		keyi = (TextView) findViewById(R.id.keyi);  
		keyo = (TextView) findViewById(R.id.keyo);   
		keyp = (TextView) findViewById(R.id.keyp);   
		keya = (TextView) findViewById(R.id.keya);   
		keys = (TextView) findViewById(R.id.keys);  
		keyd = (TextView) findViewById(R.id.keyd);  
		keyf = (TextView) findViewById(R.id.keyf);  
		keyg = (TextView) findViewById(R.id.keyg);  
		keyh = (TextView) findViewById(R.id.keyh);  
		keyj = (TextView) findViewById(R.id.keyj);  
		keyk = (TextView) findViewById(R.id.keyk);  
		keyl = (TextView) findViewById(R.id.keyl);   
		keyz = (TextView) findViewById(R.id.keyz);    
		keyx = (TextView) findViewById(R.id.keyx);     
		keyc = (TextView) findViewById(R.id.keyc);  
		keyv = (TextView) findViewById(R.id.keyv);     
		keyb = (TextView) findViewById(R.id.keyb);  
		keyn = (TextView) findViewById(R.id.keyn);    
		keym = (TextView) findViewById(R.id.keym);    
		delIB = (ImageView) findViewById(R.id.del);   
		keylowerupercase = (ImageView) findViewById(R.id.keylowerupercase);   
		iv_keyboard_xx = (ImageView) findViewById(R.id.iv_keyboard_xx);  
		iv_keyboard_yy = (ImageView) findViewById(R.id.iv_keyboard_yy);  
		iv_keyboard_sp = (ImageView) findViewById(R.id.iv_keyboard_sp);  
		ll_layout = (LinearLayout) findViewById(R.id.ll_layout);  
		tvHint = (TextView) findViewById(R.id.tv_hint);  
		iv_xq_glc = (ImageView) findViewById(R.id.iv_xq_glc);
		iv_xq_glc.setOnClickListener(this);
		callIB = (ImageView)findViewById(R.id.iv_keyboard_yy);
		callVideoIB = (ImageView)findViewById(R.id.iv_keyboard_sp);
		tvName = (TextView) findViewById(R.id.tv_name);
		delVillage = (LinearLayout) findViewById(R.id.del_village);
		delVillage.setOnClickListener(this);
		listView = (ListView) findViewById(R.id.listView);
		keysendmeg = (RelativeLayout)findViewById(R.id.keysendmeg);
		vidce_talkback = (RelativeLayout)findViewById(R.id.vidce_talkback);
		video_talkback = (RelativeLayout)findViewById(R.id.video_talkback);
		
        // The send and call buttons start disabled; afterTextChanged enables them once the field
        // has text.
        keysendmeg.setEnabled(false);
        vidce_talkback.setEnabled(false);
        video_talkback.setEnabled(false);
        keysendmeg.setOnClickListener(this);
        vidce_talkback.setOnClickListener(this);
        video_talkback.setOnClickListener(this);
        keylowerupercase.setOnClickListener(this);
        
      //titlebar 
		headBacktext = (TextView)findViewById(R.id.head_backtext);
		headTitle = (TextView)findViewById(R.id.head_title);
		headBack = (LinearLayout)findViewById(R.id.head_back);
		headBack.setVisibility(View.VISIBLE);
		headBack.setOnClickListener(this);
		headBacktext.setText(getString(R.string.app_door_back));
        headTitle.setText(getString(R.string.app_keydoard_title));
		
        // Shows the one-time guide overlay after the views are bound.
        initGuaidView();
    }
	
	/**
	 * Keys use touch listeners rather than click listeners because onTouch needs key down for the
	 * preview popup and key up for appending the text.
	 */
	private void initKeyBoard() {
		phoneNumEdit.addTextChangedListener(this); 
		key0.setOnTouchListener(this); 
		key1.setOnTouchListener(this); 
		key2.setOnTouchListener(this); 
		key3.setOnTouchListener(this); 
		key4.setOnTouchListener(this); 
		key5.setOnTouchListener(this); 
		key6.setOnTouchListener(this); 
		key7.setOnTouchListener(this); 
		key8.setOnTouchListener(this); 
		key9.setOnTouchListener(this); 
		keyq.setOnTouchListener(this);
		keyw.setOnTouchListener(this);
		keye.setOnTouchListener(this);
		keyr.setOnTouchListener(this);
		keyt.setOnTouchListener(this);
		keyy.setOnTouchListener(this);
		keyu.setOnTouchListener(this);
		keyi.setOnTouchListener(this);
		keyo.setOnTouchListener(this);
		keyp.setOnTouchListener(this);
		keya.setOnTouchListener(this);
		keys.setOnTouchListener(this); 
		keyd.setOnTouchListener(this);
		keyf.setOnTouchListener(this);
		keyg.setOnTouchListener(this);
		keyh.setOnTouchListener(this);
		keyj.setOnTouchListener(this);
		keyk.setOnTouchListener(this);
		keyl.setOnTouchListener(this);
		keyz.setOnTouchListener(this); 
		keyx.setOnTouchListener(this);
		keyc.setOnTouchListener(this);
		keyv.setOnTouchListener(this);
		keyb.setOnTouchListener(this);
		keyn.setOnTouchListener(this);
		keym.setOnTouchListener(this); 
		delIB.setOnClickListener(this);
		selectHomeIB.setOnClickListener(this);
	}
	
	/**
	 * 初始化列表
	 */
	private void initList(List<ContactsParams> params) {
		// A new adapter is built only for the first search reply; httpPost later replaces its list
		// instead of calling this again.
		adapter = new DialLogAdapter(this);
		adapter.setList(params);
		listView.setAdapter(adapter);
		listView.setVisibility(View.VISIBLE);
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position,
					long id) {
				// Putting the chosen name in the field fires afterTextChanged, which enables the
				// call buttons, but it does not start a new search.
				String callnum = ((ContactsParams)adapter.getItem(position)).getShow_name();
                phoneNumEdit.setText(callnum);
			}
		});
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.selecthome:
			// Request code 1 is the one onActivityResult checks to read the chosen village.
			Intent intent = new Intent(KeyBoardActivity.this, ChooseVillageActivity.class);
			startActivityForResult(intent, 1);
			
			break;
		case R.id.head_back:
			finish();
			break;
		case R.id.del_village:
			delVillage();
			break;
		// After removing the last character, doSearch searches again for the shorter text; when
		// the field becomes empty it does nothing.
		case R.id.del: {
			deletePhoneNum();
			doSearch();
		}
			break;
		case R.id.keylowerupercase:
			if (lower_upercase) {
				lower_upercase = false;
			} else {
				lower_upercase = true;
			}
			lowerUpercase();
			break;
		case R.id.keysendmeg:
			Intent intent1 = new Intent(KeyBoardActivity.this, PleaseExpectingActivity.class);
			intent1.putExtra("title", "信息");
			startActivity(intent1);
			
			break;
		// Calls the village administrator by video. A pending incoming call is accepted instead
		// and nothing is dialed; an empty or null administrator only shows a toast.
		case R.id.iv_xq_glc:
			mIsCallAudio = true;
			try{
            	
            	if(UbiLinphoneManager.getInstance().acceptCallIfIncomingPending()){
            		return;
            	}
            	if ( null!=administrator &&!"".equals(administrator)) {
            		UbiLinphoneService.isGroupCallOutGoing = true;
            		UbiLinphoneManager.getInstance().newOutgoingVideoCall(administrator);
				} else {
					   Toast.makeText(KeyBoardActivity.this, "拨打账号无效！", Toast.LENGTH_LONG).show();
				}
			} catch (Exception e) {
				// Any exception while dialing ends the call attempt and shows the wrong-address
				// message with the current text.
				UbiLinphoneManager.getInstance().terminateCall();
				onWrongDestinationAddress();
			}
			break;
		case R.id.vidce_talkback:
			
			// Audio calls need the phone permission; without it the tap is ignored and the helper
			// is left to ask for it.
			if(!PermissionHelper.getInstance().getPhoneCallPermission(this)){
				return;
			}
			Log.d(TAG, "vidce_talkback" + phoneNumEdit.getText().toString());
			mIsCallAudio = true;
            try{
            	if(UbiLinphoneManager.getInstance().acceptCallIfIncomingPending()){
                    return;
                }
        			
        		// The account is upper-cased and trimmed, so "a101 " is dialed as "A101" whichever
        		// letter case was typed.
        		final String sipCodeinput = phoneNumEdit.getText().toString().toUpperCase(Locale.US).trim();
        		//拨打电话
        		if(sipCodeinput.length()>0){
        			if (0 == isGC){
        				UbiLinphoneManager.getInstance().newOutgoingCall(sipCodeinput);	
        			} else {
        				// With a village picked, the prefixed account is sent to http_190 and the
        				// reply code decides the target: code 1 dials the plain input, any other
        				// code dials the prefixed account as a group call.
        				final String sipCode =xqid+"_"+ sipCodeinput;
        				UbiHttpPosts.getInstance().http_190(KeyBoardActivity.this, sipCode,
        						new OnResultListener() {
        							@Override
        							public void onCall(int code, Object obj) {
        								if (code == 1) {
        									UbiLinphoneManager.getInstance().newOutgoingCall(sipCodeinput);
        								} else {
        									UbiLinphoneService.isGroupCallOutGoing = true;
        									UbiLinphoneManager.getInstance().newOutgoingCall(sipCode);
        								}
        							}
        						});
        				
        			}
        			} else {
        				
        				Toast.makeText(KeyBoardActivity.this, "拨打账号不能为空，请输入账号！", Toast.LENGTH_LONG).show();
        				
        			}
			} catch (Exception e) {
				UbiLinphoneManager.getInstance().terminateCall();
				onWrongDestinationAddress();
			}
			
			break;
		case R.id.video_talkback:
            
            Log.d(TAG, "video_talkback" + phoneNumEdit.getText().toString());
            
            mIsCallAudio = false;
            try{
            	if(UbiLinphoneManager.getInstance().acceptCallIfIncomingPending()){
                    return;
                }
            		
            	final String sipCodeinput = phoneNumEdit.getText().toString().toUpperCase(Locale.US).trim();
            	
            	//拨打电话
            	if (sipCodeinput.length() > 0) {
            		// isGC is only set to 0 or 1 in this class, so this test picks the same direct
            		// and village paths as the audio branch, but for video calls.
            		if (1 != isGC){
            			UbiLinphoneManager.getInstance().newOutgoingVideoCall(sipCodeinput);	
					} else {
						final String sipCode =xqid+"_"+ sipCodeinput;
						UbiHttpPosts.getInstance().http_190(KeyBoardActivity.this, sipCode,
								new OnResultListener() {
									@Override
									public void onCall(int code, Object obj) {
										if (code == 1) {
											UbiLinphoneManager.getInstance().newOutgoingVideoCall(sipCodeinput);
										} else {
											UbiLinphoneService.isGroupCallOutGoing = true;
											UbiLinphoneManager.getInstance().newOutgoingVideoCall(sipCode);
										}
									}
								});
						
					}
					
				} else {
					
					Toast.makeText(KeyBoardActivity.this, "拨打账号不能为空，请输入账号！", Toast.LENGTH_LONG).show();
					
				}
			} catch (Exception e) {
                  UbiLinphoneManager.getInstance().terminateCall();
                  onWrongDestinationAddress();
            }
			
			break;
		default:
			break;
		} 
	} 
	
	/**
	 * 设置号码
	 */
	private void setShowPhoneNum(int keyCode) {
		// The key text is read at the moment of release, so the case follows the current
		// lowerUpercase state; setText fires afterTextChanged and the cursor is moved to the end.
		TextView key = (TextView) findViewById(keyCode);
		String old = phoneNumEdit.getText().toString();
		char[] show = key.getText().toString().toCharArray();
		String sendText = old + key.getText().toString();
		phoneNumEdit.setText(sendText);
		phoneNumEdit.setSelection(sendText.length());
		
	}

	/**
	 * 删除电话号码
	 */
	private void deletePhoneNum() {
		// Removes the last character; an empty field is left as is, so substring never gets a
		// negative end.
		if (phoneNumEdit.getText() == null) {
			return;
		}
		String old = phoneNumEdit.getText().toString();
		if (!old.equals("")) {
			String sendText = old.substring(0, old.length() - 1);
			phoneNumEdit.setText(sendText);
			phoneNumEdit.setSelection(sendText.length());
		}
	}

	@Override
	public void beforeTextChanged(CharSequence sequence, int start, int count,
			int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence sequence, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable editable) {
		// Empty text disables the three buttons, hides the results list, shows the hint and uses
		// the off icons; any text reverses all of these.
		if (phoneNumEdit.length() == 0) {
			keysendmeg.setEnabled(false);
			vidce_talkback.setEnabled(false);
			video_talkback.setEnabled(false);
			listView.setVisibility(View.GONE);
			tvHint.setVisibility(View.VISIBLE);
			iv_keyboard_xx.setImageResource(R.mipmap.app_keyboard_xxoff);
			iv_keyboard_yy.setImageResource(R.mipmap.app_keyboard_dhoff);
			iv_keyboard_sp.setImageResource(R.mipmap.app_keyboard_spoff);
		} else { 
			keysendmeg.setEnabled(true);
			vidce_talkback.setEnabled(true);
			video_talkback.setEnabled(true);
			listView.setVisibility(View.VISIBLE);
			tvHint.setVisibility(View.GONE);
			iv_keyboard_xx.setImageResource(R.mipmap.jy_duijiang2_xx);
			iv_keyboard_yy.setImageResource(R.mipmap.jy_duijiang1_xx);
			iv_keyboard_sp.setImageResource(R.mipmap.jy_duijiang3_xx);
		}
	 }
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A missing xqid extra falls back to 0.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			// A picked village switches the calls to group mode and shows its name, delete button,
			// administrator button and village background.
			isGC = 1;
			String vName = data.getStringExtra("name");
			administrator = data.getStringExtra("administrator");
			xqid = data.getIntExtra("xqid", 0);
			tvName.setText(vName);
			delVillage.setVisibility(View.VISIBLE);
			iv_xq_glc.setVisibility(View.VISIBLE);
			ll_layout.setBackgroundResource(R.drawable.bg_village);
		}
	}
	
	/**
	 * Undoes onActivityResult: direct calls again, the group call flag cleared, the default title
	 * and background restored and the stored administrator and village id cleared.
	 */
	private void delVillage() {
		isGC = 0;
		UbiLinphoneService.isGroupCallOutGoing = false;
		tvName.setText("选择小区");
		ll_layout.setBackgroundResource(R.drawable.bg_villages);
		iv_xq_glc.setVisibility(View.GONE);
		delVillage.setVisibility(View.GONE);
		administrator = "";
		xqid = 0;
	}
	
	private void httpSize() {
	}
	
	/** 大小写键盘 */
	private void lowerUpercase() {
		// Sets the 26 letter keys to upper case when the flag is true, otherwise to lower case;
		// digit keys are left unchanged.
		if (lower_upercase) {
			keyq.setText("Q");
			keyw.setText("W");
			keye.setText("E");
			keyr.setText("R");
			keyt.setText("T");
			keyy.setText("Y");
			keyu.setText("U");
			keyi.setText("I");
			keyo.setText("O");
			keyp.setText("P");
			keya.setText("A");
			keys.setText("S");
			keyd.setText("D");
			keyf.setText("F");
			keyg.setText("G");
			keyh.setText("H");
			keyj.setText("J");
			keyk.setText("K");
			keyl.setText("L");
			keyz.setText("Z");
			keyx.setText("X");
			keyc.setText("C");
			keyv.setText("V");
			keyb.setText("B");
			keyn.setText("N");
			keym.setText("M");

		} else {
			keyq.setText("q");
			keyw.setText("w");
			keye.setText("e");
			keyr.setText("r");
			keyt.setText("t");
			keyy.setText("y");
			keyu.setText("u");
			keyi.setText("i");
			keyo.setText("o");
			keyp.setText("p");
			keya.setText("a");
			keys.setText("s");
			keyd.setText("d");
			keyf.setText("f");
			keyg.setText("g");
			keyh.setText("h");
			keyj.setText("j");
			keyk.setText("k");
			keyl.setText("l");
			keyz.setText("z");
			keyx.setText("x");
			keyc.setText("c");
			keyv.setText("v");
			keyb.setText("b");
			keyn.setText("n");
			keym.setText("m");
		}
	} 
	
	protected void onWrongDestinationAddress() {
		// The warning resource is formatted with the field text, so the message names the account
		// that failed.
		Toast.makeText(KeyBoardActivity.this, String.format(getResources().getString(R.string.warning_wrong_destination_address), phoneNumEdit.getText().toString()), Toast.LENGTH_LONG).show();
	}

	@Override
	public boolean onTouch(View view, MotionEvent motionEvent) {
		// Returning true consumes every touch, so the keys never get click events; actions other
		// than down and up are ignored.
		switch (motionEvent.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			showPopupWindow(view);
		}
			break;
		case MotionEvent.ACTION_UP: {
			// Text is appended only if the popup from key down is still showing, then cleared so
			// one press adds one character. The search runs on every release, even when nothing
			// was appended.
			if (popupWindow != null && popupWindow.isShowing()) {
				popupWindow.dismiss();
				popupWindow = null;
				setShowPhoneNum(view.getId());
			}
			doSearch();
		}
			break;
		}
		return true;
	}
	
	/**
	 * Each search gets the next index and runs on the shared AsyncTask thread pool, so searches run
	 * side by side rather than queued.
	 */
	private void doSearch() {
		// No search is started for an empty field.
		if (!phoneNumEdit.getText().toString().equals("")) {
			isPost.add(true);
			position++;
			new AsyncSearch().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Integer[]{position});
			// Called after the task starts, but the task sleeps 700 ms before reading its flag, so
			// clearing the previous flag here still takes effect.
			changeIsPost(System.currentTimeMillis(), position);
		}
	}
	
	// Cancels the previous pending search when keys are pressed within 500 ms
	private void changeIsPost(long lastTime, int position) {
		// Example: a press at 0 ms makes search 0; a press at 300 ms makes search 1 and clears
		// flag 0; at 700 ms search 0 finds false and skips, and only search 1 posts. position > 0
		// keeps the index from reaching -1.
		if (lastTime - lastDownTime < 500 && position > 0) {
			isPost.set(position - 1, false);
		}
		lastDownTime = lastTime;
	}
	
	/**
	 * Runs one delayed search: onPreExecute blanks the list on the UI thread, doInBackground waits
	 * 700 ms and reads its flag, and onPostExecute sends the query on the UI thread only if the
	 * flag is still true.
	 */
	private class AsyncSearch extends AsyncTask<Integer, Integer, Boolean> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (adapter != null) {
				adapter.setList(emptyList);
			}
		}
		
		@Override
		protected Boolean doInBackground(Integer... params) {
			try {
				Thread.sleep(700);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			if (isPost.get(params[0])) {
				Log.i("=======执行请求=======", "开始执行:" + params[0]);
				return true;
			} else {
				Log.i("=======执行请求=======", "取消执行:" + params[0]);
				return false;
			}
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			if (result) {
				Log.i("=======执行请求=======", "请求完成，显示出来");
				// The query reads the field when the task ends, not when the key was pressed, so
				// it uses the newest text; a field cleared meanwhile sends nothing.
				if (!phoneNumEdit.getText().toString().equals("")) {
					try {
						httpPost();
					} catch (Exception e) {
						e.printStackTrace();
						Log.i("=======执行请求=======", "请求出错");
					}
				}
			} else {
				Log.i("=======执行请求=======", "没有请求");
			}
		}
	}
	
	/**
	 * Sends the current field text with the logged-in user's name and fixed protocol fields, then
	 * shows the matching contacts from the reply in the list.
	 */
	private void httpPost() throws Exception {
		RequestParams params = new RequestParams();
		params.put("PV", 1);
		params.put("SEQ", 1001);
		params.put("CMD", 0xcc);
		params.put("jyhid", NewMainActivity.loginBean.getUsername());
		params.put("value", phoneNumEdit.getText().toString());
		HttpClientUtil.post("https://api.example:8443/interface.php", params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] binaryData) { // 返回数据
				Tools.hideLoadingDialog();
				String result = null;
				try {
					// The reply bytes are decoded as UTF-8 and parsed with Gson into
					// IntellegenceSearchBean; its params become the list contents.
					result = new String(binaryData, "utf-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				System.out.println(result);
				IntellegenceSearchBean bean = GsonUtil.GsonToBean(result, IntellegenceSearchBean.class);
				// The first reply builds the adapter and click handler through initList; later
				// replies only swap the list.
				if (adapter == null) {
					initList(bean.getParams());
				} else {
					adapter.setList(bean.getParams());
				}
				
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] binaryData, Throwable error) {
				Tools.showToast(KeyBoardActivity.this, "请求失败！");
			}
		});
	}
	
	/**
	 * Centers the popup above the pressed key: x = key left + key width / 2 - popup width / 2, y =
	 * key top - popup height. Example: a key at x = 100, width 80 and a popup 60 wide gives x =
	 * 110; a key top of 900 and a popup 50 high give y = 850.
	 */
	private void showPopupWindow(View view) {
		View contentView = LayoutInflater.from(this).inflate(R.layout.popup_keyboard, null);
		TextView tvNumber = (TextView) contentView.findViewById(R.id.tv_number);
		tvNumber.setText(((TextView)view).getText().toString());
		
		popupWindow = new PopupWindow(contentView,
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		popupWindow.setTouchable(true);
		
		// A background drawable is set before the popup is shown, together with the touchable
		// setting above.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		
		// The content view is measured with unspecified specs first, so its size is known before
		// it is placed.
		contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		int width = contentView.getMeasuredWidth();
		int height = contentView.getMeasuredHeight();
		int [] location = new int[2];
		view.getLocationOnScreen(location);
		popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, location[0] + view.getWidth() / 2 - width / 2, location[1] - height);
	}
	
	/**
	 * The guide image is shown only on the first visit: the stored flag defaults to true and is
	 * saved as false at once, and tapping the image hides it.
	 */
	private void initGuaidView() {
		ImageView iv_guaid = (ImageView) findViewById(R.id.iv_guaid);
		iv_guaid.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				v.setVisibility(View.GONE);
			}
		});
		boolean result = (Boolean) SharedPreferencesUtil.getObject(getApplicationContext(), "SP_FIRST_IN", "SP_FIRST_KEYBOARD", true);
		if (result) {
			SharedPreferencesUtil.saveObject(getApplicationContext(), "SP_FIRST_IN", "SP_FIRST_KEYBOARD", false);
			iv_guaid.setVisibility(View.VISIBLE);
		}
	}
	
}
