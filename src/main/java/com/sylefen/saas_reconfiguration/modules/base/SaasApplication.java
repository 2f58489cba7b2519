/*
 * Application entry point. onCreate publishes the static instance, sets the framework's
 * appContext, creates the storage helper, and registers lifecycle callbacks that record the most
 * recently resumed page. It also owns beacon ranging: startBeaconRanging starts a single watcher
 * thread once and points the BeaconManager scanner at that thread's queue, and stopBeaconRanging
 * stops the scan.
 */
package com.sylefen.saas_reconfiguration.modules.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.sylefen.saas_reconfiguration.config.settings.UserPrefs;
import com.sylefen.saas_reconfiguration.modules.base.dialog.BeaconManager;
import com.sylefen.saas_reconfiguration.modules.base.dialog.BeaconWatcher;

import java.lang.ref.WeakReference;

/**
 * 应用入口：保存全局实例与当前前台页面。
 */
public class SaasApplication extends Application {

    public static SaasApplication instance;

    /** 当前在前台的页面 */
    public static WeakReference<Activity> currentActivity;

    /** 蓝牙 beacon 测距 */
    public final BeaconManager beaconManager = new BeaconManager();

    private BeaconWatcher beaconWatcher;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so any code reached from the later setup steps can use instance.
        instance = this;
        org.kymjs.kjframe.ui.f.appContext = this;
        // Built only for what its constructor does; the object itself is not kept.
        new com.sylefen.saas_reconfiguration.commonUtils.StorageUtils2(this);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Only resume is tracked. The reference is replaced on each resume and not cleared
                // on pause or destroy, so it can name a paused page. Being weak, it does not keep
                // a destroyed page alive, and get() then returns null.
                currentActivity = new WeakReference<>(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /** 退出登录时清除用户数据 */
    public void clearAppData() {
        // Only the login information in UserPrefs is cleared here.
        UserPrefs.clearLoginInfo();
    }

    /** 开始 beacon 测距：扫到的 beacon 交给 BeaconWatcher 比对本单位的设备 */
    public void startBeaconRanging() {
        // The first call creates and starts the watcher thread. Later calls keep that thread and
        // only call loadDevices again.
        if (beaconWatcher == null) {
            beaconWatcher = new BeaconWatcher();
            // As a daemon, this thread does not keep the JVM alive by itself.
            beaconWatcher.setDaemon(true);
            beaconWatcher.start();
        } else {
            beaconWatcher.loadDevices();
        }
        // BeaconManager always stores the queue it is given, even if a scan is already running.
        beaconManager.startRanging(beaconWatcher.beaconQueue);
    }

    public void stopBeaconRanging() {
        // Stops the scan only; the watcher thread keeps running.
        beaconManager.stopRanging();
    }
}
