/*
 * Runs a background thread that takes scanned beacons from a bounded queue and matches them
 * against this organization's devices, loaded from the local ORM database. When a beacon's UUID
 * matches a device's UUID, ignoring case, the thread asks the server for that beacon's sign list.
 * If the list is non-empty, it opens BluetoothSignActivity with the list and the device UUID.
 * Other code feeds the public queue. A successful reply clears the queue, so beacons that piled up
 * during the request are thrown away. The constructor fills the device list, so it is ready before
 * run starts looping.
 */
package com.sylefen.saas_reconfiguration.modules.base.dialog;

import android.content.Intent;
import android.util.Log;

import com.zalvania.sdk.ZalvaNia;
import com.google.gson.reflect.TypeToken;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.sylefen.saas_reconfiguration.commonUtils.DbUtils2;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.net.ApiClient;
import com.sylefen.saas_reconfiguration.commonUtils.net.JsonCallback;
import com.sylefen.saas_reconfiguration.config.settings.CompanyPrefs;
import com.sylefen.saas_reconfiguration.modules.base.SaasApplication;
import com.sylefen.saas_reconfiguration.modules.base.bean.OrgDeviceVo;
import com.sylefen.saas_reconfiguration.modules.base.bean.SignDeflneVo;
import com.sylefen.saas_reconfiguration.modules.home.activity.BluetoothSignActivity;

import java.io.Serializable;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

import org.json.JSONArray;

/**
 * beacon监测
 */
public final class BeaconWatcher extends Thread {

    /**
     * 扫描到的beacon队列
     */
    public BlockingQueue<ZalvaNia> beaconQueue = new ArrayBlockingQueue<ZalvaNia>(10);


    /**
     * Devices of the current organization, queried by orgId; each loadDevices call replaces the
     * whole list, so calling it again refreshes what the loop matches against.
     */
    private List<OrgDeviceVo> devices;

    private boolean idle = true;


    public BeaconWatcher() {
        loadDevices();
    }

    public final void loadDevices() {
        devices = DbUtils2.getLiteOrm().query(new QueryBuilder(OrgDeviceVo.class)
                .whereEquals("orgId", Long.parseLong(CompanyPrefs.getString2("", ""))));
    }

    @Override
    public final void run() {
        super.run();
        while (true) {
            ZalvaNia beacon = null;
            try {
                // Blocks until a beacon is queued; the queue holds at most 10 beacons. If the wait
                // is interrupted, beacon stays null, nothing below matches, and the loop waits
                // again.
                beacon = beaconQueue.take();
            } catch (InterruptedException e) {
                e.printStackTrace();
                Log.d("new ", "Interrupted");
            }
            // Each device is checked separately, so two devices with the same UUID send two
            // requests for one beacon.
            for (final OrgDeviceVo device : devices) {
                if (beacon != null && device.getUuid().equalsIgnoreCase(beacon.getUuid())) {
                    ApiClient.queryClassSignList(beacon.getUuid(), new JsonCallback() {
                        @Override
                        public void onArraySuccess(JSONArray array, String rawResult) {
                            super.onArraySuccess(array, rawResult);
                            List<SignDeflneVo> list = JsonUtils.fromJsonList(array.toString(), new TypeToken<List<SignDeflneVo>>() {
                            }.getType());
                            // An empty list opens nothing, but the queue is still cleared below.
                            if (list.size() > 0) {
                                Intent intent = new Intent(SaasApplication.instance, BluetoothSignActivity.class);
                                // NEW_TASK is required because the activity is started from the
                                // application context rather than an activity; SINGLE_TOP reuses
                                // the activity if it is already on top.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                intent.putExtra("signList", (Serializable) list);
                                intent.putExtra("deviceId", device.getUuid());
                                SaasApplication.instance.startActivity(intent);
                            }
                            beaconQueue.clear();
                        }

                        @Override
                        public void onFailure(int errorNo, String strMsg) {
                            super.onFailure(errorNo, strMsg);
                            Log.d("amazing", strMsg);
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                            idle = true;
                        }
                    });
                }
            }
        }
    }
}
