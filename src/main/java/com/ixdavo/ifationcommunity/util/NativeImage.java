package com.ixdavo.ifationcommunity.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.ixdavo.ifationcommunity.R;
import com.ixdavo.ifationcommunity.app.Constants;

import java.io.File;

/**
 * Shows a head picture kept locally under the phone number: HEADIMG_PATHPARENTS + phone + ".jpg".
 */
public class NativeImage {
    private static NativeImage instance = new NativeImage();

    public static NativeImage getInstance() {
        return instance;
    }

    /**
     * Without a local picture the launcher icon is shown.
     */
    public void showPhoto(String phone, ImageView imageView) {
        File file = new File(Constants.HEADIMG_PATHPARENTS + phone + ".jpg");
        Bitmap bitmap = null;
        if (file.exists()) {
            bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        }
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        } else {
            imageView.setImageResource(R.mipmap.ic_launcher);
        }
    }
}
