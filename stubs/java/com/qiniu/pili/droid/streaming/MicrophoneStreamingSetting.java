// Stand-in for Qiniu PLDroid MediaStreaming 2.x MicrophoneStreamingSetting: holds the microphone settings.
package com.qiniu.pili.droid.streaming;

public class MicrophoneStreamingSetting {
    private boolean bluetoothSco;

    public void setBluetoothSCOEnabled(boolean enabled) {
        bluetoothSco = enabled;
    }
}
