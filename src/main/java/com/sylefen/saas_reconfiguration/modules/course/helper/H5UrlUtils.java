/*
 * Adds the current user's URL-encoded name and a signature of that name to an H5 game URL, but
 * only when the URL carries a type query parameter. Any other URL is returned unchanged, and null
 * or empty input gives an empty string. encodeParam returns an empty string on empty input or on
 * any encoding error.
 */
package com.sylefen.saas_reconfiguration.modules.course.helper;

import android.util.Log;

import com.sylefen.saas_reconfiguration.commonUtils.SignUtils;
import com.sylefen.saas_reconfiguration.config.settings.UserPrefs;

import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 
 * 游戏与课程相关的工具类
 * 
 */
public final class H5UrlUtils {

    /**
     * <p>
     * Description:H5Game添加用户名和签名参数
     * </p>
     * @param originUrl 原始url
     * @return String url
     */
    public static String appendUserParams(final String originUrl) {
        if (originUrl == null || originUrl.equals("")) {
            return "";
        }

        String newUrl = originUrl;
        // The contains check only filters; the regex then requires type= right after ? or &. So
        // page?type=1 gains &username=...&sign=..., while page?mytype=1 is returned as it is.
        if (originUrl.contains("type")) {
            StringBuilder sb = new StringBuilder(newUrl);
            Pattern p = Pattern.compile("(&|\\?)type=");
            Matcher m = p.matcher(originUrl.toString());
            if (m.find() && m.groupCount() > 0) {
                sb.append("&username=");
                sb.append(encodeParam(UserPrefs.getString4("", "")));
                sb.append("&sign=");
                // The signature is computed over the encoded name, the same text that goes into
                // the username parameter.
                sb.append(SignUtils.sign(encodeParam(UserPrefs.getString4("", "")) + ""));
            }
            newUrl = sb.toString();
        }
        return newUrl;
    }
    
    /**
     * URL 编码, 为空或出错时返回空字符串
     * 
     * @param str 原始字符串
     * @return String 编码后字符串
     */
    private static String encodeParam(final String str) {
        String encodeStr = "";
        if (str != null && !str.equals("")) {
            try {
                // The string is first rebuilt from its platform-default bytes read as UTF-8, and
                // then URL-encoded as UTF-8.
                String str1 = new String(str.getBytes(), "UTF-8");
                encodeStr = URLEncoder.encode(str1, "UTF-8");
            } catch (Exception e) {
                Log.e("H5GameUtils", e.toString());
            }
        }
        return encodeStr;
    }

}
