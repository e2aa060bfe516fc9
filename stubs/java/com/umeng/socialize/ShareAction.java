/* Stand-in for the Umeng share SDK 6.x (com.umeng.socialize; share-core/share-wechat are not served by any registry): only the members this app calls. */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.Telephony;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Builds a share and opens it. The SMS share does what the SDK's does: the picture, written to a
 * file of the app's cache, goes to the phone's messaging app (ACTION_SEND with the picture as
 * EXTRA_STREAM, for the default SMS app when there is one) and the callback hears onResult. No
 * other share service exists here: any other share reports an error to the callback.
 */
public class ShareAction {

    private final Activity activity;
    private SHARE_MEDIA[] displayList = new SHARE_MEDIA[0];
    private UMImage media;
    private UMShareListener callback;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        this.displayList = list;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        this.media = image;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.callback = listener;
        return this;
    }

    public void open() {
        SHARE_MEDIA platform = displayList.length > 0 ? displayList[0] : null;
        Throwable failure;
        if (platform != SHARE_MEDIA.SMS) {
            failure = new UnsupportedOperationException("no share service");
        } else if (media == null || media.asBitmap() == null) {
            failure = new IllegalArgumentException("nothing to share");
        } else {
            try {
                File file = new File(new File(activity.getCacheDir(), "umeng_share"), "share_" + System.currentTimeMillis() + ".png");
                file.getParentFile().mkdirs();
                try (FileOutputStream out = new FileOutputStream(file)) {
                    media.asBitmap().compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("image/png");
                intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                String sms = Telephony.Sms.getDefaultSmsPackage(activity);
                if (sms != null) {
                    intent.setPackage(sms);
                }
                activity.startActivity(intent);
                if (callback != null) {
                    callback.onResult(platform);
                }
                return;
            } catch (IOException | RuntimeException e) {
                failure = e;
            }
        }
        if (callback != null) {
            callback.onError(platform, failure);
        }
    }
}
