/*
 * Lets the user capture or pick a face image and hand it to HeadImgUtil.uploadFileFace, keyed by
 * the "phone" extra with "face" appended. The header back button and the image share one click
 * handler: the back button closes the screen and the image toggles the util's selection bar.
 * Gallery results are uploaded directly. Camera shots are cropped to a 10:15 portrait frame,
 * shown, added via galleryAddPic and uploaded from the crop output file. initViews must run before
 * initData, because initData hands the image view to the util. Camera and audio permissions are
 * requested once the util is set up.
 */
package com.ixdavo.ifationcommunity.app.mine;

import android.Manifest;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdavo.ifationcommunity.R;
import com.ixdavo.ifationcommunity.app.Constants;
import com.ixdavo.ifationcommunity.app.activity.BaseActivity;
import com.ixdavo.ifationcommunity.util.PermissionHelper;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import java.io.File;

/**
 * Acts as the single click listener for both the header back button and the face image.
 */
public class FaceImgLayout extends BaseActivity implements View.OnClickListener {
    private ImageView iv_faceUploade;
    private String mSavePhotoPath;
    private Uri mUriFile;
    private HeadImgUtil headImgUtil;
    /**
     * Phone extra plus "face", e.g. "138" becomes "138face", so the saved path and uploads differ
     * from the profile picture's; a missing extra yields "nullface".
     */
    private String phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_faceimg);
        // initViews must come first, since initData passes iv_faceUploade to HeadImgUtil.
        initViews();
        initData();
    }
    private void initData() {
        phone=getIntent().getStringExtra("phone")+"face";
        mSavePhotoPath = Constants.HEADIMG_PATHPARENTS+phone+".jpg";
        headImgUtil = new HeadImgUtil();
        // Set before the util is initialised; the crop-result branch below uses the same resource
        // when no bitmap is decoded.
        headImgUtil.setDefaultImg(R.mipmap.dnk_rl_1_05);
        headImgUtil.setContext(context).setIv_head(iv_faceUploade).setmSavePhotoPath(mSavePhotoPath).initViews();
        headImgUtil.showFaceImg();
        // Camera and microphone permissions are requested together, after the util is ready.
        String[] persimission= new String[]{
                Manifest.permission.CAMERA,Manifest.permission.RECORD_AUDIO};
        PermissionHelper.getInstance().getSomePermissions(this,persimission);
    }
    private void initViews() {
        headTitle=(TextView) findViewById(R.id.head_title);
        headTitle.setText("人脸识别");
        headBack=(LinearLayout) findViewById(R.id.head_back);
        headBack.setOnClickListener(this);
        headBack.setVisibility(View.VISIBLE);
        headBacktext=(TextView) findViewById(R.id.head_backtext);
        headBacktext.setText("返回");
        iv_faceUploade= (ImageView) findViewById(R.id.iv_uploadface);
        iv_faceUploade.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.head_back:
                finish();
                break;
            case R.id.iv_uploadface:
                // Keeps the util's showing flag and the bar's visibility in step, so each tap
                // reverses the previous one.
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
                break;
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == HeadImgUtil.GALLERY_RESULT) {
            if (resultCode == RESULT_OK && data != null) {
// 从相册返回的数据
                Uri uri = data.getData();
                // Resolves the picked image to a file path through the DATA column.
                String[] proj = {MediaStore.Images.Media.DATA};
                Cursor cursor = getContentResolver().query(uri, proj, null, null, null);
                if (cursor == null) {
                    return;
                }
                // Here the row is fetched before the column lookup, but both must succeed before
                // the path is read; the cursor is closed on each early return.
                boolean hasRow = cursor.moveToFirst();
// Get the column index of MediaStore.Images.Media.DATA
                int column_index = cursor.getColumnIndex(proj[0]);
                if (!hasRow || column_index < 0) {
                    cursor.close();
                    return;
                }
// Gets the String value in the column
                headImgUtil.setmCurrentPhotoPath(cursor.getString(column_index));
                cursor.close();
                // Gallery picks are uploaded uncropped, under the "face"-suffixed phone.
                headImgUtil.uploadFileFace(headImgUtil.getmCurrentPhotoPath(),phone);
            }
        } else if (requestCode == HeadImgUtil.TAKEPHOTO_RESULT) {
            // Cropping starts only if the camera target file exists and the capture returned
            // RESULT_OK; a cancel does nothing.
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
                // The file Uri's encoded path is decoded to a plain file system path before
                // upload, e.g. "%20" becomes a space.
                String uri = mUriFile.getEncodedPath();
                String path = Uri.decode(uri);
                if (bitmap != null) {
                    iv_faceUploade.setImageBitmap(bitmap);
                    headImgUtil.galleryAddPic();
                    headImgUtil.uploadFileFace(path,phone);
                } else {
                    // A null bitmap restores the default face image and skips the upload.
                    iv_faceUploade.setImageResource(R.mipmap.dnk_rl_1_05);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    public void cropRawPhoto(Uri uri) {

        UCrop.Options options = new UCrop.Options();
        // The crop output goes to the same fixed uCrop.jpg file that the profile-picture screen
        // uses; a 10:15 width-to-height ratio gives a 2:3 portrait frame.
        UCrop crop = UCrop.of(uri, mUriFile = Uri.fromFile(new File(Constants.HEADIMG_PATHPARENTS+"uCrop.jpg")));
        crop.withAspectRatio(10f,15f);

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
        // The options are attached before start, and the crop result returns as
        // REQUEST_CROP_PHOTO, where mUriFile is read.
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
        // From API 24 a FileProvider content Uri under this authority is built; older versions use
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
            // Back closes the screen and reports the key as unhandled; other keys fall through to
            // the default handling.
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
        // Frees the util's bitmap only if present and not yet recycled, so a second recycle is
        // avoided; System.gc is just a request.
        if (headImgUtil.getBitmap() != null && !headImgUtil.getBitmap().isRecycled()) {
            headImgUtil.getBitmap().recycle();
            System.gc();
        }
    }
}
