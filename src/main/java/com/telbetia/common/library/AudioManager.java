/*
 * Wraps one MediaRecorder that records voice into a fixed file, mDir/mFileName. prepareAudio
 * creates the folder, builds and starts a new recorder, and then calls wellPrepared. release stops
 * and frees the recorder, and cancel also deletes the file. isPrepared records whether start() was
 * reached, so release calls stop() only on a recorder that started. Each prepareAudio writes the
 * same path again.
 */
package com.telbetia.common.library;

import android.media.MediaRecorder;

import java.io.File;

/**
 * Records one voice message with MediaRecorder (AMR narrow band) into dir/fileName.
 */
public class AudioManager {
    private final String mDir;
    private final String mFileName;
    private MediaRecorder mMediaRecorder;
    private String mCurrentFilePath;
    /**
     * Set false at the start of prepareAudio and true only after start(). release reads it, then
     * resets it.
     */
    private boolean isPrepared;
    private AudioStateListener mListener;

    public AudioManager(String dir, String fileName) {
        mDir = dir;
        mFileName = fileName;
    }

    /**
     * Told when the recorder has started.
     */
    public interface AudioStateListener {
        void wellPrepared();
    }

    public void setOnAudioStateListener(AudioStateListener listener) {
        mListener = listener;
    }

    /**
     * Creates the folder if needed and starts recording.
     */
    public void prepareAudio() {
        // A failure anywhere here is only printed. The listener is not called and isPrepared stays
        // false, so the missing wellPrepared is the only sign of it.
        try {
            isPrepared = false;
            File dir = new File(mDir);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File file = new File(dir, mFileName);
            mCurrentFilePath = file.getAbsolutePath();
            // The field is replaced by a new recorder, so release should run before preparing
            // again.
            mMediaRecorder = new MediaRecorder();
            mMediaRecorder.setOutputFile(mCurrentFilePath);
            mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mMediaRecorder.prepare();
            mMediaRecorder.start();
            isPrepared = true;
            if (mListener != null) {
                mListener.wellPrepared();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops and frees the recorder; the file stays.
     */
    public void release() {
        if (mMediaRecorder != null) {
            try {
                if (isPrepared) {
                    // stop() throws when too little was recorded. The exception is caught so
                    // release() and the nulling below still run.
                    mMediaRecorder.stop();
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            mMediaRecorder.release();
            mMediaRecorder = null;
        }
        isPrepared = false;
    }

    /**
     * Stops the recorder and deletes the file.
     */
    public void cancel() {
        release();
        // The path is cleared after deleting, so getCurrentFilePath returns null after cancel, and
        // a second cancel deletes nothing.
        if (mCurrentFilePath != null) {
            File file = new File(mCurrentFilePath);
            file.delete();
            mCurrentFilePath = null;
        }
    }

    public String getCurrentFilePath() {
        return mCurrentFilePath;
    }
}
