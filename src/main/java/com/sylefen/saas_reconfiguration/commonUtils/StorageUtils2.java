/*
 * Builds app storage paths under a Scho folder and deletes files and folders. The root is on
 * external storage when that storage is mounted and otherwise in the app cache directory. The
 * cache directory is known only after the constructor has run with a context; before that the
 * fallback path begins with the text null. Each folder getter creates its folder on demand and
 * returns the path as a string. Other helpers test and delete paths, clear the formats folder, and
 * turn a content or file Uri into a file path.
 */
package com.sylefen.saas_reconfiguration.commonUtils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;

/**
 * 存储相关工具类
 */
public final class StorageUtils2 {

	/** 外部存储目录 */
	private static String externalRoot = Environment.getExternalStorageDirectory().getPath();
	/** 应用内部cache目录 */
	private static String cacheRoot = null;
	/** 视频格式文件存放目录，绝对路径 */
	public static String formatsDir = Environment.getExternalStorageDirectory() + "/formats/";

	/**
	 * 初始化工具类
	 * 
	 * @param context [应用程序的]上下文
	 */
	public StorageUtils2(Context context) {
		// Only the shared static cacheRoot is set, so a single construction with any context
		// serves every static call.
		cacheRoot = context.getCacheDir().getPath();
	}

	/**
	 * 获得应用根目录
	 */
	public static String getAppRoot() {
		// 如果存在SD卡
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			// externalRoot is read once when the class loads, and later changes to the external
			// storage directory are not picked up.
			return externalRoot + "/Scho";
		}
		else {
			return cacheRoot + "/Scho";
		}
	}

	/** 获取压缩链接文件夹 */
	public static String getCompressedUrlDir() {
		File file = new File(getAppRoot() + "/CompressedUrl");
		if (!file.exists()) {
			file.mkdirs();
		}
		// getAppRoot is called again here, so the returned root can differ from the one used for
		// mkdirs if the storage state changed in between.
		return getAppRoot() + "/CompressedUrl";
	}
	
	/**
	 * 返回kjFrameForAndroid框架的缓存路径
	 */
	public static String getKJCacheDir() {
		File file = new File(getAppRoot() + "/KJCache");
		if (!file.exists()) {
			file.mkdirs();
		}
		return getAppRoot() + "/KJCache";
	}

	/**
	 * 存放缓存对象序列化数据的文件夹
	 */
	public static String getCacheFolder() {
		File file = new File(getAppRoot() + "/cache");
		if (!file.exists()) {
			file.mkdirs();
		}
		return getAppRoot() + "/cache";
	}

	/**
	 * 返回下载文件对象的文件夹路径
	 */
	public static String getDownloadDir() {
		File file = new File(getAppRoot() + "/Download");
		if (!file.exists()) {
			file.mkdirs();
		}
		return getAppRoot() + "/Download";
	}

	/**
	 * 存放临时文件的文件夹
	 * 
	 * @return 临时文件的文件夹
	 */
	public static String getTempDir() {
		File file = new File(getAppRoot() + "/temp");
		if (!file.exists()) {
			file.mkdirs();
		}
		return getAppRoot() + "/temp";
	}

	/**
	 * 存放配置文件的目录
	 */
	public static String getConfigDir() {
		File file = new File(getAppRoot() + "/config");
		if (!file.exists()) {
			file.mkdirs();
		}
		return getAppRoot() + "/config";
	}

	/**
	 * 存放图片缓存的文件夹
	 */
	public static String getImageCacheDir() {
		File file = new File(getAppRoot() + "/ImageCache");
		if (!file.exists()) {
			file.mkdirs();
		}
		else if (!file.isDirectory()) {
			// A plain file that occupies the ImageCache name is deleted and replaced with a
			// folder; the other getters do not make this check.
			file.delete();
			file.mkdirs();
		}
		return getAppRoot() + "/ImageCache";
	}

	/**
	 * 判单文件是否存在
	 * 
	 * @param filePath 文件路径
	 * @return true:存在，false:不存在
	 */
	public static boolean fileExists(String filePath) {
		return new File(filePath).exists();
	}

	/**
	 * 遍历删除文件或文件夹
	 * 
	 * @param file 文件或文件夹
	 */
	public static void deleteRecursively(File file) {
		if (file.exists()) {
			File[] content = file.listFiles();
			// Children are removed depth first. The folder itself is deleted only if it is empty
			// afterwards, so a child that failed to delete keeps its parent.
			for (int i = 0; i < content.length; i++) {
				if (content[i].isDirectory()) {
					deleteRecursively(content[i]);
				}
				else {
					content[i].delete();
				}
			}

			if (file.listFiles().length == 0) {
				file.delete();
			}
		}
	}

	/**
	 * 删除文件
	 * 
	 * @return true:已删除文件，false:未删除文件
	 */
	public static boolean deleteFile(String filePath) {
		File file = new File(filePath);
		if (fileExists(filePath)) {
			return file.delete();
		}
		else {
			// A missing path counts as deleted, so true means the file is absent afterwards,
			// whether or not this call removed it.
			return true;
		}
	}

	/** 清楚视频转码生成的文件夹及内部文件 */
	public static void clearFormatsDir() {
		File dir = new File(StorageUtils2.formatsDir);
		if (dir.exists() && dir.isDirectory()) {
			for (File file : dir.listFiles()) {
				if (file.isFile()) {
					file.delete();
				}
				else if (file.isDirectory()) {
					deleteRecursively(file);
				}
			}
			// Runs after the children are cleared, because File.delete cannot remove a folder that
			// still has entries.
			dir.delete();
		}
	}

	/** 获取app缓存目录 */
	public static String getCachePath() {
		return cacheRoot;
	}

	/**
	 * 适配android4.4及一下版本的获取URI路径方法
	 * 
	 * @param uri 需要获取地址的Uri
	 */
	public static String getFilePath(final Context context, final Uri uri) {
		// For a content Uri the MediaStore data column is queried and the first row's path is
		// returned. An exception, an empty cursor or any other scheme yields null.
		if ("content".equalsIgnoreCase(uri.getScheme())) {
			String[] projecton = { MediaStore.Video.Media.DATA };
			try {
				Cursor cursor = context.getContentResolver().query(uri, projecton, null, null, null);
				int column_index = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
				if (cursor.moveToFirst()) {
					return cursor.getString(column_index);
				}
			}
			catch (Exception e) {}
		}
		else if ("file".equalsIgnoreCase(uri.getScheme())) { //如果是file类型的Uri，直接获取路径
			return uri.getPath();
		}
		return null;
	}
}
