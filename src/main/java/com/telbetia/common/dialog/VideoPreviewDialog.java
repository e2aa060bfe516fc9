/*
 * Full-screen preview that plays a video with a MediaController, plus cancel and confirm buttons.
 * show(String) or show(Uri) sets the source, starts playback, attaches the controller and opens
 * the dialog. Confirm dismisses and passes the remembered path to the confirm listener. Every
 * dismissal stops playback and rewinds before calling the listener given to setOnDismissListener.
 */
package com.telbetia.common.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.VideoView;

import com.telbetia.common.R;
import com.telbetia.common.listener.OnItemClickListener;

public class VideoPreviewDialog extends FullScreenDialog {
    private final ImageView mTvCancel;
    private final ImageView mTvOk;
    private final VideoView mVideoView;
    private String mPath;
    private OnItemClickListener<String> mOnConfirmListener;
    private DialogInterface.OnDismissListener mOnDismissListener;
    private MediaController controller;

    public VideoPreviewDialog(Context context) {
        super(context, R.layout.c_activity_make_media_record_preview);
        View view = getContentView();
        mTvCancel = view.findViewById(R.id.tv_cancel);
        mTvOk = view.findViewById(R.id.tv_ok);
        mVideoView = view.findViewById(R.id.video_view);
        controller = new MediaController(context);
        mVideoView.setMediaController(controller);
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
            }
        });
        // Registered once with the superclass. The overridden setOnDismissListener only stores the
        // caller's listener, so playback stops on every dismissal (cancel, confirm or back) before
        // the caller is notified.
        super.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mVideoView.stopPlayback();
                mVideoView.seekTo(0);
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
                onConfirmClick();
            }
        });
    }

    /**
     * Dismisses first, so playback has stopped before the listener receives the path.
     */
    private void onConfirmClick() {
        dismiss();
        if (mOnConfirmListener != null) {
            mOnConfirmListener.onItemClick(mPath);
        }
    }

    /**
     * start is called before the dialog is shown; VideoView begins playing once it has prepared
     * the source.
     */
    public void show(String path) {
        this.mPath = path;
        mVideoView.setVideoPath(path);
        mVideoView.start();
        controller.setMediaPlayer(mVideoView);
        super.show();
    }

    public void setOnConfirmListener(OnItemClickListener<String> onConfirmListener) {
        mOnConfirmListener = onConfirmListener;
    }

    @Override
    public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        this.mOnDismissListener = onDismissListener;
    }

    public void show(Uri uri) {
        // mPath is the Uri's path component, which is what the confirm listener receives. A null
        // uri throws NullPointerException here.
        this.mPath = uri.getPath();
        mVideoView.setVideoURI(uri);
        mVideoView.start();
        controller.setMediaPlayer(mVideoView);
        super.show();
    }
}
