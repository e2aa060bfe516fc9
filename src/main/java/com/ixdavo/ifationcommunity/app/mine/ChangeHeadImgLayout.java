/*
 * Lets the user replace the profile picture for the "phone" intent extra, shown in a circular
 * view. Tapping the picture toggles a selection bar owned by a HeadImgUtil. Gallery and camera
 * results come back to onActivityResult under HeadImgUtil's request codes. A gallery pick is
 * resolved to a file path and passed to uploadFile without cropping. A camera shot first goes
 * through a square uCrop crop whose output Uri is kept in mUriFile until the crop result arrives.
 */
package com.ixdavo.ifationcommunity.app.mine;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.KeyEvent;
import android.view.View;

import com.ixdavo.ifationcommunity.R;
import com.ixdavo.ifationcommunity.app.Constants;
import com.ixdavo.ifationcommunity.app.activity.BaseActivity;
import com.ixdavo.ifationcommunity.util.PermissionHelper;
import com.ixdavo.ifationcommunity.widget.CircleImageView;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import java.io.File;

public class ChangeHeadImgLayout extends BaseActivity {
    private CircleImageView iv_head;
    /**
     * Camera target path built in onCreate, e.g. phone "138" gives HEADIMG_PATHPARENTS +
     * "138.jpg".
     */
    private String mSavePhotoPath;
    /**
     * Crop output Uri, set only inside cropRawPhoto and read when REQUEST_CROP_PHOTO returns, so
     * it stays null until a crop has been started in this instance.
     */
    private Uri mUriFile;
    private HeadImgUtil headImgUtil;
    private String phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frag_headimg);
        phone=getIntent().getStringExtra("phone");
        // Must be computed before initViews, which passes it to HeadImgUtil.
        mSavePhotoPath = Constants.HEADIMG_PATHPARENTS+phone+".jpg";
        initViews();
        PermissionHelper.getInstance().getCameraPermission(this);
    }

    private void initViews() {
        iv_head= (CircleImageView) findViewById(R.id.bigheadimg);
        iv_head.setImageResource(R.mipmap.ic_launcher);
        iv_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the util's showing flag and the bar's visibility together, so the next tap
                // undoes this one; headImgUtil is assigned below, before any tap can arrive.
                if (headImgUtil.isShowing())
                {
                    headImgUtil.setShowing(false);
                    headImgUtil.showSelectBar(false);
                }
                else
                {
                    headImgUtil.setShowing(true);
                    headImgUtil.showSelectBar(true);
                }
            }
        });
        headImgUtil = new HeadImgUtil();
        headImgUtil.setContext(context).setIv_head(iv_head).setmSavePhotoPath(mSavePhotoPath).initViews();
        headImgUtil.showPhoto(mSavePhotoPath,phone);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == HeadImgUtil.GALLERY_RESULT) {
            if (resultCode == RESULT_OK && data != null) {
// 从相册返回的数据
                Uri uri = data.getData();
                // Resolves the picked image to a file path through the DATA column; once the
                // cursor is obtained, it is closed on every return.
                String[] proj = {MediaStore.Images.Media.DATA};
                Cursor cursor = getContentResolver().query(uri, proj, null, null, null);
                if (cursor == null) {
                    return;
                }
// Get the column index of MediaStore.Images.Media.DATA
                int column_index = cursor.getColumnIndex(proj[0]);
                // The short-circuit skips moveToFirst when the column is missing, and an empty
                // result also returns without uploading.
                if (column_index < 0 || !cursor.moveToFirst()) {
                    cursor.close();
                    return;
                }
// Gets the String value in the column
                headImgUtil.setmCurrentPhotoPath(cursor.getString(column_index));
                cursor.close();
                headImgUtil.uploadFile(headImgUtil.getmCurrentPhotoPath(),phone);
            }
        } else if (requestCode == HeadImgUtil.TAKEPHOTO_RESULT) {
            // The photo is cropped only if the camera target file exists and the capture returned
            // RESULT_OK.
            if (headImgUtil.getmSavePhotoFile() != null && headImgUtil.getmSavePhotoFile().exists()) {
                if (resultCode == RESULT_OK) {
                    cropRawPhoto(getUriForFile(headImgUtil.getmSavePhotoFile()));
                }
            }
        } else if (requestCode == HeadImgUtil.REQUEST_CROP_PHOTO && resultCode == RESULT_OK) {
// 图片裁剪onActivityResult
            try {
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(
                        getContentResolver(), mUriFile);
                // mUriFile is a file Uri, so its encoded path is decoded back to a file system
                // path before upload, e.g. "%20" becomes a space.
                String uri = mUriFile.getEncodedPath();
                String path = Uri.decode(uri);
                if (bitmap != null) {
                    iv_head.setImageBitmap(bitmap);
                    headImgUtil.galleryAddPic();
                    headImgUtil.uploadFile(path,phone);
                } else {
                    // A null bitmap restores the default launcher icon and skips the upload.
                    iv_head.setImageResource(R.mipmap.ic_launcher);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    public void cropRawPhoto(Uri uri) {
        UCrop.Options options = new UCrop.Options();
        // Every crop writes to the same uCrop.jpg under HEADIMG_PATHPARENTS, overwriting earlier
        // output; the 1:1 ratio makes the result square.
        UCrop crop = UCrop.of(uri, mUriFile = Uri.fromFile(new File(Constants.HEADIMG_PATHPARENTS+"uCrop.jpg")));
        crop.withAspectRatio(1,1);

        options.setAllowedGestures(UCropActivity.ALL, UCropActivity.NONE, UCropActivity.ALL);
        options.setToolbarTitle("移动和缩放");
        //设置编辑边界两边框宽度
        options.setCropGridStrokeWidth(2);
        //设置外大边框宽度
        options.setCropFrameStrokeWidth(10);
        // 设置最大缩放比例
        options.setMaxScaleMultiplier(3);
        // 隐藏底部工具
        options.setHideBottomControls(true);
        // 圆形/矩形
        options.setCircleDimmedLayer(false);
        options.setShowCropGrid(false);
        //是否显示边框
        options.setShowCropFrame(true);
        // 设置标题字色
        options.setToolbarWidgetColor(Color.parseColor("#ffffff"));
        // 设置裁剪区背景色
        options.setDimmedLayerColor(Color.parseColor("#AA000000"));
        // 工具条后景色
        options.setToolbarColor(Color.parseColor("#000000"));
        // 状态条后景色
        options.setStatusBarColor(Color.parseColor("#000000"));
        //边框颜色
        options.setCropGridColor(Color.parseColor("#ffffff"));
        // 裁剪框颜色
        options.setCropFrameColor(Color.parseColor("#ffffff"));
        // The options must be attached before start; the result returns as REQUEST_CROP_PHOTO.
        crop.withOptions(options);
        crop.start(this,HeadImgUtil.REQUEST_CROP_PHOTO);
    }
    private Uri getUriForFile(File file) {
        // Throws NullPointerException for a null file or missing context rather than returning
        // null.
        if (context == null || file == null) {
            throw new NullPointerException();
        }
        Uri uri;
        // From API 24 a FileProvider content Uri under this authority is used; older versions get
        // a plain file Uri.
        if (Build.VERSION.SDK_INT >= 24) {
            uri = FileProvider.getUriForFile(getApplicationContext(), "com.ixdavo.ifationcommunity.fileprovider", file);
        } else {
            uri = Uri.fromFile(file);
        }
        return uri;
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back finishes the activity and reports the key as unhandled; other keys get default
            // handling.
            case KeyEvent.KEYCODE_BACK:
                finish();
                return false;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Recycles the util's bitmap only if it exists and is not already recycled; System.gc is
        // only a request.
        if (headImgUtil.getBitmap() != null && !headImgUtil.getBitmap().isRecycled()) {
            headImgUtil.getBitmap().recycle();
            System.gc();
        }
    }

}
