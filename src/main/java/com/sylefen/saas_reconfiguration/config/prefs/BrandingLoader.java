/*
 * Reads a company customization reply into AppSpecialConfigVo, stores the org id and theme color
 * it contains in CompanyPrefs, and passes the intro image list to the callback. Each part is
 * handled only when it is present, so a partial reply stores what it has.
 */
package com.sylefen.saas_reconfiguration.config.prefs;

import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.config.settings.CompanyPrefs;
import com.sylefen.saas_reconfiguration.modules.login.bean.AppSpecialConfigVo;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用企业定制配置（AppSpecialConfigVo 的回复）：保存企业 id 与主题色，返回功能引导图地址
 */
public final class BrandingLoader {

	public interface Callback {
		/** @param imageList 功能引导图地址，没有时为空列表 */
		void onResult(List<String> imageList);
	}

	public static void applyConfig(String json, Callback callback) {
		AppSpecialConfigVo config = JsonUtils.fromJson(json, AppSpecialConfigVo.class);
		List<String> images = new ArrayList<String>();
		if (config != null) {
			// The org id and the theme color are each stored only when their sub-object is
			// non-null; a missing part leaves the earlier stored value untouched.
			if (config.getNewOrgInfoVo() != null) {
				CompanyPrefs.putString("", config.getNewOrgInfoVo().getOrgId());
			}
			if (config.getOrgTheme() != null) {
				CompanyPrefs.putString("", config.getOrgTheme().getThemeColor());
			}
			// 引导图按类别给出，取第一组非空的
			if (config.getIntroducePages() != null) {
				for (List<String> pages : config.getIntroducePages().values()) {
					// The isEmpty guard keeps the first non-null list that holds items, in the
					// map's iteration order. For values [null, [], [a,b], [c]] the result is
					// [a,b]. An empty list adds nothing, so the next list can still fill it.
					if (images.isEmpty() && pages != null) {
						images.addAll(pages);
					}
				}
			}
		}
		// The callback always receives a non-null list, which is empty when the reply parses to
		// null or no pages are found.
		callback.onResult(images);
	}
}
