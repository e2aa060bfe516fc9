/*
 * Lets the user choose a new head image from the camera or the gallery, uploads it for the
 * logged-in user, and shows the result in an ImageView. The caller must first set the context,
 * which must be an Activity, and the target view, then call initViews. The menu actions start
 * camera or gallery activities, and the caller's onActivityResult picks up the result by the
 * request-code constants. Upload callbacks chain into downloadFile, whose callback calls
 * showPhoto. showPhoto may call downloadFile again, and the shared downTimes counter limits how
 * many times this loop runs.
 */
package com.ixdavo.ifationcommunity.app.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.ImageLoader;
import com.ixdavo.ifationcommunity.R;
import com.ixdavo.ifationcommunity.app.Constants;
import com.ixdavo.ifationcommunity.app.UbiApplication;
import com.ixdavo.ifationcommunity.app.activity.NewMainActivity;
import com.ixdavo.ifationcommunity.app.interfaces.OnResultListener;
import com.ixdavo.ifationcommunity.util.ImageTools;
import com.ixdavo.ifationcommunity.util.Tools;
import com.util.http.HttpAsyncUploader;
import com.util.http.MyImageDownLoader;

import java.io.File;
import java.io.IOException;

/**
 * Holds per-screen state, so each Activity should use its own instance. The context, image view
 * and save path must be set before any menu action or upload runs.
 */
public class HeadImgUtil {
    private LinearLayout selectList;
    private Bitmap bitmap;
    /**
     * Open or closed state of the selection bar for callers. Every menu action resets it to false
     * before sliding the bar closed.
     */
    private boolean isShowing = false;
    /**
     * Request codes passed to startActivityForResult, so the host Activity can tell which picker
     * returned.
     */
    public static final int GALLERY_RESULT = 1;
    public static final int TAKEPHOTO_RESULT = 2;
    public static final int REQUEST_CROP_PHOTO = 3;
    private Context context;
    private ImageView iv_head;
    /**
     * Image shown whenever an upload, download or decode fails.
     */
    private int defaultImg = R.mipmap.ic_launcher;
    /**
     * File the camera writes into. createImageFile sets it from mSavePhotoPath.
     */
    private File mSavePhotoFile;
    private String mCurrentPhotoPath,mSavePhotoPath;
    /**
     * Counts finished download callbacks over the whole life of this instance. Nothing in this
     * class resets it.
     */
    private int downTimes;

    public Context getContext() {
        return context;
    }

    public HeadImgUtil setContext(Context context) {
        this.context = context;
        return this;
    }

    public void setDefaultImg(int defaultImg) {
        this.defaultImg = defaultImg;
    }

    public ImageView getIv_head() {
        return iv_head;
    }

    public HeadImgUtil setIv_head(ImageView iv_head) {
        this.iv_head = iv_head;
        return this;
    }

    public void setmSavePhotoFile(File mSavePhotoFile) {
        this.mSavePhotoFile = mSavePhotoFile;
    }

    /**
     * The Y offsets are fractions of the bar's own height. Opening slides it up from one full
     * height below (1 to 0), and closing slides it down by one height (0 to 1). Each slide takes
     * 200 ms. selectList comes from initViews, so calling this earlier throws a
     * NullPointerException.
     */
    public void showSelectBar(boolean isOpen) {
        if (isOpen) {//打开
            TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
            translateAnimation.setDuration(200);
            selectList.startAnimation(translateAnimation);
            selectList.setVisibility(View.VISIBLE);

        } else {//关闭
            TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1);
            translateAnimation.setDuration(200);
            selectList.startAnimation(translateAnimation);
            selectList.setVisibility(View.GONE);
        }
    }

    /**
     * Casts the context to Activity, so setContext must have been given an Activity whose layout
     * has the select bar ids. Otherwise the cast or the later setText calls fail.
     */
    public void initViews() {
        selectList = (LinearLayout) ((Activity) context).findViewById(R.id.selectbar);
        TextView select_tv1 = (TextView) ((Activity) context).findViewById(R.id.select_tv1);
        TextView select_tv2 = (TextView) ((Activity) context).findViewById(R.id.select_tv2);
        TextView select_tv3 = (TextView) ((Activity) context).findViewById(R.id.select_tv3);
        TextView select_tv4 = (TextView) ((Activity) context).findViewById(R.id.select_cancle);
        select_tv1.setText("请选择操作");
        select_tv1.setVisibility(View.VISIBLE);

        select_tv2.setText("拍照");
        select_tv2.setVisibility(View.VISIBLE);
        select_tv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If mSavePhotoPath was never set, new File(null) throws a NullPointerException.
                // The catch below only logs it, and the bar stays open.
                try {
                    File photoFile = createImageFile();
                    // A null file means no SD card. A toast is shown and the bar closes without
                    // starting the camera.
                    if (photoFile == null) {
                        Toast.makeText(context, "SD卡不可用", Toast.LENGTH_LONG).show();
                        isShowing = false;
                        showSelectBar(isShowing);
                        return;
                    }
                    Intent i = new Intent();
                    if (Build.VERSION.SDK_INT >= 24)
                        i.putExtra(MediaStore.EXTRA_OUTPUT,
                                FileProvider.getUriForFile(getContext(),
                                        "com.ixdavo.ifationcommunity.fileprovider",
                                        photoFile));
                    else
                        i.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                    i.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
                    ((Activity) context).startActivityForResult(i, TAKEPHOTO_RESULT);

                    isShowing = false;
                    showSelectBar(isShowing);
                } catch (Exception e) {
                    Log.i("open_photo_Err", e.toString());
                }
            }
        });
        select_tv3.setText("从手机相册中选择");
        select_tv3.setVisibility(View.VISIBLE);
        select_tv3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The gallery returns a content URI to the host Activity under GALLERY_RESULT.
                // This class does not read that URI.
                Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                ((Activity) context).startActivityForResult(i, GALLERY_RESULT);

                isShowing = false;
                showSelectBar(isShowing);
            }
        });
        select_tv4.setText("取消");
        select_tv4.setVisibility(View.VISIBLE);
        select_tv4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isShowing = false;
                showSelectBar(isShowing);
            }
        });
    }

    // Returns the file at mSavePhotoPath, or null when no SD card is available
    private File createImageFile() throws IOException {
        if (Tools.checkSDCardAvaliable()) {
            File photoFile = new File(mSavePhotoPath);
            mSavePhotoFile = photoFile;
            mCurrentPhotoPath = photoFile.getAbsolutePath();
            return photoFile;
        }
        return null;
    }

    /**
     * Tells the media scanner to index the captured photo so it shows up in the gallery. It needs
     * mCurrentPhotoPath, which is set by createImageFile or by the setter. If the path is null,
     * new File throws.
     */
    public void galleryAddPic() {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File f = new File(getmCurrentPhotoPath());
        Uri contentUri = Uri.fromFile(f);
        mediaScanIntent.setData(contentUri);
        context.sendBroadcast(mediaScanIntent);
    }

    /**
     * Uploads only when ZipImg returns true for the path. Otherwise it shows a file-not-found
     * toast. On success it downloads the stored image for the phone, so the view shows what the
     * server holds and not the local file.
     */
    public void uploadFile(final String path, final String phone) {
        if(ImageTools.getInstrance().ZipImg(path)) {
            try {
                File file1 = new File(path);
                long size = file1.length();

                HttpAsyncUploader uploader = new HttpAsyncUploader();
                // The second argument is the upload endpoint. getName supplies the account name,
                // and the image is sent with type 1.
                uploader.uploadHeadImg(context, "https://headimg.example:8443/interface.php", getName(), path, file1, 1,
                        new OnResultListener() {
                            @Override
                            public void onCall(int code, Object obj) {
                                // The callback casts the result to String without a check. code 0
                                // means success, and any other code shows a failure toast and
                                // leaves the view unchanged.
                                String ret = (String) obj;
                                Log.i("===uploadimg===", ret);
                                if (code == 0) {
                                    Toast.makeText(context, "上传成功", Toast.LENGTH_LONG).show();
                                    try {
                                        downloadFile(phone);
                                    }catch (Exception e){
                                        e.printStackTrace();
                                        iv_head.setImageResource(defaultImg);
                                    }
                                } else {
                                    Toast.makeText(context, "上传失败", Toast.LENGTH_LONG).show();
                                }
                            }
                        });
            }catch (Exception e){}
        }else {
            Toast.makeText(context,"文件不存在",Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Same upload and follow-up download as uploadFile, but with no ZipImg step. The file at path
     * is sent as it is.
     */
    public void uploadFileCrop(final String path, final String phone) {
        try {
            File file1 = new File(path);
            long size = file1.length();

            HttpAsyncUploader uploader = new HttpAsyncUploader();
            uploader.uploadHeadImg(context, "https://headimg.example:8443/interface.php", getName(), path, file1, 1,
                    new OnResultListener() {
                        @Override
                        public void onCall(int code, Object obj) {
                            String ret = (String) obj;
                            Log.i("===uploadimg===", ret);
                            if (code == 0) {
                                Toast.makeText(context, "上传成功", Toast.LENGTH_LONG).show();

                                try {
                                    downloadFile(phone);
                                }catch (Exception e){
                                    e.printStackTrace();
                                    iv_head.setImageResource(defaultImg);
                                }

                            } else {
                                Toast.makeText(context, "上传失败", Toast.LENGTH_LONG).show();
                            }
                        }
                    });
        }catch (Exception e){}

    }

    /**
     * Sends the image through the face-image call. Success only shows a toast, with no download.
     * Failure resets the view to defaultImg.
     */
    public void uploadFileFace(final String path, final String phone) {
        try {
            File file1 = new File(path);
            long size = file1.length();

            HttpAsyncUploader uploader = new HttpAsyncUploader();
            uploader.uploadFaceImg(context, "https://headimg.example:8443/interface.php", getName(), file1,
                    new OnResultListener() {
                        @Override
                        public void onCall(int code, Object obj) {
                            String ret = (String) obj;
                            Log.i("===uploadimg===", ret);
                            if (code == 0) {
                                Toast.makeText(context, "上传成功", Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(context, "上传失败", Toast.LENGTH_LONG).show();
                                iv_head.setImageResource(defaultImg);
                            }
                        }
                    });
        }catch (Exception e){}
    }

    /**
     * Stores the user's image under Constants.HEADIMG_PATHPARENTS and hands the local file path to
     * showPhoto. Each callback increments downTimes before checking the result, so showPhoto sees
     * the updated count. Any nonzero code falls back to defaultImg.
     */
    public void downloadFile(final String phone) {
        MyImageDownLoader.instance().downloadHeadImg(context, "https://headimg.example:8443/interface.php",
                Constants.HEADIMG_PATHPARENTS, getName(), 1, phone,
                new OnResultListener() {
                    @Override
                    public void onCall(int code, Object obj) {
                        downTimes++;
                        if (code == 0) {
                            try{
                                showPhoto((String) obj, phone);
                            }catch (Exception e){
                                e.printStackTrace();
                                iv_head.setImageResource(defaultImg);
                            }
                        } else {
                            iv_head.setImageResource(defaultImg);
                        }
                    }
                });
    }

    /**
     * Asks the server for the face image URL, then loads it into iv_head through the shared Volley
     * ImageLoader. That loader shows dnk_rl_1_05 while loading and on error.
     */
    public void downloadFaceImg() {
        try {
            HttpAsyncUploader uploader = new HttpAsyncUploader();
            uploader.getFaceImgUrl(context, "https://headimg.example:8443/interface.php", getName(),
                    new OnResultListener() {
                        @Override
                        public void onCall(int code, Object obj) {
                            String ret = (String) obj;
                            Log.i("===uploadimg===", ret);
                            // Success is detected by looking for "result":0 in the raw text, not
                            // by parsing JSON.
                            if (ret.contains("\"result\":0")) {
                                try {
                                    String url = ret.substring(ret.indexOf("https://"), ret.length() - 2);
                                    UbiApplication.imageLoader.get(url,
                                            ImageLoader.getImageListener(
                                                    iv_head,
                                                    R.mipmap.dnk_rl_1_05,
                                                    R.mipmap.dnk_rl_1_05));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    iv_head.setImageResource(defaultImg);
                                }
                            } else {
                                iv_head.setImageResource(defaultImg);
                            }

                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Falls back to the literal "username" when no login bean exists, so uploads and downloads
     * before login use that fixed name.
     */
    private String getName() {
        return (NewMainActivity.loginBean!=null?NewMainActivity.loginBean.getUsername():"username");
    }

    /**
     * An empty path returns at once and leaves the view as it is. If decoding fails, the download
     * is retried while downTimes is at most 3. Since each callback increments the counter first, a
     * fresh instance makes up to four downloads before showing defaultImg. For example, counts 1,
     * 2 and 3 each retry, and count 4 gives up.
     */
    public void showPhoto(String file, final String phone) {
        if (file.equals(""))
            return;
        bitmap = handleImg(file);
        if (bitmap != null)
            iv_head.setImageBitmap(bitmap);
        else {
            if (phone != null && !phone.equals("") && getDownTimes() <= 3)
                downloadFile(phone);
            else
                iv_head.setImageResource(defaultImg);
        }
    }

    public void showFaceImg(){
        downloadFaceImg();
    }

    /**
     * Decodes the file at full size, because inJustDecodeBounds ends up false and inSampleSize is
     * 1. It uses ARGB_8888, at four bytes per pixel. The result is also stored in the bitmap
     * field, and it is null if the file cannot be decoded.
     */
    private Bitmap handleImg(String bitmapPath) {
        BitmapFactory.Options op = new BitmapFactory.Options();
        op.inJustDecodeBounds = true;
        int be = 1;
        op.inSampleSize = be;
        op.inJustDecodeBounds = false;
        op.inPreferredConfig = Bitmap.Config.ARGB_8888;

        bitmap = BitmapFactory.decodeFile(bitmapPath, op);

        return bitmap;
    }

    public boolean isShowing() {
        return isShowing;
    }

    public void setShowing(boolean showing) {
        isShowing = showing;
    }

    public File getmSavePhotoFile() {
        return mSavePhotoFile;
    }

    public String getmCurrentPhotoPath() {
        return mCurrentPhotoPath;
    }

    public void setmCurrentPhotoPath(String mCurrentPhotoPath) {
        this.mCurrentPhotoPath = mCurrentPhotoPath;
    }

    public int getDownTimes() {
        return downTimes;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public String getmSavePhotoPath() {
        return mSavePhotoPath;
    }

    /**
     * Returns this so it can be chained with setContext and setIv_head. It must be called before
     * the camera action, because createImageFile builds the capture file from this path.
     */
    public HeadImgUtil setmSavePhotoPath(String mSavePhotoPath) {
        this.mSavePhotoPath = mSavePhotoPath;
        return this;
    }
}
