/*
 * Runs a BLE scan through the legacy LeScanCallback API. Each advertisement is parsed for an
 * iBeacon block, and any hit becomes a ZalvaNia offered to the queue set by startRanging. The
 * ranging flag makes repeated starts harmless and tells stopRanging whether there is a scan to
 * stop. The queue field is shared between the caller's thread and the scan callback.
 */
package com.sylefen.saas_reconfiguration.modules.base.dialog;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import com.zalvania.sdk.ZalvaNia;

import java.util.Locale;
import java.util.concurrent.BlockingQueue;

/**
 * 蓝牙 beacon 测距：扫描 BLE 广播，把其中的 iBeacon（UUID、major、minor、发射功率）作为 ZalvaNia 放入 BeaconWatcher 的队列。
 */
@SuppressWarnings("deprecation")
public final class BeaconManager {

    private BlockingQueue<ZalvaNia> queue;
    /**
     * True only after startLeScan has reported success.
     */
    private boolean ranging;

    private final BluetoothAdapter.LeScanCallback scanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            ZalvaNia beacon = parse(device.getAddress(), scanRecord);
            if (beacon != null && queue != null) {
                // offer never blocks the scan callback; if the queue is bounded and full, the
                // beacon is dropped.
                queue.offer(beacon);
            }
        }
    };

    public boolean isBluetoothEnabled() {
        // Returns false both when the device has no Bluetooth adapter and when Bluetooth is off.
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    /** 开始扫描，扫到的 beacon 放入 queue */
    public void startRanging(BlockingQueue<ZalvaNia> queue) {
        // The queue is replaced even while a scan is already running, so results move to the new
        // queue at once.
        this.queue = queue;
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (!ranging && adapter != null && adapter.isEnabled()) {
            // If Bluetooth is missing or off, or the start fails, ranging stays false and a later
            // call can try again.
            ranging = adapter.startLeScan(scanCallback);
        }
    }

    public void stopRanging() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (ranging && adapter != null) {
            adapter.stopLeScan(scanCallback);
        }
        // Cleared even when no adapter is found, so the next start attempts a fresh scan.
        ranging = false;
    }

    /** 从广播数据中找出 iBeacon 段（0x02 0x15 之后：16 字节 UUID、major、minor、测量功率） */
    static ZalvaNia parse(String address, byte[] record) {
        // The condition i + 22 < length keeps all 23 bytes, from the marker through the power
        // byte, inside the record. A null or short record returns null.
        for (int i = 0; record != null && i + 22 < record.length; i++) {
            // The first 0x02 0x15 pair from the start of the record is used, and the rest of the
            // record is ignored.
            if ((record[i] & 0xff) == 0x02 && (record[i + 1] & 0xff) == 0x15) {
                StringBuilder hex = new StringBuilder();
                for (int j = 0; j < 16; j++) {
                    hex.append(String.format(Locale.US, "%02x", record[i + 2 + j] & 0xff));
                }
                // Inserting from the highest offset down keeps the lower offsets valid, giving
                // 8-4-4-4-12 groups. For example, bytes 01 through 10 become
                // 01020304-0506-0708-090a-0b0c0d0e0f10.
                hex.insert(20, '-').insert(16, '-').insert(12, '-').insert(8, '-');
                ZalvaNia beacon = new ZalvaNia(address);
                beacon.setUuid(hex.toString());
                // Major and minor are big-endian unsigned 16-bit values, so the bytes 0x01 0x02
                // give 258.
                beacon.setMajor(((record[i + 18] & 0xff) << 8) | (record[i + 19] & 0xff));
                beacon.setMinor(((record[i + 20] & 0xff) << 8) | (record[i + 21] & 0xff));
                // The power byte stays signed, so 0xC5 is read as -59.
                beacon.setMeasuredPower(record[i + 22]);
                return beacon;
            }
        }
        return null;
    }
}
