/*
 * Sends one HTTP request per call on a new Apache HttpClient and returns the response body as a
 * UTF-8 string, or null. Both methods first ask UtilNet whether a network is connected, and if it
 * is not they return null without contacting the server. POST turns the name/value pairs into a
 * JSON object body, while GET appends them to the URL as an encoded query.
 */
package com.zalvania.sdk.net;

import android.content.Context;

import com.zalvania.sdk.utils.L;
import com.zalvania.sdk.utils.UtilNet;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BRTHttpRequest {

	/**
	 * Used only for the network check before each request.
	 */
	private Context context;

	public BRTHttpRequest(Context context) {
		this.context = context;
	}

	/** 获得一个 HttpClient */
	private HttpClient getHttpClient() {
		// The connect and read timeouts are both 15 s (15 * 1000 ms); a request that stalls longer
		// throws, and the caller returns null.
		BasicHttpParams params = new BasicHttpParams();
		// conn time out
		HttpConnectionParams.setConnectionTimeout(params, 15 * 1000);
		HttpConnectionParams.setSoTimeout(params, 15 * 1000);
		return new DefaultHttpClient(params);
	}

	/**
	 * 发送Post请求
	 */
	public String requestHttpPost(String url, List<NameValuePair> requestData) {
		String result = null;
		boolean isNetWorkConnected = UtilNet.isNetworkConnected(context);
		if (!isNetWorkConnected) {
			L.w("check the network or permission (android.permission.ACCESS_NETWORK_STATE and android.permission.ACCESS_WIFI_STATE and android.permission.INTERNET)");
			return result;
		}

		StringEntity stringEntity = null;
		if (requestData != null) {
			try {
				// Each pair becomes one JSON string field, except the key "list", whose value is
				// parsed so it nests as a JSON array rather than a quoted string. A later
				// duplicate key overwrites an earlier one.
				JSONObject postData = new JSONObject();
				String key = "";
				String value = "";
				for (NameValuePair nameValuePair : requestData) {
					key = nameValuePair.getName();
					value = nameValuePair.getValue();
					if ("list".equals(key)) {
						postData.put(key, new JSONArray(value));
					}else {
						postData.put(key, value);
					}
					
				}
				String jsonData = postData.toString();
				stringEntity = new StringEntity(jsonData, "utf-8");
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (java.nio.charset.UnsupportedCharsetException e) {
				e.printStackTrace();
			}
		}

		HttpClient client = getHttpClient();
		if (client == null) {
			return result;
		}

		HttpPost httpPost = new HttpPost(url);
		httpPost.addHeader("Content-Type", "application/json");
		httpPost.setEntity(stringEntity);

		try {
			HttpResponse response = client.execute(httpPost);
			// Any status other than 200 leaves result null.
			if (response != null && response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				byte[] data = null;
				try {
					data = EntityUtils.toByteArray(response.getEntity());
				} catch (IOException e) {
					e.printStackTrace();
				}
				try {
					result = new String(data, "UTF-8");
					L.d(result);
				} catch (Exception e1) {
					// A decoding failure returns the exception's message instead of a body.
					return e1.getMessage();
				}
			}
		} catch (Exception e2) {
			e2.printStackTrace();
			// Transport errors leave result null, the same as being offline.
			result = null;
		} finally {
			// Runs on every path, so each call shuts down the client it created.
			client.getConnectionManager().shutdown();
		}
		return result;
	}

	/**
	 * 发送Get请求
	 */
	public String requestGet(String url, List<NameValuePair> requestData) {
		String result = null;
		boolean isNetWorkConnected = UtilNet.isNetworkConnected(context);
		if (!isNetWorkConnected) {
			L.w("check the network or permission (android.permission.ACCESS_NETWORK_STATE and android.permission.ACCESS_WIFI_STATE and android.permission.INTERNET)");
			return result;
		}

		if (requestData != null) {
			// Appended with no separator, so url must already end in "?"; for example, pairs a=1
			// and b="x y" add "a=1&b=x+y".
			url += URLEncodedUtils.format(requestData, "UTF-8");
		}

		HttpClient client = getHttpClient();
		HttpGet httpGet = new HttpGet(url);
		try {
			HttpResponse response = client.execute(httpGet);
			if (response != null && response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				byte[] data = null;
				try {
					data = EntityUtils.toByteArray(response.getEntity());
				} catch (IOException e) {
					e.printStackTrace();
				}
				try {
					result = new String(data, "UTF-8");
					return result;
				} catch (Exception e1) {
					return result;
				}
			}
		} catch (Exception e2) {
			e2.printStackTrace();
		} finally {
			client.getConnectionManager().shutdown();
		}
		return result;

	}
}
