/*
 * Lets the user type a question and attach pictures, which appear as thumbnails in a grid.
 * filePaths holds the thumbnail bitmaps, and its last element is always the scaled "add" tile.
 * Tapping a tile records its position, toggles HeadImgUtil's picker bar and sets the save path for
 * a camera shot. The gallery or camera result comes back in onActivityResult, where the picture
 * either goes in before the add tile or replaces the tapped tile, and the grid is then resized to
 * one or two rows. Submitting non-empty text clears the text and resets the grid to the add tile
 * alone.
 */
package com.ixdavo.ifationcommunity.app.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;

import com.ixdavo.ifationcommunity.R;
import com.ixdavo.ifationcommunity.app.Constants;
import com.ixdavo.ifationcommunity.app.adapter.CustomServiceAdapter;
import com.ixdavo.ifationcommunity.app.mine.HeadImgUtil;
import com.ixdavo.ifationcommunity.util.BitmapUtil;
import com.ixdavo.ifationcommunity.util.Tools;
import com.ixdavo.ifationcommunity.widget.WidgetUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 客服反馈界面，可附加图片
 */
public class CustomServiceActivity extends BaseActivity {

    private Button btn_submit;

    private EditText ed_question;

    /**
     * 默认的添加图片
     */
    private Bitmap defautBitmap;

    /**
     * 展示控件
     */
    private GridView gv_customService;
    /**
     * 返回图片帮助类
     */
    private HeadImgUtil headImgUtil;

    private CustomServiceAdapter simpleAdapter;

    /**
     * Because the add tile always sits at index size()-1, comparing a tapped position with that
     * index tells adding apart from replacing.
     */
    private List<Bitmap> filePaths = new ArrayList<Bitmap>();

    /**
     * 小图像的大小 width*height
     */
    private final int tinyPic_W = 150, tinyPic_H = 150;

    /**
     * 点击的位置( position)
     */
    private int clickPosition;

    /**
     * 保存图像路径
     */
    private String mSavePhotoPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_service);
        initViews();
    }

    private void initViews() {
        ed_question = (EditText) findViewById(R.id.ed_question);
        gv_customService = (GridView) findViewById(R.id.gv_customservice);
        btn_submit = (Button) findViewById(R.id.submit);
        btn_submit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Only the text is checked; no picture is required.
                if (!ed_question.getText().toString().equals("")) {
                    int len = filePaths.size();
                    ed_question.setText("");
                    filePaths.clear();
                    // Putting defautBitmap back keeps the add tile as the only element and also
                    // the last one.
                    filePaths.add(defautBitmap);
                    simpleAdapter.setList(filePaths);
                    Tools.showToast(CustomServiceActivity.this, "已收到，我们会第一时间处理您的反馈！");
                } else {
                    Tools.showToast(CustomServiceActivity.this, "请填写内容");
                }

            }
        });

        // The bitmap is decoded here at full size, and initGridView replaces it with a scaled
        // copy, so that call has to come after this line.
        defautBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.add_appkefu);
        headImgUtil = new HeadImgUtil();
        // headImgUtil must be set up before the grid listener toggles its select bar.
        headImgUtil.setContext(this).initViews();

        initGridView();
    }

    // 初始化GridView
    private void initGridView() {
        simpleAdapter = new CustomServiceAdapter(this);
        // 将defautBitmap缩放为小图预览
        defautBitmap = Bitmap.createScaledBitmap(defautBitmap, tinyPic_W, tinyPic_H, true);
        filePaths.add(defautBitmap);
        simpleAdapter.setList(filePaths);
        gv_customService.setAdapter(simpleAdapter);
        gv_customService.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is recorded on every tap, whether that tap shows the bar or hides
                // it, so the next returned picture targets the last tile tapped. For example,
                // tapping tile 0 of [picture, add] sets the path to question_pic0.jpg.
                clickPosition = position;
                if (headImgUtil.isShowing()) {
                    headImgUtil.setShowing(false);
                    headImgUtil.showSelectBar(false);
                } else {
                    headImgUtil.setShowing(true);
                    headImgUtil.showSelectBar(true);
                }

                // 获取保存图像路径
                mSavePhotoPath = Constants.HEADIMG_PATHPARENTS + "question_pic" + clickPosition
                        + ".jpg";
                headImgUtil.setmSavePhotoPath(mSavePhotoPath);

            }
        });
    }

    /**
     * onActivityResult 请求返回
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
        case HeadImgUtil.GALLERY_RESULT:
            // The content Uri is resolved to a file path through the MediaStore DATA column. If
            // the cursor is null or empty, or the column is missing, the path stays null and
            // nothing is added.
            if (resultCode == RESULT_OK && data != null) {
                Uri uri = data.getData();
                // 获取图片
                String[] pojo = {MediaStore.Images.Media.DATA};
                @SuppressLint("Recycle")
                Cursor cursor = getContentResolver().query(uri, pojo, null, null, null);
                String path = null;
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        int columnIndex = cursor.getColumnIndex(pojo[0]);
                        if (columnIndex >= 0) {
                            path = cursor.getString(columnIndex);
                        }
                    }
                    cursor.close();
                }

                if (path != null) {
                    headImgUtil.setmCurrentPhotoPath(path);
                    changeListAndGvHeight(headImgUtil.getmCurrentPhotoPath());
                }
            }
            break;
        case HeadImgUtil.TAKEPHOTO_RESULT:
            // A camera result is used only when the save file exists and the result is OK. The
            // picture is added to the gallery first and then read back from mSavePhotoPath, which
            // was set at the tap.
            if (headImgUtil.getmSavePhotoFile() != null
                    && headImgUtil.getmSavePhotoFile().exists()) {
                if (resultCode == RESULT_OK) {
                    headImgUtil.galleryAddPic();
                    changeListAndGvHeight(mSavePhotoPath);
                }
            }
            break;
        }

    }

    // 重新设置GridView的高度并添加返回的图片到展示列表
    private void changeListAndGvHeight(String photoPath) {
        // For example, with [a, add] (size 2), tapping index 1 inserts at 1 to give [a, new, add],
        // while tapping index 0 replaces a.
        if (clickPosition == filePaths.size() - 1) {
            filePaths.add(filePaths.size() - 1, BitmapUtil.getTinyBitmap(photoPath,tinyPic_W, tinyPic_H));
        } else {
            filePaths.set(clickPosition, BitmapUtil.getTinyBitmap(photoPath,tinyPic_W, tinyPic_H));
        }
        simpleAdapter.setList(filePaths);
        // Up to four items fit in one row, and more than four need two; five items, for instance,
        // give changeHeight(2).
        if (filePaths.size() <= 4) {
            changeHeight(1);
        } else {
            changeHeight(2);
        }
    }

    // 设置GridView高度
    private void changeHeight(int rows) {
        // The new height is one item's height times the row count; if an item measured 160, two
        // rows would give 320.
        int height = WidgetUtils.getGridViewItemHight(simpleAdapter, gv_customService);
        ViewGroup.LayoutParams params = gv_customService.getLayoutParams();
        params.height = height * rows;
        gv_customService.setLayoutParams(params);
    }

}
