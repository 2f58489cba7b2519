package com.sylefen.saas_reconfiguration.config.prefs;

import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.config.settings.CompanyPrefs;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 应用企业定制配置（AppSpecialConfigVo 的回复）：保存企业 id，返回功能引导图地址
 */
public final class BrandingLoader {

	public interface Callback {
		/** @param imageList 功能引导图地址，没有时为空列表 */
		void onResult(List<String> imageList);
	}

	public static void applyConfig(String json, Callback callback) {
		JSONObject config = JsonUtils.parseJsonObject(json);
		JSONObject org = config.optJSONObject("newOrgInfoVo");
		if (org != null && org.has("orgId")) {
			CompanyPrefs.putString("", org.optString("orgId"));
		}
		callback.onResult(firstImageList(config.optJSONObject("introducePages")));
	}

	/** introducePages 按类别给出图片列表，取第一组非空的 */
	private static List<String> firstImageList(JSONObject pages) {
		List<String> images = new ArrayList<String>();
		Iterator<String> keys = pages == null ? new ArrayList<String>().iterator() : pages.keys();
		while (keys.hasNext() && images.isEmpty()) {
			JSONArray array = pages.optJSONArray(keys.next());
			for (int i = 0; array != null && i < array.length(); i++) {
				images.add(array.optString(i));
			}
		}
		return images;
	}
}
