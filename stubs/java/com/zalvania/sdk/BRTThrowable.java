// Stand-in for the Zalvania (BrightBeacon) SDK's BRTThrowable: an error message with the SDK's error code.
package com.zalvania.sdk;

public class BRTThrowable extends Throwable {
    private final int errorCode;

    public BRTThrowable(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    @Override
    public String toString() {
        return "BRTThrowable(" + errorCode + "): " + getMessage();
    }
}
