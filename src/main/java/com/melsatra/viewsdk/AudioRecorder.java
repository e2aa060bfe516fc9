/*
 * Captures 8 kHz mono 16-bit microphone audio, encodes it frame by frame with
 * AudioCodec.gsmEncode, and hands each encoded frame to every registered GsmCoderCallback. A
 * single lazily created instance owns one AudioRecord. Adding a callback starts recording and a
 * worker GsmThread, and removing the last callback stops both. The thread reads 320-byte frames in
 * a loop until recording is turned off or no callbacks remain, reusing the same two buffers for
 * every frame.
 */
package com.melsatra.viewsdk;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Environment;

import com.fenvoVel.util.LogUtils;
import com.vigocam.lib.AudioCodec;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArraySet;

public class AudioRecorder {
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built recorder
     * to other threads.
     */
    private static volatile AudioRecorder mInstance;
    private FileOutputStream mRawFos;
    private FileOutputStream mEncodeFos;
    public AudioRecord mAudioRecord;
    /**
     * Stays 0 unless the constructor took the SDK > 15 branch.
     */
    private int mSessionID = 0;

    private AudioCodec mAudioCoder = new AudioCodec();
    /**
     * A copy-on-write set, so the worker thread can iterate it while callers add or remove
     * callbacks. A callback added twice is held only once.
     */
    private CopyOnWriteArraySet<GsmCoderCallback> mGsmCoderCallbackList = new CopyOnWriteArraySet<GsmCoderCallback>();
    /**
     * Set by startRecord, and cleared both by stopRecord and by the worker when it exits; the
     * worker loop checks it before each frame.
     */
    private boolean isRecording;

    /**
     * One 20 ms frame is 8000 samples/s × 2 bytes × 0.02 s = 320 bytes, which is 160 samples. This
     * is also used as the AudioRecord buffer size when the platform minimum is smaller.
     */
    private static int AUDIO_DATA_SIZE = 320; // 8000*(2*8/8)*0.02 pcm8M encode
    private static int ENCODE_DATA_SIZE = 33;
    private GsmThread mGsmThread;
    private byte[] mAudioData = new byte[AUDIO_DATA_SIZE];
    /**
     * Reused for every frame. Callbacks receive this array itself, and the next frame overwrites
     * it, so a callback that keeps the data must copy it.
     */
    private byte[] mEncodeData = new byte[ENCODE_DATA_SIZE];

    private static final boolean DUMP_AUDIO = false;
    private boolean mFirst = true;
    private int mCount = 0;

    private AudioRecorder() {
        final int encodingBitrate = AudioFormat.ENCODING_PCM_16BIT;
        int frequency = 8000;
        // The buffer is the larger of 320 bytes and the platform minimum: a minimum of 256 gives
        // 320, and a minimum of 640 gives 640.
        int bufferSize = AudioRecord.getMinBufferSize(frequency,
                AudioFormat.CHANNEL_CONFIGURATION_MONO, encodingBitrate);
        // Above SDK 15 the voice communication source is tried first, with DEFAULT used if that
        // record does not initialize. Older versions use DEFAULT directly.
        if (getAndroidSDKVersion() > 15) {
            if (AUDIO_DATA_SIZE > bufferSize) {
                mAudioRecord = new AudioRecord(
                        MediaRecorder.AudioSource.VOICE_COMMUNICATION, frequency,
                        AudioFormat.CHANNEL_CONFIGURATION_MONO, encodingBitrate,
                        AUDIO_DATA_SIZE);
                if (mAudioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
                    mAudioRecord = new AudioRecord(
                            MediaRecorder.AudioSource.DEFAULT, frequency,
                            AudioFormat.CHANNEL_CONFIGURATION_MONO, encodingBitrate,
                            AUDIO_DATA_SIZE);
                }
            } else {
                mAudioRecord = new AudioRecord(
                        MediaRecorder.AudioSource.VOICE_COMMUNICATION, frequency,
                        AudioFormat.CHANNEL_CONFIGURATION_MONO, encodingBitrate, bufferSize);
                if (mAudioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
                    mAudioRecord = new AudioRecord(
                            MediaRecorder.AudioSource.DEFAULT, frequency,
                            AudioFormat.CHANNEL_CONFIGURATION_MONO, encodingBitrate, bufferSize);
                }
            }
            mSessionID = mAudioRecord.getAudioSessionId();
        } else {
            if (AUDIO_DATA_SIZE > bufferSize) {
                mAudioRecord = new AudioRecord(MediaRecorder.AudioSource.DEFAULT,
                        frequency, AudioFormat.CHANNEL_CONFIGURATION_MONO, encodingBitrate,
                        AUDIO_DATA_SIZE);
            } else {
                mAudioRecord = new AudioRecord(MediaRecorder.AudioSource.DEFAULT,
                        frequency, AudioFormat.CHANNEL_CONFIGURATION_MONO, encodingBitrate,
                        bufferSize);
            }
        }
    }

    public int getSessionID() {
        return this.mSessionID;
    }

    public int getAndroidSDKVersion() {
        int version = 0;
        try {
            version = Integer.valueOf(Build.VERSION.SDK_INT);
        } catch (NumberFormatException e) {
        }

        return version;

    }

    public static AudioRecorder getInstance() {
        if (mInstance == null) {
            synchronized (AudioRecorder.class) {
                if (mInstance == null) {
                    mInstance = new AudioRecorder();
                }
            }
        }
        return mInstance;
    }

    /**
     * False means the recorder could not be opened, in which case startRecord never starts.
     */
    public boolean audioState() {
        return mAudioRecord.getState() == AudioRecord.STATE_INITIALIZED;
    }

    /**
     * Adding starts recording if it is not already running. Further adds only log, from
     * startRecord's else branch.
     */
    public void addCallback(GsmCoderCallback callback) {

        mGsmCoderCallbackList.add(callback);
        startRecord();
    }

    /**
     * Recording stops only when this removal leaves the set empty; otherwise the remaining
     * callbacks keep receiving frames.
     */
    public void deleteCallback(GsmCoderCallback callback) {

        mGsmCoderCallbackList.remove(callback);
        stopRecord();
    }

    private void startRecord() {
        if (!isRecording && mAudioRecord.getState() == AudioRecord.STATE_INITIALIZED) {
            isRecording = true;
            // The codec is opened before the record and the thread start, so the first frame is
            // encoded with an open coder; stopRecord closes it again.
            mAudioCoder.open();
            mAudioRecord.startRecording();
            mGsmThread = new GsmThread();
            mGsmThread.start();
        } else {
            LogUtils.e("AudioRecorder.clazz--->>>startRecord AudioRecord.STATE_INITIALIZED we can not startRecording!!!!!!!!!!!");
        }

    }

    private void stopRecord() {
        if (mGsmCoderCallbackList.isEmpty() && isRecording && mAudioRecord.getState() == AudioRecord.STATE_INITIALIZED) {
            isRecording = false;
            mAudioCoder.close();
            mAudioRecord.stop();
            // The worker does not check the interrupt flag. It ends when its loop next sees
            // isRecording false.
            mGsmThread.interrupt();
            mGsmThread = null;
        }
    }

    private class GsmThread extends Thread {
        @Override
        public void run() {

            try {
                // Each pass reads one frame, optionally dumps it, encodes it into mEncodeData, and
                // then delivers that same buffer to every callback.
                while (isRecording && !mGsmCoderCallbackList.isEmpty()) {
                    mAudioRecord.read(mAudioData, 0, AUDIO_DATA_SIZE);

                    if (DUMP_AUDIO && mFirst) {
                        mFirst = false;
                        String rawPath = Environment.getExternalStorageDirectory()
                                + "/text_raw_audio.pcm";
                        File rawAudioFile = new File(rawPath);
                        if (rawAudioFile.exists()) {
                            rawAudioFile.delete();
                        }
                        mRawFos = new FileOutputStream(rawPath);
                        String encodePath = Environment
                                .getExternalStorageDirectory()
                                + "/text_encode_audio.pcm";
                        File encodeAudioFile = new File(encodePath);
                        if (encodeAudioFile.exists()) {
                            encodeAudioFile.delete();
                        }
                        mEncodeFos = new FileOutputStream(encodeAudioFile);

                    }
                    // The dump streams are only opened in the DUMP_AUDIO branch above. Otherwise
                    // they are null and nothing is written.
                    if (mRawFos != null) {
                        mRawFos.write(mAudioData);
                    }
                    mAudioCoder.gsmEncode(mAudioData, mEncodeData, 1);
                    if (mEncodeFos != null) {
                        mEncodeFos.write(mEncodeData);
                    }
                    // mCount reaches 50 after 50 frames, so the first log comes on frame 51 and
                    // then every 50 frames after that, about once per second at 20 ms per frame.
                    if (mCount == 50) {
                        mCount = 0;
                        LogUtils.e("AudioRecorder.clazz--->>>startRecord "
                                + "raw audio data length is " + mAudioData.length
                                + ", encode audio data length is "
                                + mEncodeData.length);
                    }
                    mCount++;
                    Iterator<GsmCoderCallback> it = mGsmCoderCallbackList.iterator();
                    while (it.hasNext()) {
                        GsmCoderCallback coderCallback = it.next();
                        coderCallback.audioRecord(mEncodeData);
                    }
                }

            } catch (Throwable e) {
                // On any error, the codec and AudioRecord are stopped here if still marked as
                // recording, so a failed read, encode or callback does not leave the recorder
                // running. The streams are then closed and mFirst is reset, so a later dump starts
                // fresh.
                if (isRecording) {
                    isRecording = false;
                    mAudioCoder.close();
                    mAudioRecord.stop();
                }
                e.printStackTrace();
                try {
                    mFirst = true;
                    if (mRawFos != null) {
                        mRawFos.close();
                    }
                    if (mEncodeFos != null) {
                        mEncodeFos.close();
                    }
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            } finally {
                // This also runs after a normal exit, so the flag is false once the thread ends
                // and the next addCallback can start a new thread.
                isRecording = false;
                try {
                    mFirst = true;
                    if (mRawFos != null) {
                        mRawFos.flush();
                        mRawFos.close();
                    }
                    if (mEncodeFos != null) {
                        mEncodeFos.flush();
                        mEncodeFos.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }

    }

    public interface GsmCoderCallback {
        public void audioRecord(byte[] gsmdata);
    }



}
