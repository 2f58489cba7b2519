/*
 * Content of one uploaded log: device and app descriptors plus a list of behaviour rows. The list
 * comes in through the constructor. Each descriptor has only a setter and stays null until set.
 */
package com.sylefen.saas_reconfiguration.statistics;

import java.util.List;

/**
 * 上传的日志文件内容：设备与应用信息，加上行为记录。
 */
public class LogData {

    private String system;
    private String systemVersion;
    private String model;
    private String appVersion;
    private String appVersionName;
    private String appPackageName;
    private List<Behavior> behaviors;

    /**
     * The list is held as given, not copied, so later changes to it show in this object.
     */
    public LogData(List<Behavior> behaviors) {
        this.behaviors = behaviors;
    }

    public void setSystem(String system) {
        this.system = system;
    }

    public void setSystemVersion(String systemVersion) {
        this.systemVersion = systemVersion;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setAppVersionName(String appVersionName) {
        this.appVersionName = appVersionName;
    }

    public void setAppPackageName(String appPackageName) {
        this.appPackageName = appPackageName;
    }
}
