// Stand-in for the Zalvania (BrightBeacon) SDK's WriteCallback: the outcome of one characteristic write.
package com.zalvania.sdk.callback;

import com.zalvania.sdk.BRTThrowable;

public interface WriteCallback {
    void onSuccess();

    void onError(BRTThrowable throwable);

    void onCharacteristicChanged(String uuid, byte[] value);
}
