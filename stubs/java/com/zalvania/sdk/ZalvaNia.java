// Stand-in for the Zalvania (BrightBeacon) SDK's ZalvaNia: one beacon, identified by its MAC address, and the parameters read from it.
package com.zalvania.sdk;

public class ZalvaNia {
    private String macAddress, name, uuid, url;
    private int major, minor, measuredPower, txPower, adIntervalMillis, advMode, deviceMode, autoSleep, battery;
    private int temperature, light, batteryIntervalMillis, temperatureIntervalMillis, lightIntervalMillis, hardwareType;
    private int firmwareNum;
    private byte modeByteHiegh, modeByteLow;

    public ZalvaNia(String macAddress) {
        this.macAddress = macAddress;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public String getName() {
        return name;
    }

    public String getUuid() {
        return uuid;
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

    public int getDeviceMode() {
        return deviceMode;
    }

    public int getBattery() {
        return battery;
    }

    public int getTemperature() {
        return temperature;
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

    public int getHardwareType() {
        return hardwareType;
    }

    public int getFirmwareNum() {
        return firmwareNum;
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

    public void setUrl(String url) {
        this.url = url;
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

    public void setDeviceMode(int deviceMode) {
        this.deviceMode = deviceMode;
    }

    public void setAutoSleep(int autoSleep) {
        this.autoSleep = autoSleep;
    }

    public void setBattery(int battery) {
        this.battery = battery;
    }

    public void setTemperature(int temperature) {
        this.temperature = temperature;
    }

    public void setLight(int light) {
        this.light = light;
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

    public void setHardwareType(int hardwareType) {
        this.hardwareType = hardwareType;
    }

    public void setFirmwareNum(int firmwareNum) {
        this.firmwareNum = firmwareNum;
    }

    public void setModeByteHiegh(byte modeByteHiegh) {
        this.modeByteHiegh = modeByteHiegh;
    }

    public void setModeByteLow(byte modeByteLow) {
        this.modeByteLow = modeByteLow;
    }
}
