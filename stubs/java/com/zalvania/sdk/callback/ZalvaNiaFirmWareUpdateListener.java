// Stand-in for the Zalvania (BrightBeacon) SDK's ZalvaNiaFirmWareUpdateListener: firmware upload progress and errors.
package com.zalvania.sdk.callback;

import com.zalvania.sdk.BRTThrowable;

public interface ZalvaNiaFirmWareUpdateListener {
    void onProgress(int done, int total);

    void onError(BRTThrowable throwable);
}
