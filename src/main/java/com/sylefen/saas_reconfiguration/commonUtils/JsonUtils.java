/*
 * Wraps one shared Gson, built with serializeNulls so null fields are written as JSON null, behind
 * helpers whose error handling differs. fromJson and fromJson2 let Gson exceptions through. The
 * list, array, object and JSONObject helpers catch them, print the stack trace and return an empty
 * result. fromJsonArray also reports the exception to Bugly.
 */
package com.sylefen.saas_reconfiguration.commonUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.tencent.bugly.crashreport.CrashReport;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

// GSON转换工具
public class JsonUtils {

	private static Gson gson = null;

	private static Gson getGson() {
		if (JsonUtils.gson == null) {
			/**
			 * 使用双重校验锁保证只有在第一次调用getGson的时候才会真正的去创建对象
			 */
			synchronized (JsonUtils.class) {
				if (JsonUtils.gson == null) {
					JsonUtils.gson = new GsonBuilder().serializeNulls().create();
				}
			}
		}
		return JsonUtils.gson;
	}

	public static String toJson2(Object a) {
		return JsonUtils.getGson().toJson(a);
	}

	@Deprecated
	public static <T> T fromJson2(String a_json, Class<T> a_t) {
		return JsonUtils.getGson().fromJson(a_json, a_t);
	}

	/**
	 * Delegates to the deprecated fromJson2, so malformed input throws JsonSyntaxException and a
	 * null or empty string yields null.
	 */
	public static <T> T fromJson(String json, Class<T> t) { return fromJson2(json, t); }

	/**
	 * 解析JSON字符串，解析失败时返回一个空的JSONObject实例
	 */
	@Deprecated
	public static JSONObject parseJsonObject(String a_json) {
		try {
			return new JSONObject(a_json);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return new JSONObject();
	}

	/**
	 * 将list对象转成json格式
	 */
	public static <T> String listToJson(List<T> list) {
		try {
			return getGson().toJson(list);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return "";
	}

	/**
	 * @param json json字符串
	 * @param type 泛型类型
	 * @return 带数据的List的list
	 */
	public static List fromJsonList(String json, Type type) {
		List list = new ArrayList<>();
		try {
			// type should describe a list, for example a TypeToken for List<Foo>. A null parse
			// result leaves the list empty, but only JsonSyntaxException is caught.
			List result = getGson().fromJson(json, type);
			if (result != null) {
				list.addAll(result);
			}
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 从json解析出来的数组，json数组形式
	 *
	 * @param t    元素Class类型
	 */
	public static <T> List<T> fromJsonArray(String json, Class<T[]> t) {
		Gson gson = getGson();
		List<T> list = new ArrayList<>();
		try {
			// A null or empty json parses to a null array, so Arrays.asList throws a
			// NullPointerException that is caught here and also reported.
			list.addAll(Arrays.asList(gson.fromJson(json, t)));
		} catch (Exception e) {
			e.printStackTrace();
			CrashReport.postCatchedException(e);
		}
		return list;
	}


	public static <T> T fromJsonOrEmpty(String json, Class<T> t) {

		T parsed;
		try {
			parsed = getGson().fromJson(json, t);
			// A null result is replaced by parsing {}, which gives an instance with default field
			// values instead of null.
			if (parsed == null) {
				parsed = getGson().fromJson("{}", t);
			}
		} catch (JsonSyntaxException e) {
			// 解析异常时返回空对象
			e.printStackTrace();
			parsed = getGson().fromJson("{}", t);

		}

		return parsed;

	}
}
