// Stand-in for the Zalvania (BrightBeacon) SDK's Hardware: firmware update info for a beacon.
package com.zalvania.sdk;

public class Hardware {
    private String firmwareAUrl, firmwareBUrl;
    private int firmwareNum, hardwareType;
    private boolean needUpdate;

    public String getFirmwareAUrl() {
        return firmwareAUrl;
    }

    public void setFirmwareAUrl(String url) {
        firmwareAUrl = url;
    }

    public String getFirmwareBUrl() {
        return firmwareBUrl;
    }

    public void setFirmwareBUrl(String url) {
        firmwareBUrl = url;
    }

    public int getFirmwareNum() {
        return firmwareNum;
    }

    public void setFirmwareNum(int num) {
        firmwareNum = num;
    }

    public int getHardwareType() {
        return hardwareType;
    }

    public void setHardwareType(int type) {
        hardwareType = type;
    }

    public boolean isNeedUpdate() {
        return needUpdate;
    }

    public void setNeedUpdate(boolean needUpdate) {
        this.needUpdate = needUpdate;
    }
}
