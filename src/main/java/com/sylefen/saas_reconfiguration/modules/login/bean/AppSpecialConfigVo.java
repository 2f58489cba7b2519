/*
 * Holds one organization's app configuration as a plain serializable bean. It carries the current
 * service code, organization info, several image groups, the allowed login and registration ways,
 * the theme and two string-valued settings. Each image group is a map from a string key to a list
 * of strings. The login ways and registration ways are lists of the two small code-and-name beans.
 * Every field starts as null and changes only through its own setter, and no method reads one
 * field to set another, so the fields can be filled in any order.
 */
package com.sylefen.saas_reconfiguration.modules.login.bean;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class AppSpecialConfigVo implements Serializable {

    /**
     * 当前服务
     */
    private String svcCode;
    /**
     * 新组织信息
     */
    private NewOrgInfoVo newOrgInfoVo;
    /**
     * 启动图
     */
    private Map<String, List<String>> launchPages;
    /**
     * 登录图
     */
    private String loginLogoUrl;

    /**
     * 登录背景图
     */
    private Map<String, List<String>> loginBackGround;
    /**
     * 功能引导
     */
    private Map<String, List<String>> introducePages;
    /**
     * 应用推荐图
     */
    private Map<String, List<String>> recommendPages;
    /**
     * 登录方式
     */
    private List<AppLoginWayConfigVo> orgLoginWays;
    /**
     * 注册方式
     */
    private List<AppRegisterWayConfigVo> orgRegisterWays;
    /**
     * 组织皮肤
     */
    private AppThemeConfigVo orgTheme;

    /**
     * 检测版本
     */
    private String checkVersion;

    /**
     * 搜索蓝牙设备
     */
    private String searchBlueToothDeviceFlag;

    public String getSvcCode() {
        return svcCode;
    }

    public void setSvcCode(String svcCode) {
        this.svcCode = svcCode;
    }

    public NewOrgInfoVo getNewOrgInfoVo() {
        return newOrgInfoVo;
    }

    public void setNewOrgInfoVo(NewOrgInfoVo newOrgInfoVo) {
        this.newOrgInfoVo = newOrgInfoVo;
    }

    /**
     * Returns the stored map itself, not a copy, so changes a caller makes through the returned
     * map or its lists are seen by this object too; it is null until setLaunchPages is called.
     */
    public Map<String, List<String>> getLaunchPages() {
        return launchPages;
    }

    /**
     * Stores the given reference as is, without copying; passing null clears the launch pages
     * again, and the same holds for every other setter here.
     */
    public void setLaunchPages(Map<String, List<String>> launchPages) {
        this.launchPages = launchPages;
    }

    public String getLoginLogoUrl() {
        return loginLogoUrl;
    }

    public void setLoginLogoUrl(String loginLogoUrl) {
        this.loginLogoUrl = loginLogoUrl;
    }

    public Map<String, List<String>> getLoginBackGround() {
        return loginBackGround;
    }

    public void setLoginBackGround(Map<String, List<String>> loginBackGround) {
        this.loginBackGround = loginBackGround;
    }
    public Map<String, List<String>> getIntroducePages() {
        return introducePages;
    }

    public void setIntroducePages(Map<String, List<String>> introducePages) {
        this.introducePages = introducePages;
    }

    public Map<String, List<String>> getRecommendPages() {
        return recommendPages;
    }

    public void setRecommendPages(Map<String, List<String>> recommendPages) {
        this.recommendPages = recommendPages;
    }

    /**
     * Null and an empty list stay distinct, since the setter keeps exactly what it is given, so
     * callers should check for null before iterating.
     */
    public List<AppLoginWayConfigVo> getOrgLoginWays() {
        return orgLoginWays;
    }

    public void setOrgLoginWays(List<AppLoginWayConfigVo> orgLoginWays) {
        this.orgLoginWays = orgLoginWays;
    }

    public List<AppRegisterWayConfigVo> getOrgRegisterWays() {
        return orgRegisterWays;
    }

    public void setOrgRegisterWays(List<AppRegisterWayConfigVo> orgRegisterWays) {
        this.orgRegisterWays = orgRegisterWays;
    }

    public AppThemeConfigVo getOrgTheme() {
        return orgTheme;
    }

    public void setOrgTheme(AppThemeConfigVo orgTheme) {
        this.orgTheme = orgTheme;
    }

    /**
     * The version-check value is kept as free text rather than a boolean, and any string stored is
     * returned unchanged; the Bluetooth search flag below works the same way.
     */
    public String getCheckVersion() {
        return checkVersion;
    }

    public void setCheckVersion(String checkVersion) {
        this.checkVersion = checkVersion;
    }

    public String getSearchBlueToothDeviceFlag() {
        return searchBlueToothDeviceFlag;
    }

    public void setSearchBlueToothDeviceFlag(String searchBlueToothDeviceFlag) {
        this.searchBlueToothDeviceFlag = searchBlueToothDeviceFlag;
    }
}
