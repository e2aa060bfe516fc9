/*
 * Builds the life-services home screen for the logged-in user's community: a grid of eight service
 * shortcuts, a banner carousel, an order summary list and a recommended-merchant list. onCreate
 * wires the views and adapters first. It then reads the community id from the shared login data in
 * NewMainActivity. Only if that succeeds does it fire three POST requests, whose callbacks fill
 * the banner and the two RecyclerView adapters. The xqId field is the shared state: every request
 * and every grid launch sends it. Picking another community from the title dialog replaces it and
 * reruns all three requests.
 */
package com.ixdavo.ifationcommunity.app.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.ixdavo.ifationcommunity.R;
import com.ixdavo.ifationcommunity.app.activity.lifeonline.activity.CrafterActivity;
import com.ixdavo.ifationcommunity.app.activity.lifeonline.activity.ExpressMainActivity;
import com.ixdavo.ifationcommunity.app.activity.lifeonline.activity.ExpressageActivity;
import com.ixdavo.ifationcommunity.app.activity.lifeonline.activity.HomeMakingActivity;
import com.ixdavo.ifationcommunity.app.activity.lifeonline.activity.HousingMainActivity;
import com.ixdavo.ifationcommunity.app.activity.lifeonline.activity.MoveActivity;
import com.ixdavo.ifationcommunity.app.activity.lifeonline.activity.TradingAreaActivity;
import com.ixdavo.ifationcommunity.app.activity.lifeonline.activity.WashAreaActivity;
import com.ixdavo.ifationcommunity.app.adapter.LifeOnlineMainOrderAdapter;
import com.ixdavo.ifationcommunity.app.adapter.LifeOnlineMainShopsAdapter;
import com.ixdavo.ifationcommunity.app.entity.JBaseBean;
import com.ixdavo.ifationcommunity.app.entity.LifeOnlineMainBannerBean;
import com.ixdavo.ifationcommunity.app.entity.LifeOnlineMainOrderBean;
import com.ixdavo.ifationcommunity.app.entity.LifeOnlineMainShopsBean;
import com.ixdavo.ifationcommunity.util.GsonUtil;
import com.ixdavo.ifationcommunity.util.Tools;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telbetia.common.dialog.BottomNumberPickerDialog;
import com.lt.ltviews.lt_listener.OnRvItemClickListener;
import com.lt.ltviews.lt_scrollimageview.LtPosition;
import com.lt.ltviews.lt_scrollimageview.LtScrollImageView;
import com.util.http.volley.VolleyListenerInterface;
import com.util.http.volley.VolleyUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LifeOnlineActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Rows for the grid's SimpleAdapter, each a map with keys "text" and "img". getData builds
     * them and the adapter in initGrid reads them.
     */
    private List<Map<String, Object>> list;
    private GridView gridView;
    /**
     * Grid labels. Index i pairs with img[i] and with case i of the grid click switch, so all
     * three must be reordered together.
     */
    private String[] text = new String[]{"商圈", "小件速送", "房屋租售", "能工巧匠", "家政", "洗衣", "快递", "搬家"};
    private int[] img = new int[]{R.mipmap.jy_shenghuo_sy_3, R.mipmap.jy_shenghuo_sy_4, R.mipmap.jy_shenghuo_sy_5,
            R.mipmap.jy_shenghuo_sy_6, R.mipmap.jy_shenghuo_sy_7, R.mipmap.jy_shenghuo_sy_8, R.mipmap.jy_shenghuo_sy_9,R.mipmap.jy_shenghuo_sy_10};

    private SimpleAdapter adapter;
    private Intent intent;
    private RecyclerView ry_order_list, ry_recommend_shops;
    private LifeOnlineMainOrderAdapter orderAdapter;
    private LifeOnlineMainShopsAdapter shopsAdapter;

    private LtScrollImageView lv_banner_middle;
    /**
     * Id of the community currently shown, held as a string. It stays null when onCreate cannot
     * read it from the login data, and showPickDialog replaces it when a community is picked.
     */
    private String xqId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_lifeonline);
        // Views must be found before the grid and adapters are set up, since initGrid and
        // initAdapter attach to the fields that initView fills.
        initView();
        initGrid();
        initAdapter();

        //防止还没有登录就进入页面，判断xqid是否为null
        try {
            // Any exception here, such as missing login data or an empty params list, makes
            // onCreate return early. The grid is still usable, but no banner, orders or shops are
            // loaded.
            xqId = ""+NewMainActivity.loginBean.getParams().get(0).getXqid();
        } catch (Exception e) {
            return;
        }
        initDate();
    }

    /**
     * Starts the three requests back to back without waiting. Each one shows the shared loading
     * dialog and hides it in both its success and error callbacks. Called from onCreate and again
     * after each community change.
     */
    private void initDate() {
        initMiddleBanner();
        initOrderDate();
        initShopsDate();
    }

    //推荐商家列表
    private void initShopsDate() {
        // Requests the recommended merchants for xqId. A reply is used only when it parses and has
        // code 200. A null data list leaves the adapter's current rows in place, so after a
        // community switch the old merchants stay until new ones arrive.
        Map<String, Object> post = new HashMap<>();
        post.put("xqId", xqId);
        //dialog
        Tools.showLoadingDialog(this);
        VolleyUtil.RequestPost("https://www.service.example/intellmanagerV2.0/ls/toRecommendMerchant", post, new VolleyListenerInterface(this) {
            @Override
            public void onMySuccess(String result) {
                Tools.hideLoadingDialog();
                JBaseBean<List<LifeOnlineMainShopsBean>> bean = new Gson().fromJson(result, new TypeToken<JBaseBean<List<LifeOnlineMainShopsBean>>>() {
                }.getType());

                if (bean != null && bean.getCode() == 200) {
                    List<LifeOnlineMainShopsBean> mList = bean.getData();
                    if (mList != null) {
                        shopsAdapter.setDate(mList);
                    }
                }

            }

            @Override
            public void onMyError(VolleyError error) {
                Tools.hideLoadingDialog();
            }
        });
    }

    /**
     * 初始化RecycleView
     */
    private void initAdapter() {
        // The order adapter gets no click handling. The shop adapter gets a callback in which a
        // row tap opens the shop detail screen and a call tap opens KeyBoardActivity.
        orderAdapter = new LifeOnlineMainOrderAdapter();
        ry_order_list.setAdapter(orderAdapter);

        shopsAdapter = new LifeOnlineMainShopsAdapter(this, new LifeOnlineMainShopsAdapter.OnItemClick() {
            @Override
            public void onItemClick(LifeOnlineMainShopsBean bean) {
                Intent intent = new Intent(LifeOnlineActivity.this, LifeOnlineMainShopsDetailActivity.class);
                Bundle mBundle = new Bundle();
                // The whole bean travels to the detail screen as a Serializable extra under
                // "beanData".
                mBundle.putSerializable("beanData", bean);
                intent.putExtras(mBundle);
                startActivity(intent);
            }

            @Override
            public void onCallClick(LifeOnlineMainShopsBean bean) {
                //跳转到拨号界面
                Intent intent = new Intent(LifeOnlineActivity.this, KeyBoardActivity.class)
                        .setFlags(1);
                // The shop's phone number goes to KeyBoardActivity under the "callNum" extra.
                intent.putExtra("callNum", bean.getPhone());
                startActivity(intent);
            }
        });
        ry_recommend_shops.setAdapter(shopsAdapter);
    }

    //订单列表
    private void initOrderDate() {
        // Besides xqId, this request sends the logged-in username as systemJyh, read straight from
        // NewMainActivity.loginBean.
        Map<String,Object> post=new HashMap<>();
        post.put("xqId", xqId);
        post.put("systemJyh", NewMainActivity.loginBean.getUsername());
        //dialog
        Tools.showLoadingDialog(this);
        VolleyUtil.RequestPost("https://www.service.example/intellmanagerV2.0/ls/orderPoint", post, new VolleyListenerInterface(this) {
            @Override
            public void onMySuccess(String result) {
                Tools.hideLoadingDialog();
                JBaseBean<LifeOnlineMainOrderBean> bean = new Gson().fromJson(result, new TypeToken<JBaseBean<LifeOnlineMainOrderBean>>() {
                }.getType());

                if (bean != null && bean.getCode() == 200) {
                    // The reply carries a single order object, wrapped here into a list of at most
                    // one entry. When data is null the empty list is still set, which clears any
                    // rows from an earlier community.
                    List<LifeOnlineMainOrderBean> mList = new ArrayList<>();
                    if (bean.getData()!=null){
                        mList.add(bean.getData());
                    }
                    orderAdapter.setDate(mList);

                }

            }

            @Override
            public void onMyError(VolleyError error) {
                Tools.hideLoadingDialog();
            }
        });
    }

    //网络请求获取数据
    private void initMiddleBanner() {
        // Requests the banner entries for xqId. Only a 200 reply with at least one entry reaches
        // initBannerList, so an empty reply leaves the banner as it was.
        Map<String, Object> post = new HashMap<>();
        post.put("xqId", xqId);
        //dialog
        Tools.showLoadingDialog(this);
        VolleyUtil.RequestPost("https://www.service.example/intellmanagerV2.0/ls/toAdvert", post, new VolleyListenerInterface(this) {
            @Override
            public void onMySuccess(String result) {
                Tools.hideLoadingDialog();
                JBaseBean<List<LifeOnlineMainBannerBean>> bean = new Gson().fromJson(result, new TypeToken<JBaseBean<List<LifeOnlineMainBannerBean>>>() {
                }.getType());

                if (bean != null && bean.getCode() == 200) {
                    List<LifeOnlineMainBannerBean> mList = bean.getData();
                    if (mList != null && mList.size() > 0) {
                        initBannerList(mList);
                    }
                }

            }

            @Override
            public void onMyError(VolleyError error) {
                Tools.hideLoadingDialog();
            }
        });
    }

    /**
     * Each bean is serialized back to JSON with GsonUtil and read with org.json. The code
     * therefore depends on the serialized field names objData, mapPicture, objType and url rather
     * than on bean getters.
     */
    private void initBannerList(final List<LifeOnlineMainBannerBean> mList) {
        //获取轮播资源
        final String[] list = new String[mList.size()];
        for (int i = 0; i < mList.size(); i++) {

            try {
                JSONObject json = new JSONObject(GsonUtil.GsonString(mList.get(i)));
                // optString gives an empty string when mapPicture is absent. A missing objData,
                // however, throws JSONException, which ends the whole method, so the banner is
                // never initialised at all, not just that one entry.
                String url = json.getJSONObject("objData").optString("mapPicture");
                list[i] = url;
            } catch (JSONException e) {
                e.printStackTrace();
                return;
            }
        }

        // The image array keeps the order of mList, so a click position indexes straight back into
        // mList.
        lv_banner_middle.init(list, 5000, 100, R.mipmap.app_home_point_on, R.mipmap.app_home_point_off, R.mipmap.jy_shenghuo_sy_14)
                .setIvMargin(10) //小圆点间隔
                .setPosition(LtPosition.CENTER) //居中
                .setOnRvItemClickListener(new OnRvItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        try {
                            JSONObject json = new JSONObject(GsonUtil.GsonString(mList.get(position)));
                            // objType 2 opens objData.url with ACTION_VIEW in whatever app handles
                            // that URI. objType 3 hands the whole objData as a JSON string to
                            // LifeOnlineBannerDetailActivity under "data". Any other type does
                            // nothing.
                            int objType = json.getInt("objType");
                            if (objType == 2) {
                                Uri uri = Uri.parse(json.getJSONObject("objData").optString("url"));
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                startActivity(intent);
                            } else if (objType == 3) {
                                Intent mIntent = new Intent(LifeOnlineActivity.this, LifeOnlineBannerDetailActivity.class);
                                mIntent.putExtra("data", json.getJSONObject("objData").toString());
                                startActivity(mIntent);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    //初始化GridView
    private void initGrid() {

        gridView = (GridView) findViewById(R.id.gridView);
        // getData must run before the SimpleAdapter is built, because the adapter takes the list
        // reference created there.
        getData();

        // The from keys "text" and "img" match the map keys set in getData. The img values are
        // drawable resource ids, which SimpleAdapter binds to the ImageView as resources.
        adapter = new SimpleAdapter(this, list,
                R.layout.grid_item_tenementserve, new String[]{"text", "img"},
                new int[]{R.id.tv_item, R.id.iv_item});
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // Position follows the text and img arrays, from 0 opening TradingAreaActivity
                // through 7 opening MoveActivity. Each target gets the current xqId under "xqId",
                // which is null if onCreate returned early.
                switch (position) {
                    case 0: {
                        Intent intent = new Intent(LifeOnlineActivity.this, TradingAreaActivity.class);
                        intent.putExtra("xqId", xqId);
                        startActivity(intent);
                        break;
                    }
                    case 1: {
                        Intent intent = new Intent(LifeOnlineActivity.this, ExpressMainActivity.class);
                        intent.putExtra("xqId", xqId);
                        startActivity(intent);
                        break;
                    }
                    case 2: {
                        Intent intent = new Intent(LifeOnlineActivity.this, HousingMainActivity.class);
                        intent.putExtra("xqId", xqId);
                        startActivity(intent);
                        break;
                    }
                    case 3: {
                        Intent intent = new Intent(LifeOnlineActivity.this, CrafterActivity.class);
                        intent.putExtra("xqId", xqId);
                        startActivity(intent);
                        break;
                    }
                    case 4: {
                        Intent intent = new Intent(LifeOnlineActivity.this, HomeMakingActivity.class);
                        intent.putExtra("xqId", xqId);
                        startActivity(intent);
                        break;
                    }
                    case 5: {
                        Intent intent = new Intent(LifeOnlineActivity.this, WashAreaActivity.class);
                        intent.putExtra("xqId", xqId);
                        startActivity(intent);
                        break;
                    }
                    case 6: {
                        Intent intent = new Intent(LifeOnlineActivity.this, ExpressageActivity.class);
                        intent.putExtra("xqId", xqId);
                        startActivity(intent);
                        break;
                    }
                    case 7: {
                        Intent intent = new Intent(LifeOnlineActivity.this, MoveActivity.class);
                        intent.putExtra("xqId", xqId);
                        startActivity(intent);
                        break;
                    }
                }
            }
        });
    }

    //初始化GridView数据
    private void getData() {
        list = new ArrayList<Map<String, Object>>();
        // Loops over img.length and indexes text with the same i, so text needs at least as many
        // entries as img. Both hold eight now.
        for (int i = 0; i < img.length; i++) {
            Map<String, Object> map = new HashMap<>();
            map.put("text", text[i]);
            map.put("img", img[i]);
            list.add(map);
        }
    }

    private void initView() {
        // headBack, headBacktext and headTitle are inherited fields, set here for the shared
        // header layout.
        headBack = (LinearLayout) findViewById(R.id.head_back);
        headBacktext = (TextView) findViewById(R.id.head_backtext);
        headTitle = (TextView) findViewById(R.id.head_title);
        headBack.setVisibility(View.VISIBLE);
        headBacktext.setText(getString(R.string.app_door_back));
        // The title starts with the first community's name. Later picks in showPickDialog
        // overwrite it.
        if (NewMainActivity.loginParams != null && NewMainActivity.loginParams.size() > 0) {
            headTitle.setText(NewMainActivity.loginParams.get(0).getXqname());
        }
        // The icon drawn right of the title marks it as tappable. onClick routes a title tap to
        // showPickDialog.
        headTitle.setCompoundDrawablesWithIntrinsicBounds(null, null,
                getResources().getDrawable(R.mipmap.selecticon), null);
        headTitle.setOnClickListener(this);
        headBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        ry_order_list = (RecyclerView) findViewById(R.id.ry_order_list);
        ry_recommend_shops = (RecyclerView) findViewById(R.id.ry_recommend_shops);
        lv_banner_middle = (LtScrollImageView) findViewById(R.id.lv_banner_middle);

        // Each RecyclerView needs its own LayoutManager instance, since one cannot be attached to
        // two views.
        LinearLayoutManager orderManager = new LinearLayoutManager(this);
        LinearLayoutManager shopsManager = new LinearLayoutManager(this);

        ry_order_list.setLayoutManager(orderManager);
        ry_recommend_shops.setLayoutManager(shopsManager);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_title:
                showPickDialog();
                break;

            default:
                break;
        }

    }

    /**
     * Does nothing when the login data holds no communities.
     */
    private void showPickDialog() {

        //显示管理的社区列表
        if (NewMainActivity.loginParams == null || NewMainActivity.loginParams.size() <= 0) {
            return;
        }

        //创建对象
        BottomNumberPickerDialog mDialog = new BottomNumberPickerDialog(this);
        List<String> mList = new ArrayList<>();
        // Names are added in loginParams order, so the picker's position indexes loginParams
        // directly in onConfirmClick.
        for (int i = 0; i < NewMainActivity.loginParams.size(); i++) {
            mList.add(NewMainActivity.loginParams.get(i).getXqname());
        }
        mDialog.setDisplayedValues(mList);
        mDialog.setOnPickerListener(new BottomNumberPickerDialog.OnPickerListener() {
            @Override
            public void onConfirmClick(DialogInterface dialog, int position, String value) {
                // A community whose name is null is ignored, and the title, xqId and loaded data
                // all stay as they were. Otherwise the title and xqId switch, and all three
                // sections reload for the new community.
                if (NewMainActivity.loginParams.get(position).getXqname() != null) {
                    headTitle.setText(NewMainActivity.loginParams.get(position).getXqname());
                    xqId = "" + NewMainActivity.loginParams.get(position).getXqid();
                    initDate();
                }
            }

            @Override
            public void onCancelClick(DialogInterface dialog) {

            }

        });
        mDialog.show();
    }

}
