/*
 * Buffers beacon sightings in a local database through DBHelper and uploads them in batches.
 * insert merges each beacon's distance reading into its stored history, and when UtilNet reports
 * Wi-Fi it may call submit with every stored record. submit posts the records as JSON through
 * BRTHttpRequest and deletes the stored rows when the reply's code is 200. The fields
 * isSubmitSuccess, isSubmiting and sumFailTime carry state between the two methods, so that after
 * a failure the next upload waits at least SUBMIT_TIME.
 */
package com.zalvania.sdk.net;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.zalvania.sdk.ZalvaNia;
import com.zalvania.sdk.Utils;
import com.zalvania.sdk.db.BRTScanRecode;
import com.zalvania.sdk.db.DBHelper;
import com.zalvania.sdk.utils.L;
import com.zalvania.sdk.utils.Util;
import com.zalvania.sdk.utils.UtilNet;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("DefaultLocale")
public class UploadBeacon {
	
	/**
	 * 1,800,000 ms is 30 minutes. It is both the dwell time that makes an upload due and the wait
	 * before retrying after a failure.
	 */
	private final long SUBMIT_TIME = 1800000L;	//滞留时间
	private final long SUBMIT_LENGTH = 1048576L;	//数据量达到1M
	
	private boolean isSubmitSuccess = true;
	private String deviceID = null;
	private long sumFailTime = 0;
	private boolean isSubmiting = false;
	private Context mContext;
	private DBHelper helper;
	private String deviceInfo;
	
	public UploadBeacon(Context c){
		mContext = c;
		helper = new DBHelper(mContext, "DB_ZALVANIA",null, 2);
		deviceID = Util.getDeviceId(c);
		deviceInfo = getTelInfo();
	}

	public String getDeviceID() {
		return deviceID;
	}

	public String getDeviceInfo(){
		return deviceInfo;
	}

	/**
	 * Builds "Android,<SDK>,<release>,<brand>,<model>," and then the app label, versionCode and
	 * versionName. If the application lookup fails, the string ends after the model with a
	 * trailing comma.
	 */
	private String getTelInfo(){
		StringBuffer sb = new StringBuffer();
		String sdkversion = android.os.Build.VERSION.SDK;
		String release = android.os.Build.VERSION.RELEASE;
		String brand = android.os.Build.BRAND;		//厂商
		String model = android.os.Build.MODEL;		//型号名称
		
		sb.append("Android,");
		sb.append(sdkversion+",");
		sb.append(release+",");
		sb.append(brand+",");
		sb.append(model+",");
		
		PackageManager packageManager = mContext.getPackageManager();
		ApplicationInfo applicationInfo = null ;
		PackageInfo packageInfo = null;
		try {
			applicationInfo = packageManager.getApplicationInfo(mContext.getPackageName(), 0);
			packageInfo = packageManager.getPackageInfo(mContext.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		if(applicationInfo != null){
			String mAppName = (String) packageManager.getApplicationLabel(applicationInfo);
			int mVersionCode = packageInfo.versionCode;
			String mVersionName = packageInfo.versionName;
			sb.append(mAppName+",");
			sb.append(mVersionCode+",");
			sb.append(mVersionName);
		}
		L.d(sb.toString());
		return sb.toString();
	}
	
	public synchronized void insert(List<ZalvaNia> beaconList){
		L.d("insert:" + Thread.currentThread().getName());
		long longestTime  = 0;
		int submitLength = 0;
		for(ZalvaNia beacon : beaconList){
			String mac = beacon.getMacAddress();
			String now = Util.getTimeNow();
			String dbDist = helper.queryDistances(mac);
			String dbSTime = helper.queryStime(mac);
			// A beacon with no stored start time starts its dwell period now, so its useTime is 0.
			if(TextUtils.isEmpty(dbSTime)||"".equals(dbSTime)){
				dbSTime = now;
			}
			long useTime = Util.timeStrToMillionSeconds(now) - Util.timeStrToMillionSeconds(dbSTime);
			double accuracyD = Utils.computeAccuracy(beacon);
			// Locale.US keeps "." as the decimal separator so that readings compare as text. An
			// accuracy of NaN formats as "NaN", and that beacon is skipped without being stored.
			String currentDistancs = String.format(Locale.US, "%.2f", accuracyD);//保留2位小数
			if("NaN".equals(currentDistancs)){
				continue;
			}

			// The history is a run-length list such as "1.20,3.40*3,", where "*n" counts
			// consecutive equal readings. The last entry is split off so that it can be extended
			// or followed by a new one.
			String lastDist = dbDist;
			if(dbDist.endsWith(",")){
				lastDist = dbDist.substring(0,dbDist.length()-1);
			}
			String recentDistances = lastDist.substring(lastDist.lastIndexOf(",")+1,lastDist.length());	//最近的一次距离
			//截取最后一次距离之前的(包括最后一个","的字符)
			String disWithOutRecently = lastDist.substring(0, lastDist.lastIndexOf(",")+1);		//最近的一次距离字符之前的字符串

			// A repeated run: with stored "1.20,3.40*3," and a current reading of "3.40", recent
			// is "3.40*3" and the prefix is "1.20,". The count goes from 3 to 4, giving
			// "1.20,3.40*4,".
			if(recentDistances!=null && recentDistances.length()> currentDistancs.length() && recentDistances.startsWith(currentDistancs)){
				String count = recentDistances.substring(recentDistances.indexOf("*")+1,recentDistances.length());
				String pureDistan = recentDistances.substring(0, recentDistances.lastIndexOf("*")+1);
				int countI = Integer.parseInt(count);
				countI++;
				dbDist = disWithOutRecently + pureDistan + countI + ",";
			}else if(currentDistancs.equals(recentDistances)){
				dbDist = disWithOutRecently + recentDistances + "*2" +",";
			}else{
				dbDist = dbDist + currentDistancs + ",";
			}
			ContentValues contentValues = new ContentValues();
			contentValues.put("macaddr", beacon.getMacAddress());
			contentValues.put("distances", dbDist);
			contentValues.put("etime", now);
			contentValues.put("stime", dbSTime);
			contentValues.put("utime", String.valueOf(useTime));
			contentValues.put("temperature", String.valueOf(beacon.getTemperature()));
			contentValues.put("electricity", String.valueOf(beacon.getBattery()>100?100:beacon.getBattery()));
			contentValues.put("hardwareType", beacon.getHardwareType());
			helper.insert(contentValues);
			
			// Adds the byte length of each beacon's whole stored history. Reaching 524288 bytes
			// (512 KiB) makes an upload due, as does any dwell time of 30 minutes or more.
			submitLength = submitLength + dbDist.getBytes().length;
			if(useTime >= SUBMIT_TIME){
				longestTime = useTime;
			}
		}
		
		if(UtilNet.getNetworkStatusWIFI(mContext)){
			//如果提交失败，则每间隔SUBMIT_TIME再提交一次
			if(!isSubmitSuccess){
				long currentFailTime = System.currentTimeMillis();
				if(isSubmiting || currentFailTime - sumFailTime <= SUBMIT_TIME){
					//未到时间不重试
				}else{
					//数据量达到512K
					if((longestTime >= SUBMIT_TIME)||(submitLength >= 524288L)){
						L.i("batchInsert resubmit");
						submit(helper.queryAll());									//数据重新提交
					}
				}
			}else{
				//首次提交(初次连接wifi成功或检测到包含新的记录)或新增记录时间大于滞留时间
				if(isSubmitSuccess && !isSubmiting){					//数据提交成功后
					if((longestTime >= SUBMIT_TIME)||(submitLength >= 524288L)){
						L.i("batchInsert submit");
						submit(helper.queryAll());									//数据提交
					}
				}
			}
		}
	}

	public synchronized void submit(List<BRTScanRecode> list){
		// With no device ID or an empty list, nothing is sent and no flag changes.
		if(TextUtils.isEmpty(deviceID)|| list == null || list.size()<=0){
			return;
		}
		isSubmiting = true;
		BRTHttpRequest request = new BRTHttpRequest(mContext);
		List<NameValuePair> requestData = new ArrayList<NameValuePair>();
		requestData.add(new BasicNameValuePair("deviceID", deviceID));

		JSONArray dataArray = new JSONArray();
		for(BRTScanRecode recode : list){
			String distances = recode.getDistances();
			if(!TextUtils.isEmpty(distances)){
				// Drops the trailing comma kept in storage, so "1.20,3.40*4," is sent as
				// "1.20,3.40*4".
				distances = distances.substring(0, distances.length()-1);
			}

			JSONObject jsonObject = new JSONObject();
			try {
				// "AA:BB:CC:DD:EE:FF" is sent as "aabbccddeeff".
				jsonObject.put("macAddr", recode.getMacAddr().replaceAll(":", "").toLowerCase());
				jsonObject.put("startTime", recode.getStartTime());
				jsonObject.put("endTime", recode.getEndTime());
				jsonObject.put("useTime", recode.getUseTime());
				jsonObject.put("distances", distances);
				jsonObject.put("temperature", recode.getTemperature());
				jsonObject.put("electricity", recode.getElectricity());
				jsonObject.put("hardwareType", recode.getHardwareType()); 
				jsonObject.put("sdkPlatform", "2"); 								
				jsonObject.put("sdkVersion", "v4.0.1");
				jsonObject.put("lng", "0"); 										//经
				jsonObject.put("lat", "0");											//纬
				jsonObject.put("addr", "");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			dataArray.put(jsonObject);
		}
		// BRTHttpRequest parses this key back into a JSON array inside the body.
		requestData.add(new BasicNameValuePair("list", dataArray.toString()));
		String result = request.requestHttpPost("https://sdk.vendor.example/rest/analyse/batchInsert", requestData);
		try {
			if(result!=null){
			// Success needs a JSON reply whose integer "code" is 200. The local rows are then
			// removed through helper.delete(), and its return value is logged.
			if(!TextUtils.isEmpty(result) && new JSONObject(result).getInt("code") == 200){				//提交成功后，删除本地保存的数据
					L.i("batchInsert successful,batchInsert delete data:"+helper.delete());
					isSubmitSuccess = true;
				}else{							//提交失败，进行补偿处理
					// Any other reply, a null result or an unparseable body marks the upload as
					// failed and stamps sumFailTime, which starts the retry wait in insert.
					isSubmitSuccess = false;
					sumFailTime = System.currentTimeMillis();
					L.w("batchInsert failed:"+result);
				}
			}else{
				isSubmitSuccess = false;
				sumFailTime = System.currentTimeMillis();
				L.w("batchInsert result is null.");
			}
		} catch (JSONException e) {
			isSubmitSuccess = false;
			sumFailTime = System.currentTimeMillis();
			L.w("batchInsert exception."+e.getMessage());
			e.printStackTrace();
		} finally {
			// Cleared on every path so that a later insert can submit again.
			isSubmiting = false;
		}
	}
	
}
