/*
 * Probes the camera and the microphone by actually opening them, reports false on failure, and
 * releases what was opened.
 */
package com.sylefen.saas_reconfiguration.modules.base.dialog;

import android.hardware.Camera;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

/**
 * 硬件检测
 */
public final class HardwareChecker {

    /**
     * 检查相机
     *
     * @return 是否可用
     */
    public static boolean isCameraAvailable() {
        boolean result = true;
        // Only camera index 0 is tried; an exception from opening it or setting its orientation
        // marks it unavailable, and release runs only on success because mCamera may still be
        // null.
        Camera mCamera = null;
        try {
            mCamera = Camera.open(0);
            mCamera.setDisplayOrientation(90);
        } catch (Exception e) {
            result = false;
        }
        if (result) {
            mCamera.release();
        }
        return result;
    }

    /**
     * 检查麦克风
     *
     * @return 是否可用
     */
    public static boolean isMicrophoneAvailable() {
        boolean result = true;
        int sampleRateInHz = 44100;
        int channelConfig = AudioFormat.CHANNEL_IN_STEREO;
        int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
        // Minimum buffer size for 44100 Hz stereo 16-bit PCM; it sizes both the recorder and the
        // array read into below.
        int minBufferSize = AudioRecord.getMinBufferSize(sampleRateInHz, channelConfig, audioFormat);
        AudioRecord audioRecord;
        try {
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRateInHz, channelConfig, audioFormat, minBufferSize);
        } catch (IllegalArgumentException e) {
            return false; // 没有录音设备时缓冲区大小无效
        }
        // One short per buffer unit, so a single read asks for a full minimum buffer of samples.
        short[] point = new short[minBufferSize];
        try {
            audioRecord.startRecording(); //检测是否可以进入初始化状态
        } catch (IllegalStateException e) {
            e.printStackTrace();
            audioRecord.release();
            return false;
        }
        // read returns the number of samples read or a negative error code, so both zero and an
        // error count as unavailable; the recorder is stopped and released on both branches.
        if (audioRecord.read(point, 0, point.length) <= 0) {
            //如果缓冲区实际读取的音频数据等于0，则录音硬件不可用
            audioRecord.stop();
            audioRecord.release();  //释放资源
            result = false;
        } else {
            audioRecord.stop();
            audioRecord.release();
        }
        return result;
    }
}
