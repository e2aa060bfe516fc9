/*
 * Records a video from the camera and returns its file path. The camera's life follows the preview
 * surface: surfaceCreated opens the camera and starts preview, and surfaceDestroyed drops any
 * recording and releases it. The record button toggles on isRecording. startRecord unlocks the
 * camera and hands it to a MediaRecorder writing a timestamped mp4. stopRecord stops and frees the
 * recorder, relocks the camera and shows the file in the preview dialog. Confirming in the dialog
 * sets RESULT_OK with the path as "PATH" and finishes.
 */
package com.telbetia.common.activity;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.telbetia.common.R;
import com.telbetia.common.dialog.VideoPreviewDialog;
import com.telbetia.common.listener.OnItemClickListener;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 拍摄视频: records a video with the back camera (the button starts and stops it), shows it in a
 * VideoPreviewDialog, and on confirm returns RESULT_OK with the file path under "PATH".
 */
public class MakeMediaActivity extends Activity implements View.OnClickListener, SurfaceHolder.Callback {

    private SurfaceView mSurfaceView;
    private SurfaceHolder mHolder;
    private TextView mRecordBtn;
    /**
     * Null until surfaceCreated succeeds and null again after surfaceDestroyed. startRecord does
     * nothing while it is null.
     */
    private Camera mCamera;
    private MediaRecorder mRecorder;
    /**
     * True only between a successful start() and the next stop or surface teardown. It decides
     * which action the button takes.
     */
    private boolean isRecording;
    private String mPath;
    private VideoPreviewDialog mPreviewDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.c_activity_make_media);
        mSurfaceView = (SurfaceView) findViewById(R.id.surface_view);
        mHolder = mSurfaceView.getHolder();
        mHolder.addCallback(this);
        mRecordBtn = (TextView) findViewById(R.id.tv_record);
        mRecordBtn.setOnClickListener(this);
        findViewById(R.id.tv_back).setOnClickListener(this);
        mPreviewDialog = new VideoPreviewDialog(this);
        mPreviewDialog.setOnConfirmListener(new OnItemClickListener<String>() {
            @Override
            public void onItemClick(String path) {
                // setResult is called before finish so the caller receives the path.
                Intent data = new Intent();
                data.putExtra("PATH", path);
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_back) {
            finish();
        } else if (id == R.id.tv_record) {
            if (!isRecording) {
                startRecord();
            } else {
                stopRecord();
            }
        }
    }

    private void startRecord() {
        if (mCamera == null) {
            return;
        }
        File dir = new File(Environment.getExternalStorageDirectory().getPath() + "/media/video");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The name is the local time to the second, fourteen digits plus .mp4, so two recordings
        // started in the same second get the same path.
        mPath = new File(dir, new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date()) + ".mp4").getPath();
        try {
            // The camera must be unlocked before setCamera so MediaRecorder can drive it.
            // releaseRecorder locks it back on every exit.
            mCamera.unlock();
            mRecorder = new MediaRecorder();
            mRecorder.setCamera(mCamera);
            // Sources are set before setProfile, and the profile before setOutputFile and prepare,
            // which is the order MediaRecorder accepts. QUALITY_LOW sets the format, encoders and
            // frame size in one call.
            mRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
            mRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            mRecorder.setProfile(CamcorderProfile.get(CamcorderProfile.QUALITY_LOW));
            mRecorder.setOutputFile(mPath);
            mRecorder.setPreviewDisplay(mHolder.getSurface());
            mRecorder.prepare();
            mRecorder.start();
            isRecording = true;
            mRecordBtn.setText("停止");
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure frees the partial recorder and relocks the camera, so preview can go on
            // and isRecording stays false.
            releaseRecorder();
            Toast.makeText(this, "录制失败", Toast.LENGTH_SHORT).show();
        }
    }

    private void stopRecord() {
        // The flag and label are reset first, so the button returns to start even when stop()
        // throws.
        isRecording = false;
        mRecordBtn.setText("录制");
        try {
            mRecorder.stop();
        } catch (RuntimeException e) {
            // stop() right after start() leaves no valid file.
            releaseRecorder();
            Toast.makeText(this, "录制时间太短", Toast.LENGTH_SHORT).show();
            return;
        }
        // The preview opens only after a successful stop, with the path chosen in startRecord.
        releaseRecorder();
        mPreviewDialog.show(mPath);
    }

    private void releaseRecorder() {
        if (mRecorder != null) {
            // reset before release takes the recorder back to idle. The field is then nulled so a
            // second call does nothing.
            mRecorder.reset();
            mRecorder.release();
            mRecorder = null;
        }
        if (mCamera != null) {
            // Relocking gives the camera back to this activity for preview and for the next
            // unlock.
            mCamera.lock();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            mCamera = Camera.open();
            mCamera.setPreviewDisplay(holder);
            mCamera.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "无法打开相机", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // When the surface goes during a recording, the recorder is freed without stop(), so no
        // preview dialog opens for that file.
        if (isRecording) {
            isRecording = false;
            mRecordBtn.setText("录制");
            releaseRecorder();
        }
        if (mCamera != null) {
            // Preview is stopped before release, and the field is nulled so startRecord sees there
            // is no camera.
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }
}
