/*
 * Manages one Bluetooth LE connection to a single beacon, identified by its MAC address, through
 * the IBle layer and a broadcast receiver that turns GATT events back into calls on this object.
 * After service discovery it classifies the firmware as V1, V2 or V3 by which key characteristic
 * is present and writes the APPKEY to authenticate; readBeacon waits for that authentication or
 * reports an error without it. Reads and writes are serialised through the queues toFetch,
 * toFetchV3 and toFetchWriteV3: each request goes out after a 50 ms delay, and the next one only
 * after the receiver sees the previous result. The hasReadBeacon and hasWriteBeacon flags tell the
 * receiver which flow an event belongs to. Parsed values land in the shared ZalvaNia model, and on
 * writes the pending ZalvaNiaConfig is copied into it as each write is acknowledged. Firmware
 * checks and updates run on background threads and chain header and block writes through the
 * single mWriteCallback slot.
 */
package com.zalvania.sdk;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothGatt;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.zalvania.sdk.callback.ZalvaNiaConnectionListener;
import com.zalvania.sdk.callback.ZalvaNiaFirmWareUpdateListener;
import com.zalvania.sdk.callback.ZalvaNiaUpdateListener;
import com.zalvania.sdk.callback.WriteCallback;
import com.zalvania.sdk.net.BRTHttpRequest;
import com.zalvania.sdk.utils.BRTBeacons;
import com.zalvania.sdk.utils.EddyStone;
import com.zalvania.sdk.utils.L;
import com.zalvania.sdk.utils.StorageUtils;
import com.zalvania.sdk.utils.Util;
import com.zalvania.sdk.utils.UtilFile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

import org.apache.commons.codec.DecoderException;
import org.apache.commons.codec.binary.Hex;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("DefaultLocale")
public class ZalvaNiaConnection {

	/**
	 * Codes handed to listeners: CONNECTED and DISCONNECTED as the state in onConnectedState,
	 * SUCCESS and FAILURE as the result in onBeaconWrite. The literal 4 that setUUIDMajorMinor and
	 * setModePowerInterval pass to onBeaconWrite equals FAILURE.
	 */
	public static final int CONNECTED = 1;
	public static final int DISCONNECTED = 2;
	public static final int SUCCESS = 3;
	public static final int FAILURE = 4;
	public static final int TIMEOUT = 5;
	public static final int INVALID_HARDWARE = 6;

	private Context mContext;
	private IBle iBle;
	private ZalvaNia mBeacon;
	private String mDeviceAddress;
	private ZalvaNiaConnectionListener mListener;
	private boolean mConnected;
	private boolean mAuthentication;
	/**
	 * Set by displayGattServices and left at UNKNOWN until services are processed. It selects the
	 * read, write and firmware path that every later call takes.
	 */
	private Version version = Version.UNKNOWN;
	// firmware update channel: 0 none, 1 V1 OAD, 2 V2 OAD, 3 V3 messages
	private int wareType = 0;
	/**
	 * Holds characteristics whose UUID appears in the V1 or V2 known tables, keyed by upper-case
	 * UUID. These are the entries the V1/V2 read loop visits.
	 */
	private HashMap<String, BleGattCharacteristic> BeaconCharas = new HashMap<String, BleGattCharacteristic>();

	/**
	 * Holds every discovered characteristic, keyed by upper-case UUID string, so the receiver's
	 * upper-cased UUIDs and getBleGattCharacteristic look-ups find the same entries.
	 */
	private HashMap<String, BleGattCharacteristic> AllCharas = new HashMap<String, BleGattCharacteristic>();
	/**
	 * Pending V1/V2 reads. One entry is removed for each characteristic_read event while
	 * hasReadBeacon is set.
	 */
	private LinkedList<BleGattCharacteristic> toFetch;
	/**
	 * Pending V3 message ids. Each id is sent as a request on the read-write characteristic and
	 * answered through the notify characteristic.
	 */
	private LinkedList<Byte> toFetchV3;
	/**
	 * Must be 32 hex characters, which decode to the 16 key bytes. initAPPKEY and setAppKey
	 * replace it only with a value of exactly that length.
	 */
	private String APPKEY = "00000000000000000000000000000000";
	/**
	 * Counts failed non-V3 writes during one writeBeacon run. Each writeValues method resets it,
	 * and an empty write queue turns it into SUCCESS (0) or FAILURE.
	 */
	private int errorCount = 0;
	private String errorLog = "";

	/**
	 * Holds the config being written. updateBeacon copies its fields into mBeacon as each write is
	 * confirmed, and the writeValues helpers fill its unset (-10000) fields from the current
	 * beacon, so the copy is complete.
	 */
	private ZalvaNiaConfig tempConfig;
	private boolean needCheckAppKey = false;
	/**
	 * Tracks whether mBleReceiver is registered, so it is neither registered twice nor
	 * unregistered when absent.
	 */
	private boolean mRegisterReceiver;

	/**
	 * Captures the MAC address once, so the receiver reacts only to broadcasts for this beacon. No
	 * connection is opened until connect() is called.
	 */
	public ZalvaNiaConnection(Context context, IBle iBle, ZalvaNia beacon,
			ZalvaNiaConnectionListener listener) {
		this.mContext = context;
		this.iBle = iBle;
		this.mBeacon = beacon;
		this.mDeviceAddress = mBeacon.getMacAddress();
		this.mListener = listener;
		toFetch = new LinkedList<BleGattCharacteristic>();
		toFetchV3 = new LinkedList<Byte>();
		// Only a beacon whose scanned device mode is non-zero needs the key check. Mode 0 starts
		// out authenticated, so readBeacon proceeds without waiting for a key result.
		this.needCheckAppKey = !(beacon.getDeviceMode() == 0);
		this.mAuthentication = needCheckAppKey ? false : true;
		initAPPKEY();
	}

	/**
	 * Loads a previously saved key from private shared preferences. A key that is missing, empty
	 * or not 32 characters long leaves the current APPKEY in place.
	 */
	private void initAPPKEY() {
		SharedPreferences sharedPreferences = mContext
				.getSharedPreferences("BRTBEACONMANAGER", Context.MODE_PRIVATE);
		String APPKEY0 = sharedPreferences.getString("APPKEY", null);
		if (!TextUtils.isEmpty(APPKEY0) && APPKEY0.length() == 32) {
			APPKEY = APPKEY0;
		}
	}

	private IBle getIble() {
		return this.iBle;
	}

	/**
	 * Receives every event matched by BleService's filter and drops those whose ADDRESS is not
	 * this beacon's. It is the single place where asynchronous GATT results re-enter this class
	 * and drive the connection, authentication, read, write and firmware state machines.
	 */
	private final BroadcastReceiver mBleReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			Bundle bundle = intent.getExtras();
			String address = bundle.getString("ADDRESS");
			if (mDeviceAddress.equals(address)) {
				String uuid = bundle.getString("UUID");
				if (uuid != null) {
					// Upper-casing lets the UUID compare equal to the upper-cased constants used
					// by every isXxx check and by the AllCharas keys.
					uuid = uuid.toUpperCase();
				}
				int status = bundle.getInt("STATUS");
				final String action = intent.getAction();
				switch (action) {
				case "com.brtbeaconsdk.sdk.ble.gatt_connected":
					break;
				case "com.brtbeaconsdk.sdk.ble.gatt_disconnected":

					// The reported status is replaced by a local code. Code 133 means services
					// were never processed, and 6 means they were processed but no known key
					// characteristic was found. Code 19 means a key write was in flight without
					// authentication succeeding; otherwise the GATT status passes through
					// unchanged.
					if (!hasDisplayGattServices) {
						onDeviceDisconnected(133);
					} else {
						if (version == Version.UNKNOWN) {

							onDeviceDisconnected(6);
						} else {

							if (hasCheckAppKey && !mAuthentication) {
								hasCheckAppKey = false;
								onDeviceDisconnected(19);
							} else {
								onDeviceDisconnected(status);
							}

						}
					}

					break;
				case "com.brtbeaconsdk.sdk.ble.service_discovered":
					// A failed discovery is reported as disconnect code 129. On success the
					// discovered services are classified and authentication begins.
					boolean success = bundle
							.getBoolean("VALUE");
					if (!success) {
						onDeviceDisconnected(129);
					} else {
						displayGattServices(getIble().getServices(
								mDeviceAddress));
					}

					break;
				case "com.brtbeaconsdk.sdk.ble.characteristic_read":
					if (mListener != null) {
						mListener.onCharacteristicRead(uuid, status,
								bundle.getByteArray("VALUE"));
					}

					// Reads on the V3 read-write characteristic are not parsed here. Every other
					// read updates mBeacon and, during a read run, issues the next queued read, so
					// the queue advances once per read result.
					if (uuid != null && !isAuthSeedCharacteristicV3(uuid)) {

						byte[] value = bundle
								.getByteArray("VALUE");
						initBeacon(uuid, value);

						if (hasReadBeacon) {
							readCharacteristics();
						}
					}

					break;
				case "com.brtbeaconsdk.sdk.ble.characteristic_write":

					if (uuid != null) {
						if (mListener != null) {
							mListener.onCharacteristicWrite(uuid, status,
									bundle.getByteArray("VALUE"));
						}
						// Once authenticated, writes to the V3 read-write, V1 notify or V1/V2
						// block characteristics count as raw or firmware writes and are reported
						// to mWriteCallback. Because V3 setting writes also use the read-write
						// characteristic, they end up here, and their queue advances through
						// notifications instead.
						if (mAuthentication) {

							if (isAuthSeedCharacteristicV3(uuid)) {
								if (mWriteCallback != null) {
									if (status == BluetoothGatt.GATT_SUCCESS) {
										mWriteCallback.onSuccess();
									} else {
										mWriteCallback
												.onError(new BRTThrowable(
														"BLE_CHARACTERISTIC_WRITE-写入失败",
														-5));
									}
								}
							}
							else if (isNotifyCharacteristicV1(uuid)) {
								if (mWriteCallback != null) {
									if (status == BluetoothGatt.GATT_SUCCESS) {
										mWriteCallback.onSuccess();
									} else {
										mWriteCallback
												.onError(new BRTThrowable(
														"BLE_CHARACTERISTIC_WRITE-消息头写入失败",
														-5));
									}
								}
							} else if (isBlockCharacteristicV1(uuid)) {
								if (mWriteCallback != null) {
									if (status == BluetoothGatt.GATT_SUCCESS) {
										mWriteCallback.onSuccess();
									} else {
										mWriteCallback
												.onError(new BRTThrowable(
														"BLE_CHARACTERISTIC_WRITE-固件写入失败",
														-5));
									}
								}
							}
							else if (isBlockCharacteristicV2(uuid)) {
								if (mWriteCallback != null) {
									if (status == BluetoothGatt.GATT_SUCCESS) {
										mWriteCallback.onSuccess();
									} else {
										mWriteCallback
												.onError(new BRTThrowable(
														"BLE_CHARACTERISTIC_WRITE-固件写入失败",
														-5));
									}
								}
							}

							else {
								// A successful write echoes the written bytes. During a write run
								// the acknowledged characteristic only selects which tempConfig
								// fields updateBeacon stores; during a read run the bytes are
								// parsed. Failures are counted only during a write run.
								if (status == BluetoothGatt.GATT_SUCCESS) {
									byte[] value = bundle
											.getByteArray("VALUE");
									if (hasWriteBeacon) {

										updateBeacon(uuid, value);

									} else if (hasReadBeacon) {
										initBeacon(uuid, value);
									}

								} else if (hasWriteBeacon) {
									errorCount++;
								}

								// Each acknowledgement, success or failure, releases the next
								// queued write, so one failed characteristic does not stall the
								// rest of the run.
								if (hasWriteBeacon) {
									writeCharacteristicsV3();
								}
							}

						} else {
							// Before authentication, the write result on a key characteristic
							// decides the check. For V1 and V2 a GATT success authenticates
							// outright. A failure rewrites the key until AnthCount reaches 3, then
							// resets the counter and reports a disconnection with code 19.
							if (isAuthSeedCharacteristicV1(uuid)) {
								if (status == BluetoothGatt.GATT_SUCCESS) {
									mAuthentication = true;
									// A readBeacon call that arrived while the key check was
									// pending is resumed here. Clearing hasCheckAppKey first lets
									// readBeacon take its authenticated branch.
									if (needReadBeacon) {
										hasCheckAppKey = false;
										readBeacon();
									}
								} else {
									AnthCount++;
									if (3 == AnthCount) {
										AnthCount = 0;
										mAuthentication = false;
										onDeviceDisconnected(19);

									} else {
										// The V1 key payload appends the hex pair 01 to the key:
										// 34 hex characters, which decode to 17 bytes instead of
										// 16.
										writeAPPKEY(
												APPKEY + "01",
												getBleGattCharacteristic(BrightUuid.BRT_CHARACTERISTIC_KEY_UUID));

									}

								}
							} else if (isAuthSeedCharacteristicV2(uuid)) {
								if (status == BluetoothGatt.GATT_SUCCESS) {
									mAuthentication = true;
									if (needReadBeacon) {
										hasCheckAppKey = false;
										readBeacon();
									}
								} else {
									AnthCount++;
									if (3 == AnthCount) {
										AnthCount = 0;
										mAuthentication = false;
										onDeviceDisconnected(19);
									} else {
										writeAPPKEY(
												APPKEY,
												getBleGattCharacteristic(BrightUuidV2.BRT_CHARACTERISTIC_KEY_UUID));
									}
								}
							} else if (isAuthSeedCharacteristicV3(uuid)) {
								// V3 success is reported through the notify characteristic
								if (status != BluetoothGatt.GATT_SUCCESS) {
									// Only failed writes are handled, using the same three-attempt
									// rule as V1 and V2.
									AnthCount++;
									if (3 == AnthCount) {
										AnthCount = 0;
										mAuthentication = false;
										onDeviceDisconnected(19);
									} else {
										writeAPPKEYV3(
												APPKEY,
												getBleGattCharacteristic(BrightMsgID.BRT_CHARACTERISTIC_READ_WRTITE_UUID));
									}
								}
							}

						}
					}
					break;
				case "com.brtbeaconsdk.sdk.ble.characteristic_changed":
					if (uuid != null) {
						byte[] value = bundle
								.getByteArray("VALUE");
						// The first byte is the opcode. The value of the second byte, named msgId
						// here, must lie in 0..18 for the frame to take the accepted path;
						// initBeacon and updateBeacon read that same byte as the frame length.
						byte opCode = value[0];
						int msgId = Utils.byte2Int(new byte[] { value[1] });
						if (mListener != null) {
							mListener.onCharacteristicChanged(uuid, status,
									bundle.getByteArray("VALUE"));
						}

						// On the accepted path before authentication, opcode 3 is the V3 key
						// acknowledgement and authenticates. After authentication the frame feeds
						// the active write or read run, or goes to mWriteCallback for firmware
						// opcodes 24 and 25.
						if (msgId >= 0 && msgId <= 18) {

							if (!mAuthentication) {
								if (Util.byte2String(opCode).equals(
										Util.byte2String((byte) 3))) {
									mAuthentication = true;
									if (needReadBeacon) {
										needReadBeacon = false;
										readBeacon();
									}
									// Leaving the switch skips the queue-advancing calls below. A
									// resumed readBeacon starts its own run after its 800 ms
									// delay.
									break;
								}
							} else {

								if (hasWriteBeacon) {
									updateBeacon(uuid, value);
								} else if (hasReadBeacon) {
									initBeacon(uuid, value);
								} else if (Util.byte2String(opCode).equals(
										Util.byte2String((byte) 24))) {
									if (mWriteCallback != null) {
										mWriteCallback.onCharacteristicChanged(
												uuid, value);
									}
								} else if (Util.byte2String(opCode).equals(
										Util.byte2String((byte) 25))) {
									if (mWriteCallback != null) {
										mWriteCallback.onCharacteristicChanged(
												uuid, value);
									}
								}

							}
						}
						else {
							// Otherwise, opcode 3 before authentication is a rejected key: it is
							// reported through onError with code 19 and processing stops. Opcodes
							// 24 and 25 report a failed firmware header or block to
							// mWriteCallback.
							if (!mAuthentication
									&& opCode == 3) {
								if (mListener != null) {
									mListener
											.onError(new BRTThrowable(
													"验证APPKEY失败",
													19));
								}
								return;
							}

							if (Util.byte2String(opCode).equals(
									Util.byte2String((byte) 24))) {

								if (mWriteCallback != null) {
									mWriteCallback
											.onError(new BRTThrowable(
													"BLE_CHARACTERISTIC_CHANGED-写入固件消息头失败",
													-5));
								}

							} else if (Util.byte2String(opCode).equals(
									Util.byte2String((byte) 25))) {
								if (mWriteCallback != null) {
									mWriteCallback
											.onError(new BRTThrowable(
													"BLE_CHARACTERISTIC_CHANGED-写入固件数据包失败",
													-5));
								}
							}
						}

						// Every notification that reaches this point advances whichever V3 queue
						// is active, so a V3 read or write run moves one message per notification.
						if (hasReadBeacon) {
							readCharacteristicsV3();
						}

						if (hasWriteBeacon) {
							writeCharacteristicsV3();
						}

					}
					break;
				case "com.brtbeaconsdk.sdk.ble.request_failed":
					// Only request type 0 with reason 1 leads to action, reported as disconnect
					// code -1. Other failures go no further than the L.e call.
					int type = bundle.getInt("REQUEST");
					int status0 = bundle.getInt("REASON");
					L.e("BLE_REQUEST_FAILED>>>type:" + type + ",statu:("
							+ status0 + ")");
					switch (type) {
					case 0:
						if (status0 == 1) {
							onDeviceDisconnected(-1);
						}
						break;
					default:
						break;
					}
					break;
				default:
					break;
				}
			}

		}
	};

	/**
	 * Applies a confirmed write. The acknowledged characteristic or V3 message id chooses which
	 * tempConfig fields are copied into mBeacon; the received bytes are only length-checked, so
	 * mBeacon reflects what was sent.
	 */
	protected void updateBeacon(String uuid, byte[] value) {

		if (uuid.equals(BrightMsgID.BRT_CHARACTERISTIC_READ_NOTICE_UUID
				.toString().toUpperCase())) {

			if (value.length >= 2) {

				byte msgId = value[0];

				// The second byte counts the whole frame, so 2 is subtracted for the id and length
				// bytes. For example, value[1] = 6 leaves 4 payload bytes, accepted only if at
				// least 4 bytes follow the header.
				int datalen = Utils.byte2Int(new byte[] { value[1] }) - 2;
				if (datalen <= 18 && datalen >= 0 && value.length - 2 >= datalen) {

					byte[] bytes = new byte[datalen];

					System.arraycopy(value, 2, bytes, 0, datalen);

					// The cases match the ids writeValuesV3 sends: 5 uuid, 7 major and minor, 9
					// measured power, 11 tx, 13 mode bytes, 15 name, 17 interval, 19 sensor
					// intervals and 23 URL.
					switch (msgId) {
					case 15:
						mBeacon.setName(tempConfig.getName());
						break;
					case 5:
						mBeacon.setUuid(tempConfig.getUuid());
						break;
					case 7:
						mBeacon.setMajor(tempConfig.getMajor());
						mBeacon.setMinor(tempConfig.getMinor());
						break;
					case 9:
						mBeacon.setMeasuredPower(tempConfig.getMeasuredPower());
						break;
					case 11:
						mBeacon.setTxPower(tempConfig.getTxPower());
						break;
					case 17:
						mBeacon.setAdIntervalMillis(tempConfig
								.getAdIntervalMillis());
						break;
					case 19:
						mBeacon.setBatteryIntervalMillis(tempConfig
								.getBatteryIntervalMillis());
						mBeacon.setTemperatureIntervalMillis(tempConfig
								.getTemperatureIntervalMillis());
						break;
					case 23:
						mBeacon.setUrl(tempConfig.getUrl());
						break;
					case 13:
						mBeacon.setAdvMode(tempConfig.getAdvMode());
						mBeacon.setDeviceMode(tempConfig.getdevolMode());
						mBeacon.setModeByteHiegh(tempConfig.getModeByteHiegh());
						mBeacon.setModeByteLow(tempConfig.getModeByteLow());
						break;

					default:
						break;
					}
				}
			}
		} else if (uuid
				.equals(BrightUuidV2.BRT_CHARACTERISTIC_UUID_UUID.toString()
						.toUpperCase())) {
			// A V2 characteristic carries several fields, so one acknowledgement copies the whole
			// group that setUUIDMajorMinor or setModePowerInterval queued.
			mBeacon.setUuid(tempConfig.getUuid());
			mBeacon.setMajor(tempConfig.getMajor());
			mBeacon.setMinor(tempConfig.getMinor());
		} else if (uuid.equals(BrightUuidV2.BRT_CHARACTERISTIC_NAME_UUID
				.toString().toUpperCase())) {
			mBeacon.setName(tempConfig.getName());
		} else if (uuid
				.equals(BrightUuidV2.BRT_CHARACTERISTIC_POWERANDINTERVAL_UUID
						.toString().toUpperCase())) {
			mBeacon.setTxPower(tempConfig.getTxPower());
			mBeacon.setMeasuredPower(tempConfig.getMeasuredPower());
			mBeacon.setAdIntervalMillis(tempConfig.getAdIntervalMillis());
			mBeacon.setBatteryIntervalMillis(tempConfig
					.getBatteryIntervalMillis());
			mBeacon.setTemperatureIntervalMillis(tempConfig
					.getTemperatureIntervalMillis());
			mBeacon.setLightIntervalMillis(tempConfig.getLightIntervalMillis());
			mBeacon.setAutoSleep(tempConfig.isAutoSleepEnable());
			mBeacon.setAdvMode(tempConfig.getAdvMode());
			mBeacon.setDeviceMode(tempConfig.getdevolMode());

		} else if (uuid.equals(BrightUuidV2.BRT_CHARACTERISTIC_DEFAULT_UUID
				.toString().toUpperCase())) {
			// The URL comes from EddyStoneURL, the value setEddyStoneURL queued, rather than from
			// tempConfig.
			mBeacon.setUrl(EddyStoneURL);
		} else if (uuid.equals(BrightUuid.BRT_CHARACTERISTIC_NAME_UUID
				.toString().toUpperCase())) {
			mBeacon.setName(tempConfig.getName());
		} else if (uuid.equals(BrightUuid.BRT_CHARACTERISTIC_MAJOR_UUID
				.toString().toUpperCase())) {
			mBeacon.setMajor(tempConfig.getMajor());
		} else if (uuid.equals(BrightUuid.BRT_CHARACTERISTIC_MINOR_UUID
				.toString().toUpperCase())) {
			mBeacon.setMinor(tempConfig.getMinor());
		} else if (uuid.equals(BrightUuid.BRT_CHARACTERISTIC_UUID_UUID
				.toString().toUpperCase())) {
			mBeacon.setUuid(tempConfig.getUuid());
		} else if (uuid.equals(BrightUuid.BRT_CHARACTERISTIC_MEASUREDPOWER_UUID
				.toString().toUpperCase())) {
			mBeacon.setMeasuredPower(tempConfig.getMeasuredPower());
		} else if (uuid.equals(BrightUuid.BRT_CHARACTERISTIC_TXPOWER_UUID
				.toString().toUpperCase())) {
			mBeacon.setTxPower(tempConfig.getTxPower());
		} else if (uuid.equals(BrightUuid.BRT_CHARACTERISTIC_TXINTERVAL_UUID
				.toString().toUpperCase())) {
			mBeacon.setAdIntervalMillis(tempConfig.getAdIntervalMillis());
		} else if (uuid.equals(BrightUuid.BRT_CHARACTERISTIC_BATTERY_UUID
				.toString().toUpperCase())) {
			mBeacon.setBattery(tempConfig.getAdIntervalMillis());
		} else if (uuid.equals(BrightUuid.BRT_CHARACTERISTIC_TEMPERATURE_UUID
				.toString().toUpperCase())) {
			mBeacon.setTemperature(tempConfig.getTemperatureIntervalMillis());
		} else if (uuid
				.equals(BrightUuid.BRT_CHARACTERISTIC_BATTERYINTERVAL_UUID
						.toString().toUpperCase())) {
			mBeacon.setBatteryIntervalMillis(tempConfig
					.getBatteryIntervalMillis());
		} else if (uuid
				.equals(BrightUuid.BRT_CHARACTERISTIC_TEMPERATUREINTERVAL_UUID
						.toString().toUpperCase())) {
			mBeacon.setTemperatureIntervalMillis(tempConfig
					.getTemperatureIntervalMillis());
		} else if (uuid
				.equals(BrightUuid.BRT_CHARACTERISTIC_LIGHTINTERVAL_UUID
						.toString().toUpperCase())) {
			mBeacon.setLightIntervalMillis(tempConfig.getLightIntervalMillis());
		} else if (uuid.equals(BrightUuid.BRT_CHARACTERISTIC_DEVOPUB_UUID
				.toString().toUpperCase())) {
			mBeacon.setDeviceMode(tempConfig.getdevolMode());
		} else if (uuid.equals(BrightUuid.BRT_CHARACTERISTIC_AUTO_SLEEP_UUID
				.toString().toUpperCase())) {
			mBeacon.setAutoSleep(tempConfig.isAutoSleepEnable());
		}

	}

	/**
	 * Parses a read or notified value into mBeacon, choosing the layout by characteristic UUID. A
	 * null value changes nothing.
	 */
	protected void initBeacon(String uuid, byte[] value) {

		if (value != null) {
			if (uuid.equals(BrightMsgID.BRT_CHARACTERISTIC_READ_NOTICE_UUID
					.toString().toUpperCase())) {
				if (value.length < 2) {
					return;
				}
				byte msgId = value[0];

				byte datalenB = value[1];

				int datalen = Utils.byte2Int(new byte[] { datalenB });

				// A V3 frame is accepted only if its length is 2 to 18 and fits in the received
				// bytes; datalenB >= 0 also rejects length bytes of 128 and above, which are
				// negative. The payload buffer keeps the full frame length, so its last two bytes
				// stay zero: a length of 6 copies 4 bytes into a 6-byte buffer.
				if (datalen <= 18 && datalenB >= 0 && datalen >= 2
						&& datalen <= value.length) {
					byte[] bytes = new byte[datalen];
					datalen = datalen - 2;
					System.arraycopy(value, 2, bytes, 0, datalen);

					switch (msgId) {
					case 1: {

						// The hardware type and firmware number are big-endian pairs: bytes 01 02
						// give 0x0102 = 258. Masking with 0xFF00 and 0xFF drops the sign extension
						// of negative bytes.
						int hardwareType = ((bytes[0] << 8) & 0xFF00)
								| (bytes[1] & 0xFF);
						int firmwareNum = ((bytes[2] << 8) & 0xFF00)
								| (bytes[3] & 0xFF);

						mBeacon.setHardwareType(hardwareType);
						mBeacon.setFirmwareNum(firmwareNum);

						break;
					}
					case 2: {

						// Battery and temperature each take one byte, in that order.
						int battery = Utils.byte2Int(new byte[] { bytes[0] });
						mBeacon.setBattery(battery);
						int temperature = Utils.byte2Int(new byte[] { bytes[1] });
						mBeacon.setTemperature(temperature);

						break;
					}
					case 4: {
						byte[] uuidb = new byte[16];
						System.arraycopy(bytes, 0, uuidb, 0, 16);
						// The 16 payload bytes become a 32-character lower-case hex UUID without
						// dashes.
						String uuidstr = new String(Hex.encodeHex(uuidb));
						mBeacon.setUuid(uuidstr);
						return;
					}
					case 6: {

						byte[] major = new byte[2];
						System.arraycopy(bytes, 0, major, 0, 2);
						int Major = Utils.byte2Int(major);
						mBeacon.setMajor(Major);

						byte[] minor = new byte[2];
						System.arraycopy(bytes, 2, minor, 0, 2);
						int Minor = Utils.byte2Int(minor);
						mBeacon.setMinor(Minor);
						break;
					}
					case 8: {

						// Subtracting 256 turns the raw byte reading into a negative power: a
						// reading of 191 becomes -65, the value setDefault writes.
						int measuredPower = Utils.byte2Int(new byte[] { bytes[0] })
								- 256;
						mBeacon.setMeasuredPower(measuredPower);

						break;
					}

					case 10: {
						// The raw tx byte is mapped through Util.matchTXValueV3_NEW, while V3
						// writes encode tx with Util.matchTXV3_NEW.
						int tx = Utils.byte2Int(new byte[] { bytes[0] });
						mBeacon.setTxPower(Util.matchTXValueV3_NEW(tx));
						break;
					}
					case 16: {

						byte[] adInterval = new byte[2];
						System.arraycopy(bytes, 0, adInterval, 0, 2);

						int adValue = Utils.byte2Int(adInterval);

						mBeacon.setAdIntervalMillis(adValue);

						break;
					}

					case 18: {
						int battery0 = Utils.byte2Int(new byte[] { bytes[0], bytes[1] });
						mBeacon.setBatteryIntervalMillis(battery0);

						int temperature = Utils.byte2Int(new byte[] { bytes[2],
								bytes[3] });
						mBeacon.setTemperatureIntervalMillis(temperature);

						break;
					}

					case 12: {
						// The layout is high mode byte first, then low, which is the order
						// writeValuesV3 sends in message 13.
						int modeByteLow = bytes[1];

						// bits 2..4 of the low mode byte select the advertising mode
						int otherBit3 = modeByteLow & (1 << 2);
						int otherBit4 = modeByteLow & (1 << 3);
						int otherBit5 = modeByteLow & (1 << 4);
						// Worked example: a low byte of 0x15 has bits 0, 2 and 4 set and bit 3
						// clear, so advMode is 2 and the device mode is 1. When bits 2 and 3 are
						// both clear or both set, bit 4 is ignored, giving 0 or 5.
						int advMode = 0;
						if (otherBit3 == 0x00 && otherBit4 == 0x00) {

							advMode = 0;
						} else if (otherBit3 != 0x00 && otherBit4 == 0x00
								&& otherBit5 == 0x00) {

							advMode = 1;
						} else if (otherBit3 != 0x00 && otherBit4 == 0x00
								&& otherBit5 != 0x00) {

							advMode = 2;
						} else if (otherBit3 == 0x00 && otherBit4 != 0x00
								&& otherBit5 == 0x00) {

							advMode = 3;
						} else if (otherBit3 == 0x00 && otherBit4 != 0x00
								&& otherBit5 != 0x00) {

							advMode = 4;
						} else if (otherBit3 != 0x00 && otherBit4 != 0x00) {
							advMode = 5;
						}

						int modeBit3 = modeByteLow & (1);

						mBeacon.setAdvMode(advMode);
						mBeacon.setDeviceMode(modeBit3);
						mBeacon.setModeByteHiegh(bytes[0]);
						mBeacon.setModeByteLow(bytes[1]);

						break;
					}

					case 14: {

						// The buffer includes the two trailing zero bytes left by the copy, and
						// the String uses the platform default charset.
						String name0 = new String(bytes);
						mBeacon.setName(Util.MatchCode(name0));
						break;
					}
					case 22: {

						// The URL is taken only from frames of at least 18 received bytes.
						if (value.length >= 18) {
							String url = new String(bytes);
							mBeacon.setUrl(Util.MatchCode(url));
						}
						break;
					}

					default:

						break;
					}
				}
			} else if (uuid
					.equals(BrightUuidV2.BRT_CHARACTERISTIC_UUID_UUID
							.toString().toUpperCase())) {

				// The layout is 16 UUID bytes, then major at bytes 16 and 17 and minor at 18 and
				// 19, as setUUIDMajorMinor writes it. Values shorter than 20 bytes are ignored.
				if (value.length >= 20) {
					byte[] uuidb = new byte[16];
					System.arraycopy(value, 0, uuidb, 0, 16);
					String uuidstr = new String(Hex.encodeHex(uuidb));
					mBeacon.setUuid(uuidstr);

					byte[] major = new byte[2];
					System.arraycopy(value, 16, major, 0, 2);
					int Major = Utils.byte2Int(major);
					mBeacon.setMajor(Major);

					byte[] minor = new byte[2];
					System.arraycopy(value, 18, minor, 0, 2);
					int Minor = Utils.byte2Int(minor);
					mBeacon.setMinor(Minor);
				}

			} else if (uuid.equals(BrightUuidV2.BRT_CHARACTERISTIC_POWERANDINTERVAL_UUID
					.toString().toUpperCase())) {
				// The layout is the one setModePowerInterval writes: [0] high mode byte, [1] low
				// mode byte, [2] tx, [3] measured power, then two-byte advertising, battery,
				// temperature and light intervals at offsets 4, 6, 8 and 10.
				int tx = Utils.byte2Int(new byte[] { value[2] });
				mBeacon.setTxPower(Util.matchTXValueV3(tx));
				int measuredPower = Utils.byte2Int(new byte[] { value[3] }) - 256;

				mBeacon.setMeasuredPower(measuredPower);
				int adValue = Utils.byte2Int(new byte[] { value[4], value[5] });
				mBeacon.setAdIntervalMillis(adValue);
				int battery1 = Utils.byte2Int(new byte[] { value[6], value[7] });
				mBeacon.setBatteryIntervalMillis(battery1);

				int temperature = Utils.byte2Int(new byte[] { value[8], value[9] });
				mBeacon.setTemperatureIntervalMillis(temperature);

				int light0 = Utils.byte2Int(new byte[] { value[10], value[11] });
				mBeacon.setLightIntervalMillis(light0);

				// Bit 1 of the low mode byte is the auto-sleep flag. It is stored as the masked
				// value, so a set flag reads back as 2, not 1.
				int otherBit = value[1] & (1 << 1);
				mBeacon.setAutoSleep(otherBit);


				// This is the same advertising-mode decoding as V3 message 12, applied here to
				// value[1].
				int otherBit3 = value[1] & (1 << 2);
				int otherBit4 = value[1] & (1 << 3);
				int otherBit5 = value[1] & (1 << 4);
				int advMode = 0;
				if (otherBit3 == 0x00 && otherBit4 == 0x00) {

					advMode = 0;
				} else if (otherBit3 != 0x00 && otherBit4 == 0x00
						&& otherBit5 == 0x00) {

					advMode = 1;
				} else if (otherBit3 != 0x00 && otherBit4 == 0x00
						&& otherBit5 != 0x00) {

					advMode = 2;
				} else if (otherBit3 == 0x00 && otherBit4 != 0x00
						&& otherBit5 == 0x00) {

					advMode = 3;
				} else if (otherBit3 == 0x00 && otherBit4 != 0x00
						&& otherBit5 != 0x00) {

					advMode = 4;
				} else if (otherBit3 != 0x00 && otherBit4 != 0x00) {
					advMode = 5;
				}

				mBeacon.setAdvMode(advMode);
				int modeBit3 = value[1] & (1);

				mBeacon.setDeviceMode(modeBit3);
				mBeacon.setModeByteHiegh(value[0]);
				mBeacon.setModeByteLow(value[1]);

			} else if (uuid.equals(BrightUuidV2.BRT_CHARACTERISTIC_NAME_UUID
					.toString().toUpperCase())) {

				String name0 = new String(value);
				mBeacon.setName(Util.MatchCode(name0));
			} else if (uuid.equals(BrightUuidV2.BRT_CHARACTERISTIC_DEFAULT_UUID
					.toString().toUpperCase())) {
				if (value.length > 18) {
					// Byte 18 gives the URL length, capped at the value length. For example,
					// value[18] = 10 takes the first 10 bytes.
					int urlLen = Math.min(value[18] & 0xff, value.length);
					byte[] urlBytes = new byte[urlLen];
					System.arraycopy(value, 0, urlBytes, 0, urlLen);
					String url = new String(urlBytes);
					mBeacon.setUrl(Util.MatchCode(url));
				}
				return;
			} else if (uuid.equals(BrightUuidV2.BRT_OAD_CHARACTERISTIC_NOTIFY_UUID
					.toString().toUpperCase())) {
				// Hardware type and firmware number are two bytes each, in that order.
				int hardwareType = Utils.byte2Int(new byte[] { value[0], value[1] });
				int firmwareNum = Utils.byte2Int(new byte[] { value[2], value[3] });
				mBeacon.setHardwareType(hardwareType);
				mBeacon.setFirmwareNum(firmwareNum);
			} else if (uuid.equals(BrightUuidV2.BRT_CHARACTERISTIC_SENSOR_UUID
					.toString().toUpperCase())) {
				// Battery and temperature take one byte each, followed by a two-byte light
				// reading.
				int battery1 = Utils.byte2Int(new byte[] { value[0] });
				int temperature = Utils.byte2Int(new byte[] { value[1] });

				int light0 = Utils.byte2Int(new byte[] { value[2], value[3] });

				mBeacon.setBattery(battery1);
				mBeacon.setTemperature(temperature);
				mBeacon.setLight(light0);
				return;
			}


			else if (uuid.equals(BrightUuid.BRT_CHARACTERISTIC_NAME_UUID
					.toString().toUpperCase())) {

				// V1 exposes one characteristic per field, and each value is converted whole.
				String name0 = new String(value);
				mBeacon.setName(Util.MatchCode(name0));
			} else if (uuid.equals(BrightUuid.BRT_CHARACTERISTIC_MAJOR_UUID
					.toString().toUpperCase())) {

				int Major = Utils.byte2Int(value);
				mBeacon.setMajor(Major);
			} else if (uuid.equals(BrightUuid.BRT_CHARACTERISTIC_MINOR_UUID
					.toString().toUpperCase())) {

				int Minor = Utils.byte2Int(value);
				mBeacon.setMinor(Minor);
			} else if (uuid.equals(BrightUuid.BRT_CHARACTERISTIC_UUID_UUID
					.toString().toUpperCase())) {

				String uuidstr = new String(Hex.encodeHex(value));
				mBeacon.setUuid(uuidstr);
			} else if (uuid.equals(BrightUuid.BRT_OAD_CHARACTERISTIC_VERSION_UUID
					.toString().toUpperCase())) {
				// A version value of two bytes or fewer reports hardware 0 and firmware 0.
				// Otherwise byte 0 is the hardware type and bytes 1 and 2 form a big-endian
				// firmware number: 05 00 2A gives firmware 42.
				if (value == null) {
					mBeacon.setHardwareType(0x00);
					mBeacon.setFirmwareNum(0);
				} else if (value.length <= 2) {
					mBeacon.setHardwareType(0x00);
					mBeacon.setFirmwareNum(0);
				} else {
					byte hardwareType = (byte) ((value[0]) & 0xFF);
					int firmwareNum = (value[2] & 0xFF)
							| (value[1] << 8 & 0xFF00);
					mBeacon.setHardwareType(hardwareType);
					mBeacon.setFirmwareNum(firmwareNum);
				}
			} else if (uuid
					.equals(BrightUuid.BRT_CHARACTERISTIC_MEASUREDPOWER_UUID
							.toString().toUpperCase())) {

				int measuredPower = Utils.byte2Int(value) - 256;
				mBeacon.setMeasuredPower(measuredPower);
			} else if (uuid.equals(BrightUuid.BRT_CHARACTERISTIC_TXPOWER_UUID
					.toString().toUpperCase())) {

				int tx = Utils.byte2Int(value);
				mBeacon.setTxPower(Util.matchTXValue(tx));
			} else if (uuid.equals(BrightUuid.BRT_CHARACTERISTIC_TXINTERVAL_UUID
					.toString().toUpperCase())) {

				int adValue = Utils.byte2Int(value);
				mBeacon.setAdIntervalMillis(adValue);
			} else if (uuid.equals(BrightUuid.BRT_CHARACTERISTIC_BATTERY_UUID
					.toString().toUpperCase())) {

				int battery = Utils.byte2Int(value);
				mBeacon.setBattery(battery);
			} else if (uuid
					.equals(BrightUuid.BRT_CHARACTERISTIC_TEMPERATURE_UUID
							.toString().toUpperCase())) {

				int temperature = Utils.byte2Int(value);
				mBeacon.setTemperature(temperature);
			} else if (uuid
					.equals(BrightUuid.BRT_CHARACTERISTIC_BATTERYINTERVAL_UUID
							.toString().toUpperCase())) {

				int battery = Utils.byte2Int(value);
				mBeacon.setBatteryIntervalMillis(battery);
			} else if (uuid
					.equals(BrightUuid.BRT_CHARACTERISTIC_TEMPERATUREINTERVAL_UUID
							.toString().toUpperCase())) {

				int temperature = Utils.byte2Int(value);
				mBeacon.setTemperatureIntervalMillis(temperature);
			} else if (uuid
					.equals(BrightUuid.BRT_CHARACTERISTIC_LIGHTINTERVAL_UUID
							.toString().toUpperCase())) {

				int light0 = Utils.byte2Int(value);
				mBeacon.setLightIntervalMillis(light0);
			} else if (uuid.equals(BrightUuid.BRT_CHARACTERISTIC_DEVOPUB_UUID
					.toString().toUpperCase())) {

				int deviceModel = Utils.byte2Int(value);
				mBeacon.setDeviceMode(deviceModel);
			} else if (uuid
					.equals(BrightUuid.BRT_CHARACTERISTIC_AUTO_SLEEP_UUID
							.toString().toUpperCase())) {

				int deviceModel = Utils.byte2Int(value);
				mBeacon.setAutoSleep(deviceModel);
			}

		}

	}

	/**
	 * Issues the next queued V1/V2 read. Its result returns through the receiver, which calls this
	 * again while hasReadBeacon is set. An empty queue ends the run, clears the flag and hands
	 * mBeacon to onBeaconRead.
	 */
	private void readCharacteristics() {
		if (!toFetch.isEmpty()) {

			final BleGattCharacteristic characteristic = toFetch.remove();

			if (characteristic != null) {

				// new Handler() binds to the calling thread's Looper, so this must run on a thread
				// that has one, such as the receiver's main thread. The 50 ms delay spaces
				// consecutive GATT requests.
				Handler myHandler = new Handler();
				myHandler.postDelayed(new Runnable() {

					@Override
					public void run() {

						getIble().requestReadCharacteristic(mDeviceAddress,
								characteristic);
					}
				}, 50);

			}

		} else {
			hasReadBeacon = false;

			if (mListener != null) {
				mListener.onBeaconRead(mBeacon);
			}

		}
	}

	/**
	 * For V3, a read is a write of an id-only message built by Util.upload on the read-write
	 * characteristic. The reply arrives as a notification, whose handler calls this again.
	 */
	private void readCharacteristicsV3() {
		if (!toFetchV3.isEmpty()) {
			final Byte msgID = toFetchV3.remove();
			final BleGattCharacteristic characteristic = getBleGattCharacteristic(BrightMsgID.BRT_CHARACTERISTIC_READ_WRTITE_UUID);
			if (characteristic != null) {

				Handler myHandler = new Handler();
				myHandler.postDelayed(new Runnable() {

					@Override
					public void run() {
						// The request tag is the message id as text.
						characteristic.setValue(Util.upload(msgID, null));
						getIble().requestWriteCharacteristic(mDeviceAddress,
								characteristic, Util.byte2String(msgID));
					}
				}, 50);

			}

		} else {
			hasReadBeacon = false;

			if (mListener != null) {
				mListener.onBeaconRead(mBeacon);
			}

		}
	}

	/**
	 * Holds the writes for one writeBeacon run. Every writeValues method rebuilds it, and it holds
	 * V1, V2 and V3 entries alike, each tagged with its version.
	 */
	private LinkedList<BeaconValue> toFetchWriteV3;

	/**
	 * Sends the next queued write 50 ms later. V3 entries go to the read-write characteristic; the
	 * others go to the characteristic named by their stored UUID string. An empty queue ends the
	 * run and reports SUCCESS through onBeaconWrite when errorCount is 0, FAILURE otherwise.
	 */
	private void writeCharacteristicsV3() {
		if (!toFetchWriteV3.isEmpty()) {
			final BeaconValue value = toFetchWriteV3.remove();
			if (3 == value.getVersion()) {

				pendingCharacteristic = getBleGattCharacteristic(BrightMsgID.BRT_CHARACTERISTIC_READ_WRTITE_UUID);
			} else {
				pendingCharacteristic = getBleGattCharacteristic(UUID
						.fromString(value.getUuid()));
			}
			if (pendingCharacteristic != null) {

				Handler myHandler = new Handler();
				myHandler.postDelayed(new Runnable() {

					@Override
					public void run() {
						// The runnable reads pendingCharacteristic when it runs. The request tag
						// is the first byte of the value rendered by BRTBeacons.toString.
						pendingCharacteristic.setValue(value.getValue());
						getIble().requestWriteCharacteristic(
								mDeviceAddress,
								pendingCharacteristic,
								BRTBeacons.toString(new byte[] { value
										.getValue()[0] }));
					}
				}, 50);
			}

		} else {
			hasWriteBeacon = false;

			if (mListener != null) {
				mListener.onBeaconWrite(mBeacon, errorCount == 0 ? SUCCESS : FAILURE);
			}

		}
	}

	/**
	 * Marks the link down, unregisters the receiver so no further events for this beacon are
	 * handled, and reports DISCONNECTED with the given code.
	 */
	private void onDeviceDisconnected(int status) {

		mConnected = false;

		// unregisterReceiver throws when the receiver is not registered, and the catch keeps that
		// from aborting the listener callback below.
		try {
			if (mRegisterReceiver) {
				mContext.unregisterReceiver(mBleReceiver);
				mRegisterReceiver = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (mListener != null) {
			mListener.onConnectedState(ZalvaNiaConnection.DISCONNECTED, status);
		}
	}

	/**
	 * Returns null when discovery did not report that UUID.
	 */
	private BleGattCharacteristic getBleGattCharacteristic(UUID uuid) {
		return AllCharas.get(uuid.toString().toUpperCase());
	}

	/**
	 * Set once services have been processed. The disconnect handler uses it to tell a connection
	 * that never reached discovery (code 133) from a later drop; nothing shown here resets it.
	 */
	boolean hasDisplayGattServices = false;

	/**
	 * Indexes every characteristic, then derives the firmware version and the OAD channel wareType
	 * from them. It then marks the link connected and starts authentication for that version.
	 * Firmware with no recognised key characteristic is disconnected without a CONNECTED callback.
	 */
	private void displayGattServices(List<BleGattService> gattServices) {
		if (gattServices == null) {
			return;
		}

		version = Version.UNKNOWN;
		wareType = 0;

		hasDisplayGattServices = true;

		for (BleGattService gattService : gattServices) {
			@SuppressWarnings("unused")
			final String serviceUuid = gattService.getUuid().toString()
					.toUpperCase();
			final List<BleGattCharacteristic> gattCharacteristics = gattService
					.getCharacteristics();

			for (BleGattCharacteristic gattCharacteristic : gattCharacteristics) {
				String uuid = gattCharacteristic.getUuid().toString()
						.toUpperCase();

				AllCharas.put(uuid, gattCharacteristic);

				// The first key characteristic met in discovery order fixes the version. Within
				// one characteristic the check order is V3 read-write, then V2 key, then V1 key.
				if (version == Version.UNKNOWN) {
					if (isAuthSeedCharacteristicV3(uuid)) {
						this.wareType = 3;
						version = Version.V3;
					} else if (isAuthSeedCharacteristicV2(uuid)) {
						version = Version.V2;
					} else if (isAuthSeedCharacteristicV1(uuid)) {
						version = Version.V1;
					}
				}

				// For V1 and V2, the first OAD block characteristic found chooses the channel: 2
				// for the V2 block, 1 for the V1 block. V3 has already set it to 3.
				if (version != Version.V3) {
					if (wareType == 0) {
						if (isBlockCharacteristicV2(uuid)) {
							wareType = 2;
						} else if (isBlockCharacteristicV1(uuid)) {
							wareType = 1;
						}
					}

				}

				// Characteristics known to the V2 or V1 tables join the read set.
				if (BrightUuidV2.BRTCHARSUUIDS.containsKey(uuid)) {
					BeaconCharas.put(uuid, gattCharacteristic);
				} else if (BrightUuid.BRTCHARSUUIDS.containsKey(uuid)) {
					BeaconCharas.put(uuid, gattCharacteristic);
				} else {
					// Any other characteristic resets the V3 id queue to the full
					// BrightMsgID.MsgIDs list, so the queue is the same however many unknown
					// characteristics exist.
					toFetchV3.clear();
					toFetchV3.addAll(BrightMsgID.MsgIDs);
				}

			}
		}

		// The V1/V2 read queue is prefilled here, and readBeacon refills both queues again before
		// each run.
		toFetch.clear();
		toFetch.addAll(BeaconCharas.values());

		switch (version) {
		case V1:
			connected();
			writeAPPKEY(
					APPKEY + "01",
					getBleGattCharacteristic(BrightUuid.BRT_CHARACTERISTIC_KEY_UUID));
			break;
		case V2:
			connected();
			writeAPPKEY(APPKEY,
					getBleGattCharacteristic(BrightUuidV2.BRT_CHARACTERISTIC_KEY_UUID));
			break;
		case V3:
			connected();
			// Notifications on the notify characteristic are enabled before the key is written,
			// because the V3 key result and all read replies arrive there.
			getIble().requestCharacteristicNotification(
					mDeviceAddress,
					getBleGattCharacteristic(BrightMsgID.BRT_CHARACTERISTIC_READ_NOTICE_UUID));
			writeAPPKEYV3(APPKEY,
					getBleGattCharacteristic(BrightMsgID.BRT_CHARACTERISTIC_READ_WRTITE_UUID));
			break;
		case UNKNOWN:
		default:
			getIble().disconnect(mDeviceAddress);
			break;
		}

	}

	private void connected() {
		mConnected = true;

		if (mListener != null) {
			mListener.onConnectedState(ZalvaNiaConnection.CONNECTED, 0);
		}
	}

	/**
	 * hasWriteBeacon is set while a write queue drains, and it takes precedence in the receiver
	 * over hasReadBeacon.
	 */
	boolean hasWriteBeacon = false;
	BleGattCharacteristic pendingCharacteristic = null;

	/**
	 * hasReadBeacon is set during a read run. needReadBeacon records a readBeacon request that is
	 * waiting for authentication.
	 */
	boolean hasReadBeacon = false;
	boolean needReadBeacon = false;

	/**
	 * Decides 800 ms later, on a Handler of the calling thread, whether and how to read. With
	 * authentication it refills the queue for the version and starts the read chain; UNKNOWN reads
	 * nothing.
	 */
	public void readBeacon() {
		Handler myHandler = new Handler();
		myHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				// With no key check in flight and no authentication, the caller gets error 19
				// through onError, and needReadBeacon is set only when a listener exists. With a
				// check in flight the request is just parked in needReadBeacon.
				if (!hasCheckAppKey && !mAuthentication) {
					if (mListener != null) {
						needReadBeacon = true;
						BRTThrowable throwable = new BRTThrowable(
								"需要验证APPKEY，验证未通过。",
								19);

						mListener.onError(throwable);
					}
				} else if (hasCheckAppKey && !mAuthentication) {
					// reading resumes once the APPKEY check succeeds
					needReadBeacon = true;
				} else {
					needReadBeacon = false;

					switch (version) {
					case V1:
					case V2:
						hasReadBeacon = true;
						toFetch.clear();
						toFetch.addAll(BeaconCharas.values());
						readCharacteristics();
						break;
					case V3:
						hasReadBeacon = true;
						toFetchV3.clear();
						toFetchV3.addAll(BrightMsgID.MsgIDs);
						readCharacteristicsV3();
						break;
					case UNKNOWN:
					default:
						break;
					}
				}
			}
		}, 800);

	}

	/**
	 * Each of these checks compares an already upper-cased UUID string with a constant's
	 * upper-cased form, so callers must upper-case first, as the receiver does.
	 */
	private boolean isAuthSeedCharacteristicV2(String uuid) {
		return uuid.equals(BrightUuidV2.BRT_CHARACTERISTIC_KEY_UUID.toString()
				.toUpperCase());

	}

	private boolean isAuthSeedCharacteristicV1(String uuid) {
		return uuid.equals(BrightUuid.BRT_CHARACTERISTIC_KEY_UUID.toString()
				.toUpperCase());

	}

	private boolean isAuthSeedCharacteristicV3(String uuid) {
		return uuid.equals(BrightMsgID.BRT_CHARACTERISTIC_READ_WRTITE_UUID
				.toString().toUpperCase());
	}

	private boolean isNotifyCharacteristicV1(String uuid) {
		return uuid.equals(BrightUuid.BRT_OAD_CHARACTERISTIC_NOTIFY_UUID
				.toString().toUpperCase());
	}

	private boolean isBlockCharacteristicV1(String uuid) {
		return uuid.equals(BrightUuid.BRT_OAD_CHARACTERISTIC_BLOCK_UUID
				.toString().toUpperCase());
	}

	private boolean isBlockCharacteristicV2(String uuid) {
		return uuid.equals(BrightUuidV2.BRT_OAD_CHARACTERISTIC_BLOCK_UUID
				.toString().toUpperCase());
	}

	/**
	 * Writes the key bytes to a V1 or V2 key characteristic. When not connected it calls connect()
	 * instead, and the key is written after the next discovery.
	 */
	private void writeAPPKEY(final String APPKEY,
			BleGattCharacteristic character) {
		if (!isConnected()) {

			connect();
		} else {
			try {
				// Decoding happens before hasCheckAppKey is set, so a key that is not valid hex
				// throws DecoderException and leaves no check marked in flight.
				character.setValue(Hex.decodeHex(APPKEY.toCharArray()));
				hasCheckAppKey = true;
				getIble().requestWriteCharacteristic(mDeviceAddress, character,
						"验证APPKEY");
			} catch (DecoderException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Works like writeAPPKEY but wraps the 16 key bytes in a message with id 3. Here
	 * hasCheckAppKey is set before decoding.
	 */
	private void writeAPPKEYV3(final String APPKEY,
			BleGattCharacteristic character) {
		if (!isConnected()) {
			connect();
		} else {
			try {
				hasCheckAppKey = true;
				character.setValue(Util.upload((byte) 3,
						Hex.decodeHex(APPKEY.toCharArray())));
				getIble().requestWriteCharacteristic(mDeviceAddress, character,
						"验证APPKEY");
			} catch (DecoderException e) {
				e.printStackTrace();
			}
		}

	}

	boolean hasCheckAppKey = false;
	/**
	 * Counts failed key writes. On the third failure it resets to 0 and authentication is
	 * abandoned with code 19.
	 */
	private int AnthCount = 0;

	/**
	 * Sends raw bytes on the V3 read-write characteristic after checking connection (-2), version
	 * (6) and authentication (19). The write acknowledgement and any opcode 24 or 25 notifications
	 * then go to the callback, which replaces any earlier mWriteCallback.
	 */
	public void writeCharacteristicV3(byte[] datas, WriteCallback callback) {
		if (!isConnected()) {
			if (callback != null) {
				callback.onError(new BRTThrowable("未连接",
						-2));
			}
			return;
		}
		if (version != Version.V3) {
			if (callback != null) {

				callback.onError(new BRTThrowable("固件不支持，当前不是V3固件",
						6));

			}
			return;
		}
		if (!mAuthentication) {
			if (callback != null) {
				callback.onError(new BRTThrowable("APPKEY验证未通过",
						19));
			}
			return;
		}

		final BleGattCharacteristic character = getBleGattCharacteristic(BrightMsgID.BRT_CHARACTERISTIC_READ_WRTITE_UUID);
		this.mWriteCallback = callback;
		character.setValue(datas);
		getIble().requestWriteCharacteristic(mDeviceAddress, character,
				"writeCharacteristicV3");

	}

	/**
	 * Registers the receiver before requesting the connection, so early events are not missed. A
	 * registration exception is caught, and the connection is still requested.
	 */
	public void connect() {
		if (!isConnected()) {
			try {
				if (!mRegisterReceiver) {
					mContext.registerReceiver(mBleReceiver,
							BleService.getIntentFilter());
					mRegisterReceiver = true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			getIble().requestConnect(mDeviceAddress);

		}
	}

	/**
	 * The receiver is removed first, so the resulting disconnect event is not handled:
	 * onDeviceDisconnected does not run and mConnected keeps its value.
	 */
	public void disconnect() {
		if (mRegisterReceiver) {
			mContext.unregisterReceiver(mBleReceiver);

			mRegisterReceiver = false;
		}
		if (isConnected()) {
			getIble().disconnect(mDeviceAddress);
		}

	}

	public boolean isConnected() {
		return mConnected;
	}

	/**
	 * Builds a factory config with a fixed UUID and name, major and minor taken from the MAC, mode
	 * 0, measured power -65, default tx, an 800 ms interval and zero sensor intervals, then writes
	 * it for the detected version.
	 */
	public void setDefault() {
		ZalvaNiaConfig config = new ZalvaNiaConfig();

		String defUUID = "E2C56DB5-DFFB-48D2-B060-D0F5A71096E0";
		config.setUuid(defUUID);

		String defName = "DefaultTag";
		config.setName(defName);

		// major and minor are derived from the last four bytes of the MAC address
		String defMac = mBeacon.getMacAddress();
		String[] defMacs = defMac.split(":");
		// Worked example: MAC AA:BB:CC:DD:EE:FF gives major 0xCCDD = 52445 and minor 0xEEFF =
		// 61183.
		String defMajor = defMacs[2] + defMacs[3];
		config.setMajor(Integer.parseInt(defMajor, 16));

		String defMinor = defMacs[4] + defMacs[5];
		config.setMinor(Integer.parseInt(defMinor, 16));

		int mode = 0;
		config.setdevolMode(mode);

		config.setMeasuredPower(-65);

		config.setTxPower(ZalvaNiaPower.ZalvaNiaPowerLevelDefault);
		config.setAdIntervalMillis(800);

		config.setBatteryIntervalMillis(0);
		config.setTemperatureIntervalMillis(0);

		writeBeacon(config);
	}

	/**
	 * Dispatches by detected version. Before discovery (UNKNOWN) nothing is written and no
	 * listener is called.
	 */
	public void writeBeacon(ZalvaNiaConfig config) {

		switch (version) {
		case V1:
			writeValuesV1(config);
			break;
		case V2:
			writeValuesV2(config);
			break;
		case V3:
			writeValuesV3(config);
			break;
		case UNKNOWN:
		default:
			break;
		}
	}

	// -10000 in a config field means the value is left unchanged
	private void writeValuesV1(ZalvaNiaConfig config) {
		// Queues one V1 characteristic per set field, in a fixed order: name, uuid, major, minor,
		// tx, measured power, interval, mode. Fields without a V1 characteristic here, such as the
		// URL, are not written.
		if (config == null) {
			L.e("参数不能空");
			return;
		}

		errorCount = 0;
		errorLog = "";
		this.tempConfig = config;

		toFetchWriteV3 = new LinkedList<BeaconValue>();

		String uuid = config.getUuid();
		int major = config.getMajor();
		int minor = config.getMinor();

		String name = config.getName();
		int tx = config.getTxPower();

		int tx0 = Util.matchTXValueV3(tx);

		int measuredPower = config.getMeasuredPower();

		int adInterval = config.getAdIntervalMillis();
		int newInterval = adInterval;

		int mode = config.getdevolMode();



		byte[] bytes;
		if (!TextUtils.isEmpty(name)) {
			BeaconValue value = new BeaconValue();
			value.setUuid(BrightUuid.BRT_CHARACTERISTIC_NAME_UUID.toString());

			value.setVersion(1);

			StringBuilder builder = new StringBuilder();
			builder.append(name);
			// Names are padded with NUL bytes to 16. For example, "Tag" (3 bytes) gets 13 zeros; a
			// longer name makes len negative and is sent unpadded and uncut.
			int len = 16 - builder.toString().getBytes().length;

			for (int i = 0; i < len; i++) {
				builder.append("\0");
			}

			bytes = builder.toString().getBytes();

			value.setValue(bytes);

			toFetchWriteV3.add(value);

		}

		if (!TextUtils.isEmpty(uuid)) {
			BeaconValue value = new BeaconValue();
			value.setUuid(BrightUuid.BRT_CHARACTERISTIC_UUID_UUID.toString());

			value.setVersion(1);

			try {
				// Dashes are removed and the 32 hex digits decode to 16 bytes. A malformed UUID is
				// skipped without stopping the other writes.
				bytes = Hex.decodeHex(uuid.replaceAll("-", "").toCharArray());
				value.setValue(bytes);
				toFetchWriteV3.add(value);
			} catch (DecoderException e) {
				e.printStackTrace();
			}
		}

		if (major != -10000) {
			BeaconValue value = new BeaconValue();
			value.setUuid(BrightUuid.BRT_CHARACTERISTIC_MAJOR_UUID.toString());

			value.setVersion(1);

			bytes = Utils.inttobyte(major);
			value.setValue(bytes);
			toFetchWriteV3.add(value);
		}
		if (minor != -10000) {

			BeaconValue value = new BeaconValue();
			value.setUuid(BrightUuid.BRT_CHARACTERISTIC_MINOR_UUID.toString());

			value.setVersion(1);

			bytes = Utils.inttobyte(minor);
			value.setValue(bytes);

			toFetchWriteV3.add(value);
		}


		if (tx0 != -10000) {
			BeaconValue value = new BeaconValue();
			value.setUuid(BrightUuid.BRT_CHARACTERISTIC_TXPOWER_UUID.toString());

			value.setVersion(1);

			value.setValue(new byte[] { (byte) tx0 });

			toFetchWriteV3.add(value);
		}

		if (measuredPower != -10000) {
			BeaconValue value0 = new BeaconValue();
			value0.setUuid(BrightUuid.BRT_CHARACTERISTIC_MEASUREDPOWER_UUID
					.toString());

			value0.setVersion(1);

			value0.setValue(new byte[] { (byte) measuredPower });

			toFetchWriteV3.add(value0);
		}

		if (adInterval != -10000) {
			BeaconValue value = new BeaconValue();
			value.setUuid(BrightUuid.BRT_CHARACTERISTIC_TXINTERVAL_UUID
					.toString());

			value.setVersion(1);

			bytes = Utils.inttobyte(newInterval);
			value.setValue(bytes);
			toFetchWriteV3.add(value);
		}

		if (mode != -10000) {
			BeaconValue value = new BeaconValue();
			value.setUuid(BrightUuid.BRT_CHARACTERISTIC_DEVOPUB_UUID
					.toString());

			value.setVersion(1);

			value.setValue(new byte[] { (byte) mode });
			toFetchWriteV3.add(value);
		}


		hasWriteBeacon = true;
		writeCharacteristicsV3();
	}

	/**
	 * V2 groups fields: UUID, major and minor go in one 20-byte value, and mode, power and
	 * intervals in another, followed by name and URL. Each group is queued only if at least one of
	 * its fields is set.
	 */
	private void writeValuesV2(ZalvaNiaConfig config) {
		if (config == null) {
			L.e("参数不能空");
			return;
		}

		errorCount = 0;
		errorLog = "";
		this.tempConfig = config;

		toFetchWriteV3 = new LinkedList<BeaconValue>();

		String uuid = config.getUuid();
		int major = config.getMajor();
		int minor = config.getMinor();

		// The group is queued if any one of the three fields is set; setUUIDMajorMinor fills the
		// others from mBeacon.
		if (!TextUtils.isEmpty(uuid) || -10000 != major || -10000 != minor) {
			setUUIDMajorMinor(uuid, major, minor);
		}

		int mode = config.getdevolMode();
		int advManage = config.isAutoSleepEnable();
		int advMode = config.getAdvMode();
		int tx = config.getTxPower();

		int tx0 = Util.matchTXValueV3(tx);
		int measuredPower = config.getMeasuredPower();

		int adInterval = config.getAdIntervalMillis();

		int batteryMillis = config.getBatteryIntervalMillis();
		int temperatureMillis = config.getTemperatureIntervalMillis();
		int lightMillis = config.getLightIntervalMillis();

		if (-10000 != mode || -10000 != advManage || -10000 != advMode
				|| tx0 != -10000 || -10000 != measuredPower
				|| -10000 != adInterval || -10000 != batteryMillis
				|| -10000 != temperatureMillis || -10000 != lightMillis) {

			setModePowerInterval(mode, advManage, advMode, tx0, measuredPower,
					adInterval, batteryMillis, temperatureMillis, lightMillis);
		}

		// The name is queued only when it differs from mBeacon's current name.
		if (!TextUtils.isEmpty(config.getName())
				&& !config.getName().equals(mBeacon.getName())) {
			setName(config.getName());
		}

		if (!TextUtils.isEmpty(config.getUrl())) {
			setEddyStoneURL(config.getUrl());
		}

		hasWriteBeacon = true;
		writeCharacteristicsV3();

	}

	/**
	 * Every V3 entry is a message built by Util.upload with an id and sent on the read-write
	 * characteristic. The device's notifications then drive updateBeacon and release the next
	 * entry.
	 */
	private void writeValuesV3(ZalvaNiaConfig config) {
		if (config == null) {
			L.e("参数不能空");
			return;
		}

		errorCount = 0;
		errorLog = "";
		this.tempConfig = config;

		toFetchWriteV3 = new LinkedList<BeaconValue>();

		String uuid = config.getUuid();
		int major = config.getMajor();
		int minor = config.getMinor();

		String name = config.getName();

		int tx = config.getTxPower();
		int tx0 = Util.matchTXV3_NEW(tx);

		int measuredPower = config.getMeasuredPower();

		int adInterval = config.getAdIntervalMillis();

		int mode = config.getdevolMode();

		int batteryMillis = config.getBatteryIntervalMillis();
		int temperatureMillis = config.getTemperatureIntervalMillis();

		String url = config.getUrl();

		int advMode = config.getAdvMode();

		byte[] bytes;
		if (!TextUtils.isEmpty(name)) {
			BeaconValue value = new BeaconValue();
			value.setUuid(BrightMsgID.BRT_CHARACTERISTIC_READ_WRTITE_UUID
					.toString());

			value.setVersion(3);

			StringBuilder builder = new StringBuilder();
			builder.append(name);
			int len = 16 - builder.toString().getBytes().length;

			for (int i = 0; i < len; i++) {
				builder.append("\0");
			}

			value.setValue(Util.upload((byte) 15,
					builder.toString().getBytes()));

			toFetchWriteV3.add(value);

		}

		if (!TextUtils.isEmpty(uuid)) {
			BeaconValue value = new BeaconValue();
			value.setUuid(BrightMsgID.BRT_CHARACTERISTIC_READ_WRTITE_UUID
					.toString());

			value.setVersion(3);

			try {
				bytes = Hex.decodeHex(uuid.replaceAll("-", "").toCharArray());

				value.setValue(Util.upload((byte) 5, bytes));
				toFetchWriteV3.add(value);
			} catch (DecoderException e) {
				e.printStackTrace();
			}
		}

		// Major and minor share message 7, so setting one resends the other from mBeacon and
		// records it in tempConfig. The payload is the first two bytes of each inttobyte result.
		if (major != -10000 || minor != -10000) {
			BeaconValue value = new BeaconValue();
			value.setUuid(BrightMsgID.BRT_CHARACTERISTIC_READ_WRTITE_UUID
					.toString());
			value.setVersion(3);
			if (-10000 == major) {
				major = mBeacon.getMajor();
				tempConfig.setMajor(major);
			}
			if (-10000 == minor) {
				minor = mBeacon.getMinor();
				tempConfig.setMinor(minor);
			}
			byte[] major_minor = Utils.inttobyte(major);

			byte[] minor_minorBytes = Utils.inttobyte(minor);

			byte[] major_minorBytes = new byte[4];
			System.arraycopy(major_minor, 0, major_minorBytes, 0, 2);
			System.arraycopy(minor_minorBytes, 0, major_minorBytes, 2, 2);

			value.setValue(Util.upload((byte) 7,
					major_minorBytes));
			toFetchWriteV3.add(value);
		}

		if (tx0 != -10000) {
			BeaconValue value = new BeaconValue();
			value.setUuid(BrightMsgID.BRT_CHARACTERISTIC_READ_WRTITE_UUID
					.toString());

			value.setVersion(3);

			value.setValue(Util.upload((byte) 11,
					new byte[] { (byte) tx0 }));

			toFetchWriteV3.add(value);
		}

		if (measuredPower != -10000) {
			BeaconValue value0 = new BeaconValue();
			value0.setUuid(BrightMsgID.BRT_CHARACTERISTIC_READ_WRTITE_UUID
					.toString());

			value0.setVersion(3);

			value0.setValue(Util.upload((byte) 9,
					new byte[] { (byte) measuredPower }));

			toFetchWriteV3.add(value0);
		}

		if (adInterval != -10000) {
			BeaconValue value = new BeaconValue();
			value.setUuid(BrightMsgID.BRT_CHARACTERISTIC_READ_WRTITE_UUID
					.toString());

			value.setVersion(3);
			// The interval message carries the interval followed by the constant 100, each as the
			// first two bytes of its inttobyte result.
			byte[] bytes0 = Utils.inttobyte(adInterval);
			byte[] bytesBit0 = Utils.inttobyte(100);

			value.setValue(Util.upload((byte) 17,
					new byte[] { bytes0[0], bytes0[1], bytesBit0[0],
							bytesBit0[1] }));
			toFetchWriteV3.add(value);

		}

		if (batteryMillis != -10000 || temperatureMillis != -10000) {
			BeaconValue value = new BeaconValue();
			value.setUuid(BrightMsgID.BRT_CHARACTERISTIC_READ_WRTITE_UUID
					.toString());
			value.setVersion(3);

			// Battery and temperature intervals share message 19, so an unset one is refilled from
			// mBeacon, as with major and minor.
			if (-10000 == batteryMillis) {
				batteryMillis = mBeacon.getBatteryIntervalMillis();
				tempConfig.setBatteryIntervalMillis(batteryMillis);
			}

			if (-10000 == temperatureMillis) {
				temperatureMillis = mBeacon.getTemperatureIntervalMillis();
				tempConfig.setTemperatureIntervalMillis(temperatureMillis);
			}

			byte[] batteryMillisBytes = Utils.inttobyte(batteryMillis);

			byte[] temperatureMillisBytes = Utils.inttobyte(temperatureMillis);

			byte[] millisBytes = new byte[4];
			System.arraycopy(batteryMillisBytes, 0, millisBytes, 0, 2);
			System.arraycopy(temperatureMillisBytes, 0, millisBytes, 2, 2);

			value.setValue(Util.upload(
					(byte) 19, millisBytes));
			toFetchWriteV3.add(value);
		}

		if (!TextUtils.isEmpty(url)) {
			BeaconValue value = new BeaconValue();
			value.setUuid(BrightMsgID.BRT_CHARACTERISTIC_READ_WRTITE_UUID
					.toString());
			value.setVersion(3);
			byte[] urlBytes = EddyStone.urlToBytes(url);
			value.setValue(Util.upload((byte) 23,
					urlBytes));
			toFetchWriteV3.add(value);
		}

		// Mode and advertising mode are merged into the mode bytes last read into mBeacon, so bits
		// outside 0 and 2 to 4 keep their read values.
		if (mode != -10000 || advMode != -10000) {
			if (-10000 == mode) {
				mode = mBeacon.getDeviceMode();
				tempConfig.setdevolMode(mode);
			}
			if (-10000 == advMode) {
				advMode = mBeacon.getAdvMode();
				tempConfig.setAdvMode(advMode);
			}
			byte mode0 = mBeacon.getModeByteLow();
			byte mode1 = mBeacon.getModeByteHiegh();

			if (1 == mode) {
				mode0 = (byte) (mode0 | 0x01);
			} else if (mode == 0) {
				mode0 = (byte) (mode0 & 0xfe);
			}

			// Worked example: a low byte of 0x01 with advMode 2 sets bit 2, clears bit 3 and sets
			// bit 4, giving 0x15, which initBeacon decodes back to advMode 2. Cases 0 and 5 leave
			// bit 4 as it was.
			switch (advMode) {
			case 0:
				mode0 = (byte) (((mode0 & (~(0x01 << 2))) & (~(0x01 << 3))));
				break;
			case 1:
				mode0 = (byte) ((((mode0 | ((0x01 << 2))) & (~(0x01 << 3))) & (~(0x01 << 4))));
				break;

			case 2:
				mode0 = (byte) ((((mode0 | ((0x01 << 2))) & (~(0x01 << 3))) | (0x01 << 4)));
				break;

			case 3:
				mode0 = (byte) ((((mode0 & (~(0x01 << 2))) | (0x01 << 3)) & (~(0x01 << 4))));
				break;
			case 4:
				mode0 = (byte) ((((mode0 & (~(0x01 << 2))) | (0x01 << 3)) | (0x01 << 4)));
				break;
			case 5:
				mode0 = (byte) (((mode0 | (0x01 << 2)) | (0x01 << 3)));
				break;
			default:
				break;
			}
			L.d("mode1:" + String.format("%02X", mode0));
			BeaconValue value = new BeaconValue();
			value.setUuid(BrightMsgID.BRT_CHARACTERISTIC_READ_WRTITE_UUID
					.toString());

			value.setVersion(3);

			// The high byte goes first, matching initBeacon's bytes[0] as high and bytes[1] as
			// low.
			byte[] modeBytes = new byte[] { mode1, mode0 };

			tempConfig.setModeByteHiegh(mode1);
			tempConfig.setModeByteLow(mode0);
			value.setValue(Util.upload((byte) 13,
					modeBytes));
			toFetchWriteV3.add(value);

		}

		hasWriteBeacon = true;
		writeCharacteristicsV3();

	}

	/**
	 * Accepts only a 32-character key; any other value keeps the current key. The new key is not
	 * saved to preferences and takes effect at the next key write.
	 */
	public void setAppKey(String app) {
		if (!TextUtils.isEmpty(app) && app.length() == 32) {
			APPKEY = app;
		} else {
			L.e("非法的APPKEY参数");
		}
	}

	private String EddyStoneURL;


	/**
	 * Queues the 20-byte V2 value: 16 UUID bytes, then major at offset 16 and minor at offset 18.
	 * Unset parts are filled from mBeacon and recorded in tempConfig. A missing characteristic
	 * reports onBeaconWrite with 4 and queues nothing.
	 */
	private void setUUIDMajorMinor(String uuid, int Major, int Minor) {
		if (!isConnected()) {
			L.e("beacon未连接，不能更新参数");
			return;
		}

		if (getBleGattCharacteristic(BrightUuidV2.BRT_CHARACTERISTIC_UUID_UUID) == null) {
			if (mListener != null) {
				mListener.onBeaconWrite(mBeacon, 4);
			}
			return;
		}


		if (TextUtils.isEmpty(uuid)) {
			uuid = mBeacon.getUuid();
			tempConfig.setUuid(uuid);
		}
		if (-10000 == Major) {
			Major = mBeacon.getMajor();
			tempConfig.setMajor(Major);
		}
		if (-10000 == Minor) {
			Minor = mBeacon.getMinor();
			tempConfig.setMinor(Minor);
		}

		byte[] bytes = new byte[20];
		try {
			// Removing dashes accepts both a dashed UUID and the plain hex form that initBeacon
			// stores.
			byte[] uuidBytes = Hex.decodeHex(uuid.replaceAll("-",
					"").toCharArray());
			byte[] major = Utils.inttobyte(Major);
			byte[] minor = Utils.inttobyte(Minor);
			System.arraycopy(uuidBytes, 0, bytes, 0, 16);
			System.arraycopy(major, 0, bytes, 16, 2);
			System.arraycopy(minor, 0, bytes, 18, 2);

		} catch (DecoderException e) {
			e.printStackTrace();
			return;
		}

		BeaconValue value = new BeaconValue();
		value.setUuid(BrightUuidV2.BRT_CHARACTERISTIC_UUID_UUID.toString());

		value.setVersion(2);

		value.setValue(bytes);
		toFetchWriteV3.add(value);

	}

	/**
	 * Builds the 20-byte V2 power-and-interval value in the layout initBeacon parses. Any unset
	 * field is taken from mBeacon and written back into tempConfig, so updateBeacon stores a
	 * complete set; bytes 12 to 19 are zero.
	 */
	private void setModePowerInterval(int mode, int advManage, int advMode,
			int tx0, int measuredPower0, int adInterval, int batteryMillis,
			int temperatureMillis, int lightMillis) {
		if (!isConnected()) {
			L.e("beacon未连接，不能更新参数");
			return;
		}
		if (getBleGattCharacteristic(BrightUuidV2.BRT_CHARACTERISTIC_POWERANDINTERVAL_UUID) == null) {
			if (mListener != null) {
				mListener.onBeaconWrite(mBeacon, 4);
			}
			return;
		}

		byte[] bytes = new byte[20];

		byte[] modeBytesB = new byte[1];
		byte[] modeBytesA = new byte[1];
		byte[] tx0Bytes = new byte[1];
		byte[] measuredPower0Bytes = new byte[1];

		byte mode0 = mBeacon.getModeByteLow();
		byte mode1 = mBeacon.getModeByteHiegh();

		if (1 == mode) {
			mode0 = (byte) (mode0 | 0x01);
		} else if (mode == 0) {
			mode0 = (byte) (mode0 & 0xfe);
		}

		// Bit 1 of the low mode byte carries advManage: 1 sets it, 0 clears it, and other values
		// leave it unchanged.
		if (1 == advManage) {
			mode0 = (byte) (mode0 | 0x02);
		} else if (0 == advManage) {
			mode0 = (byte) (mode0 & 0xfd);
		}

		switch (advMode) {
		case 0:
			mode0 = (byte) (((mode0 & (~(0x01 << 2))) & (~(0x01 << 3))));
			break;
		case 1:
			mode0 = (byte) ((((mode0 | ((0x01 << 2))) & (~(0x01 << 3))) & (~(0x01 << 4))));
			break;

		case 2:
			mode0 = (byte) ((((mode0 | ((0x01 << 2))) & (~(0x01 << 3))) | (0x01 << 4)));
			break;

		case 3:
			mode0 = (byte) ((((mode0 & (~(0x01 << 2))) | (0x01 << 3)) & (~(0x01 << 4))));
			break;
		case 4:
			mode0 = (byte) ((((mode0 & (~(0x01 << 2))) | (0x01 << 3)) | (0x01 << 4)));
			break;
		case 5:
			mode0 = (byte) (((mode0 | (0x01 << 2)) | (0x01 << 3)));
			break;
		default:
			break;
		}
		L.d("mode1:" + String.format("%02X", mode0));
		modeBytesA[0] = mode1;
		modeBytesB[0] = mode0;

		if (-10000 != tx0) {
			tx0Bytes[0] = (byte) tx0;
		} else {
			// An unset tx resends the current tx through Util.matchTXValueV3, the same conversion
			// writeValuesV2 applies to a set tx.
			tx0Bytes[0] = (byte) Util.matchTXValueV3(mBeacon.getTxPower());
			tempConfig.setTxPower(mBeacon.getTxPower());
		}

		if (-10000 != measuredPower0) {
			measuredPower0Bytes[0] = (byte) measuredPower0;
		} else {
			// Casting keeps the low byte: -65 becomes 0xBF, which reads back as 191 and returns to
			// -65 through initBeacon's subtraction of 256.
			measuredPower0Bytes[0] = (byte) mBeacon.getMeasuredPower();
			tempConfig.setMeasuredPower(mBeacon.getMeasuredPower());
		}

		byte[] adIntervalBytes;
		if (-10000 != adInterval) {
			adIntervalBytes = Utils.inttobyte(adInterval);
		} else {
			adIntervalBytes = Utils.inttobyte(mBeacon.getAdIntervalMillis());
			tempConfig.setAdIntervalMillis(mBeacon.getAdIntervalMillis());
		}

		byte[] batteryMillisBytes;
		if (-10000 != batteryMillis) {
			batteryMillisBytes = Utils.inttobyte(batteryMillis);
		} else {
			batteryMillisBytes = Utils.inttobyte(mBeacon
					.getBatteryIntervalMillis());

			tempConfig.setBatteryIntervalMillis(mBeacon
					.getBatteryIntervalMillis());
		}

		byte[] temperatureMillisBytes;
		if (-10000 != temperatureMillis) {
			temperatureMillisBytes = Utils.inttobyte(temperatureMillis);
		} else {
			temperatureMillisBytes = Utils.inttobyte(mBeacon
					.getTemperatureIntervalMillis());
			tempConfig.setTemperatureIntervalMillis(mBeacon
					.getTemperatureIntervalMillis());
		}

		byte[] lightMillisBytes;
		if (-10000 != lightMillis) {
			lightMillisBytes = Utils.inttobyte(lightMillis);
		} else {
			lightMillisBytes = Utils.inttobyte(mBeacon
					.getLightIntervalMillis());
			tempConfig
					.setLightIntervalMillis(mBeacon.getLightIntervalMillis());
		}



		// The offsets here must stay in step with the V2 branch of initBeacon, which reads the
		// same positions.
		System.arraycopy(modeBytesA, 0, bytes, 0, 1);
		System.arraycopy(modeBytesB, 0, bytes, 1, 1);
		System.arraycopy(tx0Bytes, 0, bytes, 2, 1);
		System.arraycopy(measuredPower0Bytes, 0, bytes, 3, 1);

		System.arraycopy(adIntervalBytes, 0, bytes, 4, 2);

		System.arraycopy(batteryMillisBytes, 0, bytes, 6, 2);

		System.arraycopy(temperatureMillisBytes, 0, bytes, 8, 2);

		System.arraycopy(lightMillisBytes, 0, bytes, 10, 2);

		bytes[12] = (byte) 0x00;
		bytes[13] = (byte) 0x00;
		bytes[14] = (byte) 0x00;
		bytes[15] = (byte) 0x00;
		bytes[16] = (byte) 0x00;
		bytes[17] = (byte) 0x00;
		bytes[18] = (byte) 0x00;
		bytes[19] = (byte) 0x00;

		BeaconValue value = new BeaconValue();
		value.setUuid(BrightUuidV2.BRT_CHARACTERISTIC_POWERANDINTERVAL_UUID.toString());

		value.setVersion(2);

		value.setValue(bytes);

		toFetchWriteV3.add(value);

	}

	/**
	 * Names longer than 16 characters are refused. Unlike V1 and V3, the bytes are sent without
	 * padding.
	 */
	private void setName(String name) {
		if (!isConnected()) {
			L.e("beacon未连接，不能更新参数");
			return;
		}
		if (TextUtils.isEmpty(name) || name.length() > 16) {
			L.e("非法的设备名称参数");
			return;
		}
		BeaconValue value = new BeaconValue();
		value.setUuid(BrightUuidV2.BRT_CHARACTERISTIC_NAME_UUID.toString());

		value.setVersion(2);

		value.setValue(name.getBytes());
		toFetchWriteV3.add(value);

	}

	/**
	 * Accepts 3 to 17 characters and keeps the URL in EddyStoneURL, which updateBeacon applies
	 * when the write is acknowledged.
	 */
	private void setEddyStoneURL(String url) {
		if (!isConnected()) {
			L.e("beacon未连接，不能更新参数");
			return;
		}
		if (TextUtils.isEmpty(url) || url.length() < 3 || url.length() > 17) {
			L.e("非法的EddyStoneURL参数");
			return;
		}

		EddyStoneURL = url;
		BeaconValue value = new BeaconValue();
		value.setUuid(BrightUuidV2.BRT_CHARACTERISTIC_DEFAULT_UUID.toString());

		value.setVersion(2);

		value.setValue(EddyStone.urlToBytes(url));
		toFetchWriteV3.add(value);
	}


	/**
	 * Sends a firmware header on the channel that wareType selects: the V2 block, the V1 notify,
	 * or the V3 read-write characteristic. The callback lands in mWriteCallback and fires on the
	 * receiver's write acknowledgement or on opcode 24 notifications.
	 */
	private void writeNotify(byte[] bytes, WriteCallback callback) {

		if (!isConnected()) {
			L.w("设备未连接，不能更新固件");
			if (callback != null) {
				callback.onError(new BRTThrowable("", -2));
			}
			return;
		} else {
			UUID uuid;
			if (wareType == 2) {
				uuid = BrightUuidV2.BRT_OAD_CHARACTERISTIC_BLOCK_UUID;
			} else if (wareType == 1) {
				uuid = BrightUuid.BRT_OAD_CHARACTERISTIC_NOTIFY_UUID;
			} else if (wareType == 3) {
				uuid = BrightMsgID.BRT_CHARACTERISTIC_READ_WRTITE_UUID;
			} else {
				callback.onError(new BRTThrowable("不支持的固件，不能升级",
						6));

				return;
			}
			BleGattCharacteristic character = getBleGattCharacteristic(uuid);
			if (character == null) {
				callback.onError(new BRTThrowable("", -3));
				return;

			}
			if (bytes == null) {
				callback.onError(new BRTThrowable("", -3));

				return;
			}

			this.mWriteCallback = callback;

			// V3 wraps the header in a message with id 24, and the device answers it by
			// notification.
			if (version == Version.V3) {
				character.setValue(Util.upload((byte) 24,
						bytes));
			} else {
				character.setValue(bytes);
			}

			getIble().requestWriteCharacteristic(mDeviceAddress, character,
					"writeNotify");

		}
	}

	/**
	 * Sends one firmware block on the channel that wareType selects. V3 wraps it with
	 * Util.encodeMsg under id 25; V1 and V2 send it raw on their block characteristic.
	 */
	private void writeBlock(byte[] bytes, WriteCallback callback) {
		if (!isConnected()) {
			L.w("设备未连接，不能更新固件");
			if (callback != null) {
				callback.onError(new BRTThrowable("", -2));

			}
			return;
		}
		UUID uuid = null;
		if (wareType == 2) {
			uuid = BrightUuidV2.BRT_OAD_CHARACTERISTIC_BLOCK_UUID;
		} else if (wareType == 1) {
			uuid = BrightUuid.BRT_OAD_CHARACTERISTIC_BLOCK_UUID;
		} else if (wareType == 3) {
			uuid = BrightMsgID.BRT_CHARACTERISTIC_READ_WRTITE_UUID;
		}
		BleGattCharacteristic character = getBleGattCharacteristic(uuid);
		if (character == null) {
			callback.onError(new BRTThrowable("writeBlock-写入失败固件(null == character)",
					-3));
			return;

		}
		if (bytes == null) {
			callback.onError(new BRTThrowable("writeBlock-写入失败固件(null == bytes)",
					-3));
			return;
		}
		this.mWriteCallback = callback;
		if (version == Version.V3) {
			character.setValue(Util.encodeMsg((byte) 25, bytes));
		} else {
			character.setValue(bytes);
		}

		getIble().requestWriteCharacteristic(mDeviceAddress, character,
				"writeBlock");
	}

	/**
	 * A single slot shared by raw V3 writes and by firmware header and block writes. Each new
	 * request replaces it, so only the latest caller hears results.
	 */
	private WriteCallback mWriteCallback;

	/**
	 * Asks the update server, on a new thread, for the latest firmware for this hardware type and
	 * firmware number, and reports a Hardware to the listener. With UNKNOWN firmware the listener
	 * is called at once on the caller's thread with needUpdate false.
	 */
	public void checkBeaconFirmWare(final ZalvaNiaUpdateListener listener) {

		if (version == Version.UNKNOWN) {
			Hardware hardware = new Hardware();
			hardware.setNeedUpdate(false);
			listener.onFirmWareUpdate(hardware);
		} else {
			new Thread(new Runnable() {

				@Override
				public void run() {
					List<NameValuePair> params = new ArrayList<NameValuePair>();
					String hardwareType0;
					if (version == Version.V1) {

						hardwareType0 = mBeacon.getHardwareType() + "";
					} else {
						// V2 and V3 send the hardware type as four hex digits, so 0x0102 becomes
						// 0102; V1 sends the decimal value.
						hardwareType0 = String.format("%02x%02x", (byte) ((mBeacon
								.getHardwareType() >> 8) & 0xFF),
								(byte) (mBeacon.getHardwareType() & 0xFF));
					}

					params.add(new BasicNameValuePair("hardwareType",
							hardwareType0));
					int firmwareNum = mBeacon.getFirmwareNum();
					params.add(new BasicNameValuePair("firmwareNum", firmwareNum
							+ ""));

					String api = "https://sdk.vendor.example/rest/version/deviceVersion";
					String resultBack = new BRTHttpRequest(mContext)
							.requestHttpPost(api, params);

					String firmwareBUrl = null;
					String firmwareAUrl = null;
					Hardware hardware = new Hardware();
					// An empty reply leaves a bare Hardware. Missing or unparsable JSON fields
					// keep firmware number 0 and null URLs.
					if (!TextUtils.isEmpty(resultBack)) {
						int newfirmwareNum = 0;
						try {
							JSONObject json = new JSONObject(resultBack);

							if (!json.isNull("firmwareNum")) {
								newfirmwareNum = json.getInt("firmwareNum");
							}
							if (!json.isNull("firmwareBUrl")) {
								firmwareBUrl = json.getString("firmwareBUrl");
							}

							if (!json.isNull("firmwareAUrl")) {
								firmwareAUrl = json.getString("firmwareAUrl");
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}

						hardware.setFirmwareNum(newfirmwareNum);
						hardware.setFirmwareAUrl(firmwareAUrl);
						hardware.setFirmwareBUrl(firmwareBUrl);
						hardware.setHardwareType(mBeacon.getHardwareType());
						// An update is flagged only when the server's number is strictly greater
						// than the beacon's, so a reply of 0 never flags one.
						if (mBeacon.getFirmwareNum() < newfirmwareNum) {
							hardware.setNeedUpdate(true);
						}
					}
					if (listener != null) {
						listener.onFirmWareUpdate(hardware);
					}
				}
			}).start();
		}
	}

	/**
	 * Loads the image on a new thread, from a cached file or by download, writes the header
	 * through writeNotify, then streams blocks with progressWriteBlock. A null hardware returns
	 * silently, and one without needUpdate gets onError with code 4.
	 */
	public void updateBeaconFirmWare(final Hardware hardware,
			final ZalvaNiaFirmWareUpdateListener listener) {
		if (hardware == null) {
			return;
		}

		if (!hardware.isNeedUpdate()) {
			BRTThrowable throwable = new BRTThrowable("当前为最新固件，不需要更新。", 4);
			listener.onError(throwable);
			return;
		}

		new Thread(new Runnable() {

			@Override
			public void run() {
				byte[] datas = null;
				// even firmware numbers use image B, odd ones image A
				if (hardware.getFirmwareNum() % 2 == 0) {
					L.d("B");
					// A file already cached under the app's data path is preferred over
					// downloading.
					if (UtilFile.exitesFile(mContext,
							hardware.getFirmwareBUrl())) {
						datas = UtilFile.file2Byte(StorageUtils.getDataPath(
								mContext, hardware.getFirmwareBUrl()).getPath());
						L.d("B=exitesFile");
					} else {
						L.d("B=not exitesFile");
						datas = UtilFile.url2Byte(mContext,
								hardware.getFirmwareBUrl());
					}
				} else {
					L.d("A");
					if (UtilFile.exitesFile(mContext,
							hardware.getFirmwareAUrl())) {
						datas = UtilFile.file2Byte(StorageUtils.getDataPath(
								mContext, hardware.getFirmwareAUrl()).getPath());
						L.d("A=exitesFile");
					} else {
						L.d("A=not exitesFile");
						datas = UtilFile.url2Byte(mContext,
								hardware.getFirmwareAUrl());
					}
				}

				if (datas == null) {
					if (listener != null) {
						listener.onError(new BRTThrowable("下载固件失败", 1002));
					}
					return;
				}

				// wareType is passed as the FirmWareData version, so the header and blocks are
				// built for the same channel that writeNotify and writeBlock target.
				final FirmWareData wareData = new FirmWareData();
				wareData.setVersion(wareType);
				wareData.setData(datas);
				wareData.setHardwareType(hardware.getHardwareType());
				wareData.setHardwareNum(hardware.getFirmwareNum());

				writeNotify(wareData.getHead(), new WriteCallback() {

					@Override
					public void onSuccess() {

						// For V1 and V2 the header acknowledgement starts the blocks after 2 s on
						// a fresh thread. For V3 the acknowledgement is ignored, and the device's
						// notification about the header starts them.
						if (version != Version.V3) {
							new Thread(new Runnable() {

								@Override
								public void run() {
									try {
										Thread.sleep(2000);
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
									progressWriteBlock(wareData, listener);
								}
							}).start();
						}
					}

					@Override
					public void onError(BRTThrowable throwable) {
						if (listener != null) {

							listener.onError(new BRTThrowable("消息头写入失败",
									-5));
						}
					}

					@Override
					public void onCharacteristicChanged(String uuid,
							byte[] bytes) {
						if (version == Version.V3) {

							progressWriteBlock(wareData, listener);

						}
					}
				});

			}
		}).start();

	}

	/**
	 * Takes the next block, waits, and writes it. V1 and V2 continue on a fresh thread after each
	 * write acknowledgement, reporting progress each time. V3 continues when the device notifies
	 * and, after the final block, sends the stop message.
	 */
	private void progressWriteBlock(final FirmWareData wareData,
			final ZalvaNiaFirmWareUpdateListener listener) {
		byte[] bytes = wareData.nextBlock();
		try {
			// Waits 1500 ms before the block that FirmWareData marks as last and 60 ms before any
			// other. The wait blocks the thread that called this method.
			if (wareData.isLast()) {
				Thread.sleep(1500);
			} else {
				Thread.sleep(60);
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		writeBlock(bytes, new WriteCallback() {

			@Override
			public void onSuccess() {

				// For V1 and V2 a finished transfer waits 2 s before the final progress call;
				// otherwise it reports progress and recurses for the next block.
				if (version != Version.V3) {
					new Thread(new Runnable() {

						@Override
						public void run() {
							if (wareData.isFinish()) {
								try {
									Thread.sleep(2000);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
								listener.onProgress(wareData.getiBlocks(),
										wareData.getnBlocks());
							} else {
								listener.onProgress(wareData.getiBlocks(),
										wareData.getnBlocks());
								progressWriteBlock(wareData, listener);
							}
						}
					}).start();
				}

			}

			@Override
			public void onError(BRTThrowable throwable) {
				if (listener != null) {
					listener.onError(new BRTThrowable("progressWriteBlock-固件写入失败",
							-5));
				}
			}

			@Override
			public void onCharacteristicChanged(String uuid, byte[] bytes) {


				if (version == Version.V3) {
					// V3 ends with the stop message from FirmWareData. Its notification triggers a
					// message with id 0 on the read-write characteristic and the final progress
					// report.
					if (wareData.isFinish()) {
						writeNotify(wareData.getStopMessage(),
								new WriteCallback() {

									@Override
									public void onSuccess() {
										if (version != Version.V3) {

											if (wareData.isFinish()) {
												try {
													Thread.sleep(2000);
												} catch (InterruptedException e) {
													e.printStackTrace();
												}
												listener.onProgress(
														wareData.getiBlocks(),
														wareData.getnBlocks());
											} else {
												listener.onProgress(
														wareData.getiBlocks(),
														wareData.getnBlocks());
												progressWriteBlock(wareData,
														listener);
											}
										}

									}

									@Override
									public void onError(BRTThrowable throwable) {
										if (listener != null) {
											listener.onError(new BRTThrowable(
													"progressWriteBlock-消息头停止写入失败",
													-5));
										}
									}

									@Override
									public void onCharacteristicChanged(
											String uuid, byte[] bytes) {
										if (version == Version.V3) {
											final UUID uuid0 = BrightMsgID.BRT_CHARACTERISTIC_READ_WRTITE_UUID;

											BleGattCharacteristic character0 = getBleGattCharacteristic(uuid0);
											character0.setValue(Util.encodeMsg(
													(byte) 0,
													null));
											getIble()
													.requestWriteCharacteristic(
															mBeacon.getMacAddress(),
															character0,
															"复位蓝牙固件");

											listener.onProgress(
													wareData.getiBlocks(),
													wareData.getnBlocks());
										}
									}
								});
					} else {

						listener.onProgress(wareData.getiBlocks(),
								wareData.getnBlocks());
						progressWriteBlock(wareData, listener);
					}
				}

			}
		});
	}

	/**
	 * Posts the beacon's current settings and readings with APPKEY, on a new thread. Location
	 * fields are sent as zero or empty, and the reply only reaches an L.i call.
	 */
	private void uploadBeaconInfo() {
		new Thread(new Runnable() {

			@Override
			public void run() {

				BRTHttpRequest httpRequest = new BRTHttpRequest(mContext);
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				// The id is the MAC in lower case without colons: AA:BB:CC:DD:EE:FF becomes
				// aabbccddeeff.
				params.add(new BasicNameValuePair("id", mDeviceAddress
						.replaceAll(":", "").toLowerCase()));

				params.add(new BasicNameValuePair("appkey", APPKEY));
				params.add(new BasicNameValuePair("name", mBeacon.getName()));
				params.add(new BasicNameValuePair("uuid", mBeacon.getUuid()));
				params.add(new BasicNameValuePair("major", String
						.valueOf(mBeacon.getMajor())));
				params.add(new BasicNameValuePair("minor", String
						.valueOf(mBeacon.getMinor())));
				params.add(new BasicNameValuePair("measuredPower", String
						.valueOf(mBeacon.getMeasuredPower())));
				params.add(new BasicNameValuePair("intervalMillis", String
						.valueOf(mBeacon.getAdIntervalMillis())));
				params.add(new BasicNameValuePair("tx", String
						.valueOf(Util.matchTXValueV3(mBeacon.getTxPower()))));

				params.add(new BasicNameValuePair("led", "0"));
				params.add(new BasicNameValuePair("pattern", String
						.valueOf(mBeacon.getDeviceMode())));
				params.add(new BasicNameValuePair("temperature", String
						.valueOf(mBeacon.getTemperature())));
				params.add(new BasicNameValuePair("electricity", String
						.valueOf(mBeacon.getBattery())));
				params.add(new BasicNameValuePair("hardwareType", String
						.valueOf(mBeacon.getHardwareType())));
				params.add(new BasicNameValuePair("firmwareNum", String
						.valueOf(mBeacon.getFirmwareNum())));
				params.add(new BasicNameValuePair("lng", "0"));
				params.add(new BasicNameValuePair("lat", "0"));
				params.add(new BasicNameValuePair("addr", ""));


				String resultBack = httpRequest
						.requestHttpPost("https://sdk.vendor.example/rest/analyse/insertDeviceInfo", params);

				try {
					if (!TextUtils.isEmpty(resultBack)
							&& new JSONObject(resultBack).getInt("code") == 200) {
						L.i("commit beacon value successful");
					} else {
						L.i("commit beacon value failed " + resultBack);

					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}).start();

	}

}
