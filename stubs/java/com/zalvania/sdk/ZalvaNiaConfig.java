// Stand-in for the Zalvania (BrightBeacon) SDK's ZalvaNiaConfig: the parameters to write to a beacon; an int left at -10000 means "not set" (ZalvaNiaConnection skips it).
package com.zalvania.sdk;

public class ZalvaNiaConfig {
    private static final int UNSET = -10000;
    private String name, uuid, url;
    private int major = UNSET, minor = UNSET, measuredPower = UNSET, txPower = UNSET, adIntervalMillis = UNSET;
    private int advMode = UNSET, devolMode = UNSET, autoSleep = UNSET, batteryIntervalMillis = UNSET, temperatureIntervalMillis = UNSET;
    private int lightIntervalMillis = UNSET;
    private byte modeByteHiegh, modeByteLow;

    public String getName() {
        return name;
    }

    public String getUuid() {
        return uuid;
    }

    public String getUrl() {
        return url;
    }

    public int getMajor() {
        return major;
    }

    public int getMinor() {
        return minor;
    }

    public int getMeasuredPower() {
        return measuredPower;
    }

    public int getTxPower() {
        return txPower;
    }

    public int getAdIntervalMillis() {
        return adIntervalMillis;
    }

    public int getAdvMode() {
        return advMode;
    }

    public int getdevolMode() {
        return devolMode;
    }

    public int isAutoSleepEnable() {
        return autoSleep;
    }

    public int getBatteryIntervalMillis() {
        return batteryIntervalMillis;
    }

    public int getTemperatureIntervalMillis() {
        return temperatureIntervalMillis;
    }

    public int getLightIntervalMillis() {
        return lightIntervalMillis;
    }

    public byte getModeByteHiegh() {
        return modeByteHiegh;
    }

    public byte getModeByteLow() {
        return modeByteLow;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setMajor(int major) {
        this.major = major;
    }

    public void setMinor(int minor) {
        this.minor = minor;
    }

    public void setMeasuredPower(int measuredPower) {
        this.measuredPower = measuredPower;
    }

    public void setTxPower(int txPower) {
        this.txPower = txPower;
    }

    public void setAdIntervalMillis(int adIntervalMillis) {
        this.adIntervalMillis = adIntervalMillis;
    }

    public void setAdvMode(int advMode) {
        this.advMode = advMode;
    }

    public void setdevolMode(int devolMode) {
        this.devolMode = devolMode;
    }

    public void setBatteryIntervalMillis(int batteryIntervalMillis) {
        this.batteryIntervalMillis = batteryIntervalMillis;
    }

    public void setTemperatureIntervalMillis(int temperatureIntervalMillis) {
        this.temperatureIntervalMillis = temperatureIntervalMillis;
    }

    public void setLightIntervalMillis(int lightIntervalMillis) {
        this.lightIntervalMillis = lightIntervalMillis;
    }

    public void setModeByteHiegh(byte modeByteHiegh) {
        this.modeByteHiegh = modeByteHiegh;
    }

    public void setModeByteLow(byte modeByteLow) {
        this.modeByteLow = modeByteLow;
    }
}
