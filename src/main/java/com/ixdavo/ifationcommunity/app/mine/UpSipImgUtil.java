/*
 * Lets the user take a photo or pick one from the gallery through a bottom selection bar, uploads
 * image and other files to the community server, and downloads and shows a head image with a
 * bounded retry. The caller first sets a context and callbacks, then calls initViews, because
 * showSelectBar animates the bar that initViews looks up. The camera writes to mSavePhotoPath;
 * createImageFile copies that path into mCurrentPhotoPath, which galleryAddPic and the
 * image-upload callback read later. Each upload reply is parsed as JSON for its "url" field.
 * downloadFile and showPhoto call each other, and downTimes stops the loop.
 */
package com.ixdavo.ifationcommunity.app.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixdavo.ifationcommunity.R;
import com.ixdavo.ifationcommunity.app.Constants;
import com.ixdavo.ifationcommunity.app.activity.NewMainActivity;
import com.ixdavo.ifationcommunity.app.db.imdb.ImHistoryMsg;
import com.ixdavo.ifationcommunity.app.interfaces.OnResultListener;
import com.ixdavo.ifationcommunity.util.ImageTools;
import com.ixdavo.ifationcommunity.util.Tools;
import com.util.http.HttpAsyncUploader;
import com.util.http.MyImageDownLoader;
import com.util.http.OnFileResultListener;

import java.io.File;
import java.io.IOException;

import org.json.JSONObject;

public class UpSipImgUtil {

	/**
	 * Assigned only in initViews, so showSelectBar before initViews has no view to animate.
	 */
	private LinearLayout selectList;
	private Context context;
	/**
	 * When non-null, camera and gallery results go to this fragment's onActivityResult instead of
	 * the activity's; the Context overload of setContext with a callback resets it to null.
	 */
	private Fragment fragmentContext;
	public static final int REQUEST_CROP_PHOTO = 3;
	private Bitmap bitmap;
	/**
	 * Every button in the bar sets this to false; only setShowing can set it to true.
	 */
	private boolean isShowing = false;
	private OnUpFileSucc onUpFileSucc;
	private ImageView iv_head;
	/**
	 * Counts download replies in the current head-image chain; each branch that ends the chain
	 * resets it to 0.
	 */
	private int downTimes;

	public UpSipImgUtil(OnFileUpOk onFileUpOk) {
		this.onFileUpOk = onFileUpOk;
	}

	/**
	 * Used only by upVideoFile, for its progress and completion reports.
	 */
	private OnFileUpOk onFileUpOk;

	public Context getContext() {
		return context;
	}

	public UpSipImgUtil setContext(Context context) {
		this.context = context;
		return this;
	}

	/**
	 * The context becomes the fragment's host activity, so initViews can still find the bar's
	 * views there.
	 */
	public UpSipImgUtil setContext(Fragment fragmentContext, OnUpFileSucc onUpFileSucc) {
		this.context = fragmentContext.getActivity();
		this.fragmentContext = fragmentContext;
		this.onUpFileSucc = onUpFileSucc;
		return this;
	}

	public UpSipImgUtil setContext(Context context, OnUpFileSucc onUpFileSucc) {
		this.context = context;
		this.fragmentContext = null;
		this.onUpFileSucc = onUpFileSucc;
		return this;
	}

	public ImageView getIv_head() {
		return iv_head;
	}

	public UpSipImgUtil setIv_head(ImageView iv_head) {
		this.iv_head = iv_head;
		return this;
	}

	private File mSavePhotoFile;

	/**
	 * Target path for the camera's output; set it through setmSavePhotoPath before the camera
	 * button is tapped.
	 */
	private String mSavePhotoPath;

	public void setmSavePhotoFile(File mSavePhotoFile) {
		this.mSavePhotoFile = mSavePhotoFile;
	}

	/**
	 * Request codes handed to startActivityForResult; the receiving onActivityResult tells the
	 * camera and gallery results apart by them.
	 */
	public static final int GALLERY_RESULT = 1;
	public static final int TAKEPHOTO_RESULT = 2;

	/**
	 * Showing slides the bar up from one bar-height below its place (Y from 1 to 0 of its own
	 * height) over 200 ms; hiding slides it down the same distance.
	 */
	public void showSelectBar(boolean sh) {
		if (sh) {
			TranslateAnimation anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
					Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
			anim.setDuration(200);
			selectList.startAnimation(anim);

			selectList.setVisibility(View.VISIBLE);
		} else {
			TranslateAnimation anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
					Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1);
			anim.setDuration(200);
			selectList.startAnimation(anim);// 开始动画

			selectList.setVisibility(View.GONE);
		}
	}

	/**
	 * Casts the context to Activity, so the context must be an Activity whose layout holds the
	 * selectbar and select_* views.
	 */
	public void initViews() {
		selectList = (LinearLayout) ((Activity) context).findViewById(R.id.selectbar);

		final TextView select_tv1 = (TextView) ((Activity) context).findViewById(R.id.select_tv1);
		final TextView select_tv2 = (TextView) ((Activity) context).findViewById(R.id.select_tv2);
		final TextView select_tv3 = (TextView) ((Activity) context).findViewById(R.id.select_tv3);
		final TextView select_tv4 = (TextView) ((Activity) context).findViewById(R.id.select_tv4);
		final TextView select_cancle = (TextView) ((Activity) context).findViewById(R.id.select_cancle);

		select_tv1.setText("请选择操作");
		select_tv1.setVisibility(View.VISIBLE);

		select_tv2.setText("拍照");
		select_tv2.setVisibility(View.VISIBLE);
		select_tv2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				// Any exception while building or launching the camera intent still hides the bar,
				// then shows a toast.
				try {
					// 激活系统相机得Intent
					Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

					cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, mSavePhotoPath);

					// 判断系统是否已有相机应用
					if (cameraIntent.resolveActivity(context.getPackageManager()) != null) {

						cameraIntent.putExtra("orientation", 0);
						try {
							// 指定照片保存路径
							cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(createImageFile()));

						} catch (IOException e) {
							e.printStackTrace();
						}
						if (fragmentContext != null) {
							fragmentContext.startActivityForResult(cameraIntent, TAKEPHOTO_RESULT);
						} else {
							((Activity) context).startActivityForResult(cameraIntent, TAKEPHOTO_RESULT);
						}

					}
					isShowing = false;
					showSelectBar(false);

				} catch (Exception e) {
					isShowing = false;
					showSelectBar(false);
					Toast.makeText(context, "无法拍照", Toast.LENGTH_LONG).show();
				}

			}
		});

		select_tv3.setText("从手机相册中选择");
		select_tv3.setVisibility(View.VISIBLE);
		select_tv3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Opens the picker on external image storage; the chosen image comes back under
				// GALLERY_RESULT.
				Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				if (fragmentContext != null) {
					fragmentContext.startActivityForResult(intent, GALLERY_RESULT);
				} else {
					((Activity) context).startActivityForResult(intent, GALLERY_RESULT);
				}

				isShowing = false;
				showSelectBar(false);
			}
		});

		select_cancle.setText("取消");
		select_cancle.setVisibility(View.VISIBLE);
		select_cancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				isShowing = false;
				showSelectBar(false);

			}
		});

	}

	// SD卡路径
	private String mCurrentPhotoPath;

	/**
	 * 创建用来保存照片的文件
	 */
	private File createImageFile() throws IOException {
		// With no SD card this returns null and mCurrentPhotoPath keeps its previous value.
		if (Tools.checkSDCardAvaliable()) {
			mSavePhotoFile = new File(mSavePhotoPath);
			mCurrentPhotoPath = mSavePhotoFile.getAbsolutePath();
			return mSavePhotoFile;
		}

		return null;
	}

	/**
	 * 相册中添加照片
	 */
	public void galleryAddPic() {
		// Asks the media scanner to index mCurrentPhotoPath so the gallery lists it; that path
		// must already be set, because new File(null) throws NullPointerException.
		Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		File f = new File(getmCurrentPhotoPath());
		Uri contentUri = Uri.fromFile(f);
		mediaScanIntent.setData(contentUri);
		context.sendBroadcast(mediaScanIntent);
	}

	/**
	 * 上传文件
	 */
	public void uploadFile(final String path, String type) {
		// Uploads only when ZipImg reports success for the path; the file then sent is read from
		// that same path, with upload type 1.
		if (ImageTools.getInstrance().ZipImg(path)) {
			try {

				File compressedFile = new File(path);
				long fileSize = compressedFile.length();

				new HttpAsyncUploader().uploadMsgImg(context, "https://www.community.example:8443/interface.php", getName(), path, compressedFile, 1,
						new OnFileResultListener() {
							@Override
							public void onCall(int code, Object result) {
								Log.i("===uploadimg===", (String) result);
								// Code 0 means the server accepted the file. optString returns ""
								// when "url" is absent, so string stays null only when the reply
								// is not valid JSON.
								if (code == 0) {
									Toast.makeText(context, "上传成功", Toast.LENGTH_LONG).show();
		
									String string = null;
									try {
										JSONObject jsonObject = new JSONObject((String) result);
										string = jsonObject.optString("url");
									} catch (Exception e) {
									}
									
									if (string != null) {
										// The callback gets mCurrentPhotoPath, the last camera
										// path, and not the path argument that was uploaded.
										onUpFileSucc.onUpFileSucc(getmCurrentPhotoPath(), string);
									}
								}
							}
		
							@Override
							public void onProgressLoad(int progress) {
							}
						});
		
			} catch (Exception e1) {
			}
		} else {
			Toast.makeText(context, "文件不存在", Toast.LENGTH_LONG).show();
		}


	}

	/**
	 * Sends the file uncompressed with the caller's type. lastSendHistory is the message shown in
	 * the chat: progress reports update it in place, and success replaces its content with the
	 * returned URL.
	 */
	public void upVideoFile(final String path, final int type, final ImHistoryMsg lastSendHistory) {
		try {

			File compressedFile = new File(path);
			if (!compressedFile.exists()) {
				Toast.makeText(context, "文件不存在", Toast.LENGTH_LONG).show();
				return;
			}
			@SuppressWarnings("unused")
			long fileSize = compressedFile.length();

			new HttpAsyncUploader().uploadMsgImg(context, "https://www.community.example:8443/interface.php", getName(), path, compressedFile, type, new OnFileResultListener() {
				@Override
				public void onCall(int code, Object result) {
					Log.i("===uploadimg===", (String) result);
					if (code == 0) {
						String string = null;
						try {
							JSONObject jsonObject = new JSONObject((String) result);
							string = jsonObject.optString("url");
						} catch (Exception e) {
						}

						// Progress is set to 100 and reported before fileUpOk, so listeners see
						// the finished state first.
						if (string != null) {
							lastSendHistory.setContent(string);
							lastSendHistory.setProgress(100);
							onFileUpOk.onProgressChange(lastSendHistory);
							onFileUpOk.fileUpOk(lastSendHistory);
						}
					}
				}

				@Override
				public void onProgressLoad(int progress) {
					lastSendHistory.setProgress(progress);

					onFileUpOk.onProgressChange(lastSendHistory);
				}
			});

		} catch (Exception e1) {
		}

	}

	public void downloadFile(final String phone) {
		// Saves the head image for this phone under Constants.HEADIMG_PATHPARENTS; on code 0 the
		// result is the local file path that showPhoto decodes.
		MyImageDownLoader.instance().downloadHeadImg(context, "https://www.community.example:8443/interface.php", Constants.HEADIMG_PATHPARENTS, getName(), 1, phone,
				new OnResultListener() {
					@Override
					public void onCall(int code, Object result) {
						// The counter goes up on every reply, success or failure, and is reset
						// once a download chain ends. showPhoto uses it to cap retries.
						downTimes++;
						if (code == 0) {// 显示头像
							try {
								showPhoto((String) result, phone);
							} catch (Exception e) {
								e.printStackTrace();
								downTimes = 0;
								iv_head.setImageResource(R.mipmap.ic_launcher);
							}
						} else {
							// A failed download ends the chain and puts the default launcher icon
							// in the head view.
							downTimes = 0;
							iv_head.setImageResource(R.mipmap.ic_launcher);
						}
					}
				});
	}

	private String getName() {
		// Uses the literal name "username" when no login data is loaded.
		String name = "username";
		if (NewMainActivity.loginBean != null) {
			name = NewMainActivity.loginBean.getUsername();
		}
		return name;
	}

	/**
	 * Decodes the file at full size (sample size 1) as ARGB_8888. An empty path ends the chain and
	 * leaves the image unchanged.
	 */
	public void showPhoto(String path, String phone) {
		if (path.equals("")) {
			downTimes = 0;
			return;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		options.inSampleSize = 1;
		options.inJustDecodeBounds = false;
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		// 解码图片文件
		bitmap = BitmapFactory.decodeFile(path, options);
		if (bitmap == null) {
			// Retries while downTimes is at most 3. In a chain started by downloadFile, replies 1
			// to 3 each start a new download, and the 4th reply makes downTimes 4, so at most four
			// downloads are made.
			if (phone != null && !phone.equals("") && getDownTimes() <= 3) {
				downloadFile(phone);
			} else {
				downTimes = 0;
				// After the retries are used up, the listener gets (null, null) to report that no
				// image is available.
				onUpFileSucc.onUpFileSucc(null, null);
			}
		} else {
			downTimes = 0;
			// A successful decode is shown only if a head view was set; the bitmap stays readable
			// through getBitmap either way.
			if (iv_head != null) {
				iv_head.setImageBitmap(bitmap);
			}
		}
		if (getmSavePhotoFile() != null) {
			getmSavePhotoFile().exists();
		}
	}

	public boolean isShowing() {
		return isShowing;
	}

	public void setShowing(boolean isShowing) {
		this.isShowing = isShowing;
	}

	/**
	 * Receives (local path, URL) after an image upload, or (null, null) when head-image retries
	 * run out.
	 */
	public interface OnUpFileSucc {
		void onUpFileSucc(String path, String url);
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
	 * Returns this so it can be chained with the other setters.
	 */
	public UpSipImgUtil setmSavePhotoPath(String mSavePhotoPath) {
		this.mSavePhotoPath = mSavePhotoPath;
		return this;
	}

	/**
	 * onProgressChange fires on every upload progress step and once more at 100, just before
	 * fileUpOk.
	 */
	public interface OnFileUpOk {
		void fileUpOk(ImHistoryMsg lastSendHistory);

		void onProgressChange(ImHistoryMsg lastSendHistory);

	}
}
