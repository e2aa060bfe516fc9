/*
 * Full-screen preview of a photo with cancel and confirm buttons. A caller opens it with
 * show(String) or show(Uri); both remember a path. Confirm dismisses and hands that path to the
 * confirm listener. Every dismissal first recycles any bitmap decoded by show(String) and then
 * calls the listener given to setOnDismissListener.
 */
package com.telbetia.common.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.telbetia.common.R;
import com.telbetia.common.listener.OnItemClickListener;

public class PhotoPreviewDialog extends FullScreenDialog {
    private final ImageView mTvCancel;
    private final ImageView mTvOk;
    private final ImageView mIvPreview;
    private String mPath;
    private OnItemClickListener<String> mOnConfirmListener;
    private DialogInterface.OnDismissListener mOnDismissListener;
    private Bitmap mBitmap;
    private Context mContext;

    public PhotoPreviewDialog(Context context) {
        super(context, R.layout.c_activity_make_media_camera_show);
        this.mContext = context;
        View view = getContentView();
        mTvCancel = view.findViewById(R.id.tv_cancel);
        mTvOk = view.findViewById(R.id.tv_ok);
        mIvPreview = view.findViewById(R.id.iv_preview);
        // Registered with the superclass once. The overridden setOnDismissListener below only
        // stores the caller's listener, so this cleanup is never replaced and runs before that
        // listener.
        super.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (mBitmap != null) {
                    mBitmap.recycle();
                    mBitmap = null;
                }
                if (mOnDismissListener != null) {
                    mOnDismissListener.onDismiss(dialog);
                }
            }
        });
        mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mTvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mOnConfirmListener != null) {
                    mOnConfirmListener.onItemClick(mPath);
                }
            }
        });
    }

    /**
     * Does nothing, so the dialog opens only through the overloads that supply an image.
     */
    @Override
    @Deprecated
    public void show() {
    }

    public void show(String path) {
        if (path != null) {
            this.mPath = path;
            // decodeFile returns null when the file cannot be decoded, and the dialog then opens
            // with an empty preview. A null path leaves the dialog closed.
            mBitmap = BitmapFactory.decodeFile(mPath);
            mIvPreview.setImageBitmap(mBitmap);
            super.show();
        }
    }

    public void show(Uri uri) {
        if (uri != null) {
            // Glide loads the image, so mBitmap is not set here. The path handed to the confirm
            // listener is the Uri's path component, and a null uri leaves the dialog closed.
            this.mPath = uri.getPath();
            Glide.with(mContext).load(uri).into(mIvPreview);
            super.show();
        }
    }

    public void setOnConfirmListener(OnItemClickListener<String> onConfirmListener) {
        mOnConfirmListener = onConfirmListener;
    }

    @Override
    public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        this.mOnDismissListener = onDismissListener;
    }
}
