/*
 * Static helpers that derive names and paths for course downloads: file name and extension from a
 * CourseVo URL, a task key, and the encrypted-file path.
 */
package com.sylefen.saas_reconfiguration.modules.usercenter.download;

import android.text.TextUtils;

import com.sylefen.saas_reconfiguration.config.settings.UserPrefs;
import com.sylefen.saas_reconfiguration.modules.course.bean.CourseVo;

public final class DownloadUtils {


	/**
	 * 获取文件名称
	 */
	public static String getFileName(CourseVo vo) {
	    String url = vo.getDownloadUrl();
		if(!TextUtils.isEmpty(url)){
            // Keeps the text after the last slash: a URL ending in /files/intro.mp4 gives
            // intro.mp4, and a URL with no slash comes back whole because lastIndexOf returns -1.
            String name = url.substring(url.lastIndexOf('/')+1);
            return name;
		}else {
            return null;
        }
	}

	/**
	 * 获取后缀名
	 */
	public static String getFileExtension(CourseVo vo) {
		// Needs a non-empty download URL, since getFileName returns null otherwise; a name with no
		// dot is returned whole.
		String fileName = getFileName(vo);
		return fileName.substring(fileName.lastIndexOf(".") + 1);
	}

    /**
     * 由课程ID、下载地址和用户ID组成的任务键
     */
    public static String buildTaskKey(CourseVo vo) {
        // Parts are joined with colons, so course 12, URL u and stored value v give 12:u:v.
        StringBuilder sb = new StringBuilder();
        sb.append(vo.getCourseId())
                .append(":")
                .append(vo.getDownloadUrl())
                .append(":")
                .append(UserPrefs.getString4("", ""));
        return sb.toString();
    }

    public static String getSecureFilePath(DownloadInfo info) {
        String origin = info.getStorePath();
        int lastIndex = origin.lastIndexOf('.');
        // tail includes the dot: for lesson.mp4 it is .mp4, which is replaced to give
        // lesson.schosec.
        String tail = origin.substring(lastIndex, origin.length());
        return origin.replace(tail, ".schosec");
    }
}
