/*
 * Builds small dropdown popups whose content is chosen by a kind constant: plain text menus,
 * grouped radio-button filters over estate names, and an estate picker that writes into a
 * TextView. Each constructor reads the screen size and calls showItems. showItems applies the
 * shared popup settings from initPP, sets a width that is a fraction of the screen width, and
 * installs a list built for that kind. Most menus only show a toast and dismiss. The revoke menu
 * and the estate picker report through the OnItemListener given to setListener, which must be set
 * before the user taps. The estate lists come from the static NewMainActivity.houseingEstateNames
 * and NewMainActivity.isSelectP.
 */
package com.ixdavo.ifationcommunity.app.view;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.ixdavo.ifationcommunity.R;
import com.ixdavo.ifationcommunity.app.activity.NewMainActivity;
import com.ixdavo.ifationcommunity.app.household.fragment.HouseingEstateAdapter;
import com.ixdavo.ifationcommunity.app.interfaces.OnItemListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class ItemsPPWindow extends PopupWindow{
	
	/**
	 * Kinds 0 to 4, 7 and 8 are meant for the (Context, int, int) constructor, and 5 and 6 for the
	 * TextView constructor; any other value leaves the popup with no content view.
	 */
	public static final int SENDPASSCARD = 0;
	public static final int GETPASSCARD = 1;
	public static final int SENDPASSCARD_SETING = 2;
	public static final int SENDPASSCAR_DETAILSETING = 3;
	public static final int  COMMUNITUSITUATION = 4;
	public static final int TITLEHOUSESELECT = 5;
	public static final int SENDCARD_HOUSESELECT = 6;
	public static final int INTERESTTRIBE_SETING = 7;
	public static final int DEVICE_SETING = 8;
	private Context context;
	/**
	 * Only read by the detail-setting menu, which puts it into its toast text.
	 */
	private int sipAccount;
	/**
	 * Screen width and height in pixels, read once at construction; the TextView constructor fills
	 * only w.
	 */
	private int w,h;
	private OnItemListener itemListener;
	/**
	 * Row index of the item the popup was opened for, sent back as "position" by the revoke menu.
	 */
	private int itemPosition;
	/**
	 * Number of estate rows currently checked in a filter list; when it drops back to 0, the
	 * "全部小区" row is checked again.
	 */
	private int trueCount;

	
	/**
	 * Must be called before the user taps for the revoke menu or the estate picker to report
	 * anything; with a null listener those taps only dismiss.
	 */
	public void setListener(OnItemListener itemListener,int itemPosition){
		this.itemListener = itemListener;
		this.itemPosition = itemPosition;
	}

	/**
	 * The context must be an Activity, because the cast is needed to reach the window manager; any
	 * other Context throws ClassCastException.
	 */
	public ItemsPPWindow(Context context,int sipAccount,int  popKind){
		this.context = context;
		this.sipAccount = sipAccount;
		w = ((Activity)context).getWindowManager().getDefaultDisplay().getWidth();
		h = ( (Activity)context).getWindowManager().getDefaultDisplay().getHeight();
		showItems(popKind);

	}
	
	/**
	 * Used for the estate pickers, which write the chosen name into textview; h stays 0 here
	 * because these kinds size only by width.
	 */
	public ItemsPPWindow(Context context,TextView textview,int popKind){
		this.context = context;

		w = ((Activity)context).getWindowManager().getDefaultDisplay().getWidth();
		showItems(textview,popKind);

	}

	/**
	 * Returns the radio button of a child row if that row is laid out now, or null.
	 */
	private static RadioButton childButton(ExpandableListView lv, int group, int child){
		// Converts the group/child pair into a flat list index, then subtracts the first visible
		// position because getChildAt counts only rows now on screen; a row scrolled off screen
		// falls outside that range and yields null.
		int flat = lv.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child));
		View row = lv.getChildAt(flat - lv.getFirstVisiblePosition());
		return row == null ? null : (RadioButton) row.findViewById(R.id.radioButton1);
	}

	//=======================================初始化框框=======================================
	private void initPP(){
		// Both sizes start as WRAP_CONTENT; showItems then replaces the width with a screen
		// fraction, while the height keeps wrapping the list.
		this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		this.setOutsideTouchable(true);//点击外面消失
		this.setBackgroundDrawable(context.getResources().getDrawable(R.mipmap.test_dialog));
	}

	//=======================================设置各种框框=======================================
	private void showItems(int popKind){
		initPP();
		 switch (popKind) {
		case SENDPASSCARD:
			// On a 1080-pixel-wide screen this is 360 px; the 5.7 divisor below gives 189 px and
			// 2.2 gives 490 px, each truncated by the int cast.
			this.setWidth(w/3);
			this.setContentView(initsendPCSeting(popKind));
			break;
		case GETPASSCARD:
			this.setWidth(w/3);
			this.setContentView(initsendPCSeting(popKind));
			break;
		case SENDPASSCARD_SETING:
			this.setWidth((int)(w/5.7));
			this.setContentView(initPassCardSeting());
			break;
		case SENDPASSCAR_DETAILSETING:
			this.setWidth((int)(w/5.7));			
			this.setContentView(initSendPassCardDetailSeting());
			break;
			
		case COMMUNITUSITUATION:
			this.setWidth((int)(w/2.2));
			this.setContentView(initCommunitySituationSeting());;
			break;
			
		case INTERESTTRIBE_SETING:
			this.setWidth((int)(w/2.2));
			this.setContentView(initInterestTribeSeting());;
			break;
			
		case DEVICE_SETING:
			this.setWidth((int)(w/5.7));
			this.setContentView(getDeviceListView());
			break;

		// TITLEHOUSESELECT and SENDCARD_HOUSESELECT land here and leave the popup empty, because
		// they need the TextView constructor.
		default:
			break;
		}

	}

	 //=======================================设置各种框框=======================================
	 private void showItems(TextView textView,int popKind){
		 initPP();
		 switch (popKind) {
	        case TITLEHOUSESELECT:
	        	// On a 1080-pixel screen this gives 540 px, and w/1.5 below gives 720 px.
	        	this.setWidth(w/2);
	        	this.setContentView(getTitleListView(textView, TITLEHOUSESELECT));
	        	
				break;

	        case SENDCARD_HOUSESELECT:
	        	this.setWidth((int)(w/1.5));
	        	this.setContentView(getTitleListView(textView, SENDCARD_HOUSESELECT));
				break;

			default:
				break;
			}
	    }




	//=======================================给发送卡设置框===多个下拉框框布局=======================
	private ListView initsendPCSeting(int popKind){
		final int codeKind = popKind;
		// Both kinds get the same two labels; the click handler tells them apart through codeKind,
		// which is captured as final for the anonymous listener.
		final String[] items = popKind==SENDPASSCARD?new String[]{"搜索","清空过期的"}:new String[]{"搜索","清空过期的"};
		ListView listView = new ListView(context);
		listView.setAdapter(new ArrayAdapter<String>(context, R.layout.onlytext, items));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int posi, long arg3) {
				// Only toasts are shown here; nothing is reported to itemListener, and every tap
				// closes the popup.
				switch (codeKind) {
				case SENDPASSCARD:
					Log.i("========>>>>", codeKind+":"+items[posi]);
					if (posi==0) {
						Toast.makeText(context, "对发出的通行证进行搜索", Toast.LENGTH_SHORT).show();
					}else if(posi==1){
						Toast.makeText(context, "删除发出的已过期的通行证进", Toast.LENGTH_SHORT).show();

					}
					break;
				case GETPASSCARD:
					Log.i("========>>>>", codeKind+":"+items[posi]);
					if (posi==0) {
						Toast.makeText(context, "对收到的通行证进行搜索", Toast.LENGTH_SHORT).show();
					}else if(posi==1){
						Toast.makeText(context, "删除收到的已过期的通行证进", Toast.LENGTH_SHORT).show();

					}
					break;


				default:
					break;
				}

				dismiss();
			}
		});
		return listView;
	}

	//=======================================给发送卡设置框======布局=======================
	private ListView initPassCardSeting(){
		final String[] items =new String[]{"撤回"};
		ListView listView = new ListView(context);
		listView.setAdapter(new ArrayAdapter<String>(context, R.layout.onlytext, items));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int posi, long arg3) {

				// Sends type "1" as a String, together with the text and the row index given to
				// setListener, so the receiver knows which item to revoke.
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("type", "1");
				map.put("text", "撤回");
				map.put("position", itemPosition);
				if (itemListener!=null) {
					itemListener.call(map);
				}

				dismiss();
			}
		});
		return listView;
	}

	//=======================================给发送卡设置框===多个下拉框框布局=======================
		private ListView initSendPassCardDetailSeting(){
			final String[] items = new String[]{"修改","撤回"};
			ListView listView = new ListView(context);
			listView.setAdapter(new ArrayAdapter<String>(context, R.layout.onlytext, items));
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int posi, long arg3) {

					// Only shows toasts that name sipAccount; no callback is made.
					if (posi==0) {
						Toast.makeText(context, "修改发送给sipAccount="+sipAccount+"的通行证", Toast.LENGTH_SHORT).show();
					}else if(posi==1){
						Toast.makeText(context, "撤回发送给sipAccount="+sipAccount+"的通行证", Toast.LENGTH_SHORT).show();
					}



					dismiss();
				}
			});
			return listView;
		}
		
	//=======================================给社区情况设置框===多个下拉框框布局=======================
			private ListView initCommunitySituationSeting(){
				// The second group lists "全部小区" followed by every estate name, so child index k (k
				// ≥ 1) is estate k-1; with two estates, IIIChilds has 3 entries.
				String [] houseNameInfo = NewMainActivity.houseingEstateNames;
				final String[] groups =new String[]{"范围","筛选"};
				
				ArrayList<String[]> childs = new ArrayList<String[]>();
				String [] IChilds = {"全部","活动","帖子"};
				String [] IIchilds = {"全部小区"};
				String [] IIIChilds = new String[IIchilds.length+houseNameInfo.length];
				System.arraycopy(IIchilds, 0, IIIChilds, 0, IIchilds.length);
				System.arraycopy(houseNameInfo, 0, IIIChilds, IIchilds.length, houseNameInfo.length);
				System.out.println(Arrays.toString(IIIChilds));
				
				childs.add(IChilds);
				childs.add(IIIChilds);
				ExpandableListView listView = new ExpandableListView(context);
				// No expand arrow is drawn, because every group is expanded below and group clicks
				// are swallowed, so the lists stay open.
				listView.setGroupIndicator(null);
				listView.setPadding(20, 35, 10, 30);
				listView.setAdapter(new ComunitySituationAdapter(context,groups, childs));
				
				for(int posi=0;posi<groups.length;posi++){
					listView.expandGroup(posi);
					
				}
				
				// Returning true consumes the click, so a group header cannot collapse its
				// children.
				listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
					
					@Override
					public boolean onGroupClick(ExpandableListView arg0, View arg1,
							int arg2, long arg3) {
						return true;
					}
				});
				listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
					
					@Override
					public boolean onChildClick(ExpandableListView arg0, View arg1, int groupPo,
							int posi, long arg4) {
						Log.i("====>>>>>>>>>>", groupPo+"----"+posi);
						// In group 0 the three options are exclusive. The handler reads on-screen
						// rows 1 to 3, which follow the group header at row 0 when the list shows
						// from its top. It checks the tapped option and unchecks the other two.
						switch (groupPo) {
						case 0:
							switch (posi) {
							case 0:
								View obj1 = arg0.getChildAt(1);
								RadioButton cb1 = (RadioButton) obj1.findViewById(R.id.radioButton1);
								cb1.setChecked(true);
								obj1 = arg0.getChildAt(2);
								cb1 = (RadioButton) obj1.findViewById(R.id.radioButton1);
								cb1.setChecked(false);
								obj1 = arg0.getChildAt(3);
								cb1 = (RadioButton) obj1.findViewById(R.id.radioButton1);
								cb1.setChecked(false);
								
								break;
								
							case 1:
								View obj2 = arg0.getChildAt(1);
								RadioButton cb2 = (RadioButton) obj2.findViewById(R.id.radioButton1);
								cb2.setChecked(false);
								obj2 = arg0.getChildAt(2);
								cb2 = (RadioButton) obj2.findViewById(R.id.radioButton1);
								cb2.setChecked(true);
								obj2 = arg0.getChildAt(3);
								cb2 = (RadioButton) obj2.findViewById(R.id.radioButton1);
								cb2.setChecked(false);
								
								break;
								
							case 2:
								View obj3 = arg0.getChildAt(1);
								RadioButton cb3 = (RadioButton) obj3.findViewById(R.id.radioButton1);
								cb3.setChecked(false);
								obj3 = arg0.getChildAt(2);
								cb3 = (RadioButton) obj3.findViewById(R.id.radioButton1);
								cb3.setChecked(false);
								obj3 = arg0.getChildAt(3);
								cb3 = (RadioButton) obj3.findViewById(R.id.radioButton1);
								cb3.setChecked(true);
								
								break;

							default:
								break;
							}
							
							break;
							

						case 1:
							switch (posi) {
							case 0:
								RadioButton  cb = (RadioButton) arg1.findViewById(R.id.radioButton1);
								// Tapping "全部小区" while it is already checked does nothing.
								// Otherwise it becomes the only checked row: each estate row on
								// screen is unchecked and trueCount resets.
								if (!cb.isChecked()) {
									cb.setChecked(true);
									for(int pos=1;pos<=houseNameInfo.length;pos++){
										cb = childButton(arg0, groupPo, pos);
										if (cb != null) cb.setChecked(false);
									}

									trueCount = 0;
								}
								
								break;

							default:
								// Picking an estate unchecks "全部小区" and toggles that estate, which
								// is the clicked row itself.
								cb = childButton(arg0, groupPo, 0);
								if (cb != null) cb.setChecked(false);
								cb = (RadioButton) arg1.findViewById(R.id.radioButton1);
								// Toggles the tapped estate and keeps trueCount in step. Trace:
								// check A (1), check B (2), uncheck A (1), uncheck B (0), and the
								// block below checks "全部小区" again.
								if (cb.isChecked()) {
									cb.setChecked(false);
									trueCount--;
								}else {

									cb.setChecked(true);
									trueCount++;

								}
								// With no estate checked, "全部小区" is checked again so the filter
								// never ends with nothing selected; if that row is off screen,
								// this step is skipped.
								if(trueCount==0){
									cb = childButton(arg0, groupPo, 0);
									if (cb == null) break;
									cb.setChecked(true);
								}
								break;
							}
							
							break;
						

						default:
							break;
						}
						// Returning false lets the list run its own child-click handling after the
						// radio states are set.
						return false;
					}
				});

				return listView;
			}
			//=======================================兴趣部落设置框===多个下拉框框布局=======================
					private ListView initInterestTribeSeting(){
						String [] houseNameInfo = NewMainActivity.houseingEstateNames;
						final String[] groups =new String[]{"筛选"};
						
						ArrayList<String[]> childs = new ArrayList<String[]>();
						String [] IIchilds = {"全部小区"};
						String [] IIIChilds = new String[IIchilds.length+houseNameInfo.length];
						System.arraycopy(IIchilds, 0, IIIChilds, 0, IIchilds.length);
						System.arraycopy(houseNameInfo, 0, IIIChilds, IIchilds.length, houseNameInfo.length);
						System.out.println(Arrays.toString(IIIChilds));
						
						childs.add(IIIChilds);
						ExpandableListView listView = new ExpandableListView(context);
						listView.setGroupIndicator(null);
						listView.setPadding(20, 35, 10, 30);
						listView.setAdapter(new ComunitySituationAdapter(context,groups, childs));
						
						for(int posi=0;posi<groups.length;posi++){
							listView.expandGroup(posi);
							
						}
						
						listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
							
							@Override
							public boolean onGroupClick(ExpandableListView arg0, View arg1,
									int arg2, long arg3) {
								return true;
							}
						});
						listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
							
							@Override
							public boolean onChildClick(ExpandableListView arg0, View arg1, int groupPo,
									int posi, long arg4) {
								Log.i("====>>>>>>>>>>", groupPo+"----"+posi);
								
									switch (posi) {									
									case 0:
										RadioButton cb1 = (RadioButton) arg1.findViewById(R.id.radioButton1);
										if (!cb1.isChecked()) {
											cb1.setChecked(true);
											for(int pos=1;pos<=houseNameInfo.length;pos++){
												cb1 = childButton(arg0, groupPo, pos);
												if (cb1 != null) cb1.setChecked(false);
											}

											trueCount = 0;
										}
										
										break;

									default:
										cb1 = childButton(arg0, groupPo, 0);
										if (cb1 != null) cb1.setChecked(false);
										cb1 = (RadioButton) arg1.findViewById(R.id.radioButton1);
										if (cb1.isChecked()) {
											cb1.setChecked(false);
											trueCount--;
										}else {

											cb1.setChecked(true);
											trueCount++;

										}
										if(trueCount==0){
											
											cb1 = childButton(arg0, groupPo, 0);
											if (cb1 == null) break;
											cb1.setChecked(true);										
										}
										break;
									}
									
								return false;
							}
						});

						return listView;
					}
			
	

	//=======================小区选择列表===============
		private ListView getTitleListView(final TextView tv,final int popKind){

			// One flag per estate, true only at the stored selection; NewMainActivity.isSelectP
			// must be a valid index into houseingEstateNames, or this line throws.
			boolean[] visbles = new boolean[NewMainActivity.houseingEstateNames.length];
			visbles[NewMainActivity.isSelectP] = true;
			ListView listView = new ListView(context);
			listView.setAdapter(new HouseingEstateAdapter(context, NewMainActivity.houseingEstateNames, visbles));
			listView.setPadding(0, 10, 0, 10);
			listView.setDivider(null);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
					// Shows the tapped name, then reports the position as an Integer to
					// itemListener.
					tv.setText((CharSequence) arg0.getItemAtPosition(position));

					if (itemListener!=null) {
						itemListener.call(position);
					}
					// Only the title picker stores the choice globally; the send-card picker
					// leaves isSelectP unchanged, so its next opening still starts from the
					// title's estate.
					if (popKind==TITLEHOUSESELECT) {
						NewMainActivity.isSelectP = position;
					}
					dismiss();
				}
			});
			// Fills the TextView with the current estate as soon as the list is built, before any
			// tap.
			tv.setText((CharSequence) listView.getItemAtPosition(NewMainActivity.isSelectP));
			return listView;
		}


		//=====================设备设置框==================
				private ListView getDeviceListView(){
					final String[] items = new String[]{"设置","信息"};
					ListView listView = new ListView(context);
					listView.setAdapter(new ArrayAdapter<String>(context, R.layout.onlytext, items));
					// Taps on either row only close the popup.
					listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {



							dismiss();
						}
					});
					return listView;
				}
}
