/*
 * Builds a QR business card from the nickname, display name and phone passed in the starting
 * intent, plus every community entry in the static NewMainActivity.loginParams. These values are
 * gathered into a QRCodeBean, serialized to JSON with Gson, and encoded as a QR bitmap shown in
 * imgQrcode. The bitmap is kept in a field so that onDestroy can recycle it.
 */
package com.ixdavo.ifationcommunity.app.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdavo.ifationcommunity.R;
import com.ixdavo.ifationcommunity.app.comunication.bean.LoginBean;
import com.ixdavo.ifationcommunity.app.comunication.bean.QRCodeBean;
import com.ixdavo.ifationcommunity.util.BitmapUtil;
import com.ixdavo.ifationcommunity.util.NativeImage;
import com.ixdavo.ifationcommunity.widget.CircleImageView;
import com.google.gson.Gson;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.List;

public class QRcodeActivity extends BaseActivity implements View.OnClickListener {
    private TextView tvName,tvNickname;
    private ImageView imgQrcode;
    private CircleImageView imgHead;
    /**
     * Owned by this screen and recycled in onDestroy, so it must not be drawn after that.
     */
    private Bitmap qrcodeBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcode);
        initTitle();
        initView();
    }

    private void initTitle() {
        headBack = (LinearLayout) findViewById(R.id.head_back);
        headBacktext = (TextView) findViewById(R.id.head_backtext);
        headTitle = (TextView) findViewById(R.id.head_title);
        headBack.setVisibility(View.VISIBLE);
        headBacktext.setText(getString(R.string.app_door_back));
        headTitle.setText("二维码名片");
        headBack.setOnClickListener(this);
    }

    private void initView() {
        Intent intent = getIntent();
        String nickname = intent.getStringExtra("nickname");
        String show_name = intent.getStringExtra("show_name");
        String phone = intent.getStringExtra("phone");

        imgHead = (CircleImageView) findViewById(R.id.img_head);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvNickname = (TextView)findViewById(R.id.tv_nickname);
        imgQrcode = (ImageView) findViewById(R.id.img_qrcode);

        NativeImage.getInstance().showPhoto(phone, imgHead);
        tvNickname.setText("昵称："+nickname);
        tvName.setText("家园号：" + show_name);


        // Adds one QR entry per login param, with the community name and house name joined without
        // a separator, so "A" and "101" give "A101". A null or empty params list leaves this
        // empty, and the card is still encoded.
        List<QRCodeBean.QRVillageBean> villageBeanList = new ArrayList<>();
        if (null != NewMainActivity.loginParams && NewMainActivity.loginParams.size() > 0) {
            for (LoginBean.ParamsBean villageBean : NewMainActivity.loginParams) {
                Log.d("QRcodeActivity","loginBean.getUbicellgroupid()>>>>"+villageBean.getUbicellgroupid());
                QRCodeBean.QRVillageBean bean = new QRCodeBean.QRVillageBean();
                bean.setXqname(villageBean.getXqname() + villageBean.getHousename());
                bean.setXqid(villageBean.getXqid());
                bean.setUbicellgroupid(villageBean.getUbicellgroupid());
                villageBeanList.add(bean);
            }
        }
        QRCodeBean qrCodeBean = new QRCodeBean();
        qrCodeBean.setNickname(nickname);
        qrCodeBean.setHomecode(show_name);
        qrCodeBean.setPhone(phone);
        qrCodeBean.setBeans(villageBeanList);

        // The whole bean becomes the QR payload as JSON, so any field added to QRCodeBean enlarges
        // the encoded data.
        qrcodeBitmap = BitmapUtil.createQRCode(new Gson().toJson(qrCodeBean));
        BitmapDrawable qRc = new BitmapDrawable(getResources(), qrcodeBitmap);
        imgQrcode.setImageDrawable(qRc);
    }

    /**
     * Only the header back view registers this listener, so any click here closes the screen.
     */
    @Override
    public void onClick(View v) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UMShareAPI.get(this).release();
        // The isRecycled check keeps the bitmap from being recycled a second time.
        if (qrcodeBitmap != null && !qrcodeBitmap.isRecycled()) {
            qrcodeBitmap.recycle();
        }
    }

}
