/*
 * Lists the users a device is shared with in a four-column grid and lets the owner add or remove
 * them. The static startActivity packs resourceId, resourceType, validateCode and deviceName into
 * the intent. Those extras are then read back for the list query, forwarded to
 * AddShareUserActivity, and used (resourceId) in the delete call. The list is fetched on create
 * and again whenever AddShareUserActivity returns. The adapter's listener calls back here to add a
 * user, toggle delete mode, or confirm and delete a user, and a successful delete closes the
 * screen.
 */
package com.videogo.ui.cameralist;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.ixdavo.ifationcommunity.R;
import com.ixdavo.ifationcommunity.app.activity.BaseActivity;
import com.ixdavo.ifationcommunity.app.activity.IntelligenceDevActivity;
import com.ixdavo.ifationcommunity.app.httppost.UbiHttpPosts;
import com.ixdavo.ifationcommunity.app.interfaces.OnResultListener;
import com.ixdavo.ifationcommunity.util.Tools;
import com.vallavel.adapter.SpaceItemDecoration;
import com.util.http.volley.VolleyListenerInterface;
import com.util.http.volley.VolleyUtil;
import com.videogo.entity.DevShareEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DevShareActivity extends BaseActivity {
    private static final String TAG="DevShareActivity";
    private DevShareAdapter shareAdapter;
    private RecyclerView recyclerView;
    private TextView textNumber;
    /**
     * Request code for AddShareUserActivity; onActivityResult reloads the list when it sees this
     * code.
     */
    private final int RESULT_STATUS=1;

    public static void startActivity(Context context,String resourceId,String resourceType,String validateCode,String deviceName) {
        Intent intent=new Intent(context,DevShareActivity.class);
        intent.putExtra("resourceId",resourceId);
        intent.putExtra("resourceType",resourceType);
        intent.putExtra("validateCode",validateCode);
        intent.putExtra("deviceName",deviceName);
        context.startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // context is set before initView because the adapter, the grid layout manager and the
        // loading dialog are all built with it.
        context=this;
        setContentView(R.layout.activity_dev_share);
        initHead();
        initView();
        getShareList();
    }

    private void initHead() {
        headBack = (LinearLayout) findViewById(R.id.head_back);
        headBack.setVisibility(View.VISIBLE);
        headBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        headBacktext = (TextView) findViewById(R.id.head_backtext);
        headBacktext.setText(getString(R.string.app_door_back));
        headTitle = (TextView) findViewById(R.id.head_title);
        headTitle.setText("分享设备");
    }

    /**
     * 初始化view
     */
    private void initView() {
        textNumber=findViewById(R.id.text_number);
        recyclerView= (RecyclerView) findViewById(R.id.recycler_view);
        // The adapter drives this activity through three callbacks: open the add screen, flip
        // delete mode, and delete the user at a position.
        shareAdapter=new DevShareAdapter(context, new DevShareAdapter.DevShareListener() {
            @Override
            public void addShareUser() {
                Intent intent=new Intent(context,AddShareUserActivity.class);
                intent.putExtra("resourceId",getIntent().getStringExtra("resourceId"));
                intent.putExtra("resourceType",getIntent().getStringExtra("resourceType"));
                intent.putExtra("validateCode",getIntent().getStringExtra("validateCode"));
                intent.putExtra("deviceName",getIntent().getStringExtra("deviceName"));
                // The returned result carries nothing this screen reads; the return itself
                // triggers the refresh in onActivityResult.
                startActivityForResult(intent,RESULT_STATUS);
            }

            @Override
            public void onDelButton() {
                // Flipping the flag and then redrawing every item makes the new delete mode show
                // on all cells at once.
                shareAdapter.setDel(!shareAdapter.isDel());
                shareAdapter.notifyDataSetChanged();
            }

            @Override
            public void delShareUser(int position) {
                List<DevShareEntity.ShareListBean> list=shareAdapter.getList();
                // The guard skips the dialog for an empty or unset list; position is taken to be
                // within the list the adapter holds.
                if (list!=null&&list.size()!=0){
                    // Declared final so the dialog's confirm listener can still use this entry
                    // after the method returns.
                    final DevShareEntity.ShareListBean shareListBean=list.get(position);
                    String msg = "确认删除“"+shareListBean.getName()+"”";
                    AlertDialog.Builder builder = new AlertDialog.Builder(DevShareActivity.this);
                    builder.setMessage(msg);
                    builder.setCancelable(true);
                    builder.setPositiveButton("确认",new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            //删除用户
                            delUser(shareListBean);
                        }
                    });
                    builder.setNegativeButton("取消",new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
                    builder.show();
                }
            }
        });
        int spacingInPixels = getResources().getDimensionPixelOffset(R.dimen.draw_margin);
        recyclerView.addItemDecoration(new SpaceItemDecoration(spacingInPixels,false));
        // Four equal columns scrolling vertically; the decoration above adds draw_margin spacing
        // between cells.
        GridLayoutManager gridLayoutManager=new GridLayoutManager(context,4,GridLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(shareAdapter);
    }

    private void delUser(DevShareEntity.ShareListBean shareListBean) {
        Tools.showLoadingDialog(context);
        // Deletion uses the selected entry's accountId together with this device's resourceId; the
        // loading dialog is hidden first in the callback for every status.
        UbiHttpPosts.getInstance().ezDeleteDev(shareListBean.getAccountId(), getIntent().getStringExtra("resourceId"), new OnResultListener() {
            @Override
            public void onCall(int status, Object obj) {
                Tools.hideLoadingDialog();
                if (status == 200) {
                    Tools.showToast(DevShareActivity.this, "删除成功");
                    // A successful delete closes the screen rather than reloading the list.
                    finish();
                } else if (status == 10001) {
                    Tools.showToast(DevShareActivity.this, "您输入的序列号或者验证码有误");
                } else if (status == 10032) {
                    Tools.showToast(DevShareActivity.this, "您尚未开通视频监控权限");
                } else if (status == 10003) {
                    Tools.showToast(DevShareActivity.this, "设备不存在");
                } else if (status == 50000) {
                    // A status outside the five listed values produces no message; the dialog is
                    // already hidden.
                    Tools.showToast(DevShareActivity.this, "操作失败，请重新操作");
                }
            }
        });
    }

    /**
     * 从服务器端获取共享用户列表
     */
    private void getShareList() {
        String resourceId=getIntent().getStringExtra("resourceId");

        Map<String, String> params = new HashMap<>();
        // accountId comes from a static field of IntelligenceDevActivity, so that field must be
        // filled before this screen asks for the list.
        params.put("accountId", IntelligenceDevActivity.accountID);
        params.put("resourceId", resourceId);
        VolleyUtil.RequestPost("http://api.example:8080/ys/device/share/list", params, new VolleyListenerInterface(context) {
            @Override
            public void onMySuccess(String result) {
                Log.i(TAG, "onMySuccess: result is ===========" + result);
                DevShareEntity entity=JSON.parseObject(result,DevShareEntity.class);
                // The header count shows the server's number field, not the size of the returned
                // list.
                textNumber.setText("已分享成员 ("+entity.getData().getNumber()+")");
                // Type "1" or a missing type always shows the layout and loads the list, even when
                // it is empty. Any other type does so only when number is non-zero, and otherwise
                // leaves both the layout and the adapter as they were.
                if ("1".equals(entity.getData().getType())||entity.getData().getType()==null){
                    findViewById(R.id.layout).setVisibility(View.VISIBLE);
                    shareAdapter.setList(entity.getData().getList(),entity.getData().getType());
                }else{
                    if(entity.getData().getNumber()!=0){
                        findViewById(R.id.layout).setVisibility(View.VISIBLE);
                        shareAdapter.setList(entity.getData().getList(),entity.getData().getType());
                    }
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                // Request errors are only logged; the screen keeps whatever list and count it
                // already had.
                Log.e(TAG, "onMyError: ==============",error);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The list reloads whenever this request code returns, even when the user backs out
        // without adding anyone.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode==RESULT_STATUS){
            getShareList();
        }
    }
}
