/*
 * Saves a list as one serialized AppCacheVo file per cache name and user, and reads it back under
 * an age limit. save wraps the list together with the current time in milliseconds. load and
 * loadVo read through a stream that refuses classes outside the app package, java.lang, java.util
 * and java.math, and primitive arrays are let through. Both readers return null for a missing
 * file, a refused class or any read failure. When the network is reachable an entry older than the
 * limit is also a miss, but offline the old data is returned.
 */
package com.sylefen.saas_reconfiguration.commonUtils;

import com.sylefen.saas_reconfiguration.config.settings.UserPrefs;
import com.sylefen.saas_reconfiguration.modules.base.bean.AppCacheVo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.util.Date;
import java.util.List;

/**
 * 对象缓存操作类
 */
public final class ObjectCache {

	/** 应用自身的包名前缀 */
	private static final String APP_PACKAGE = "com.sylefen.saas_reconfiguration.";

	/** 打开缓存文件的对象输入流，只解析缓存中可能出现的类型 */
	private static ObjectInputStream openCacheStream(InputStream in) throws IOException {
		// Each class descriptor is checked before it is resolved, so readObject throws
		// InvalidClassException at the first class not on the list instead of loading it.
		return new ObjectInputStream(in) {

			@Override
			protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
				if (!isCacheClass(desc.getName())) {
					throw new InvalidClassException(desc.getName(), "unexpected class in cache file");
				}
				return super.resolveClass(desc);
			}
		};
	}

	/** 判断类型是否属于缓存数据可包含的类型 */
	private static boolean isCacheClass(String name) {
		String type = name;
		boolean isArray = false;
		while (type.startsWith("[")) {
			type = type.substring(1);
			isArray = true;
		}
		if (isArray) {
			if (type.length() == 1) {
				return true;
			}
			if (type.startsWith("L") && type.endsWith(";")) {
				type = type.substring(1, type.length() - 1);
			}
		}
		// Prefix matching admits subpackages too, for example java.util.concurrent classes. A
		// non-array name such as java.util.ArrayList is tested directly.
		return type.startsWith(APP_PACKAGE) || type.startsWith("java.lang.") || type.startsWith("java.util.") || type.startsWith("java.math.");
	}

	/** 保存缓存到文件，适用于实体类Vo缓存 */
	public static <T> void save(List<T> cacheList, String cacheName) {
		ObjectOutputStream out = null;
		FileOutputStream os = null;
		try {
			// The user id is appended straight to the cache name, so each user has a separate
			// file. save and both loaders must build the same path.
			File file = new File(StorageUtils2.getCacheFolder() + File.separator + cacheName + "" + UserPrefs.getUserIdPrefs("", ""));
			if (!file.exists()) {
				file.createNewFile();
			}
			// FileOutputStream truncates an existing file, so each save replaces the whole
			// previous entry.
			os = new FileOutputStream(file);
			out = new ObjectOutputStream(os);

			AppCacheVo<T> cacheVo = new AppCacheVo<T>();
			cacheVo.setCacheList(cacheList);
			// Stored in epoch milliseconds, so the expireTime given to the loaders must also be in
			// milliseconds.
			cacheVo.setStorageDate(new Date().getTime());
			out.writeObject(cacheVo);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		finally {
			try {
				if (out != null) {
					out.close();
				}
				if (os != null) {
					os.close();
				}
			}
			catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public static <T> List<T> load(String cacheName, long expireTime) {
		ObjectInputStream input = null;
		FileInputStream fis = null;
		try {
			File file = new File(StorageUtils2.getCacheFolder() + File.separator + cacheName + "" + UserPrefs.getUserIdPrefs("", ""));
			if (!file.exists()) {
				return null;
			}
			fis = new FileInputStream(file);
			input = openCacheStream(fis);
			@SuppressWarnings("unchecked")
			AppCacheVo<T> cacheVo = (AppCacheVo<T>) input.readObject();
			input.close();
			fis.close();

			if (cacheVo != null) {
				// Age is enforced only when the network is available, so an offline caller gets
				// the stored list however old it is.
				if (AppUtils.isNetworkAvailable() && isExpired(cacheVo.getStorageDate(), expireTime)) {
					return null;
				}
				return cacheVo.getCacheList();
			}
			return null;
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		finally {
			try {
				if (input != null) {
					input.close();
				}
				if (fis != null) {
					fis.close();
				}
			}
			catch (IOException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * 获取是否过期
	 * 
	 * @param storageDate 保存的日期
	 * @param expiredTime 过期时间
	 * @return 是否过期
	 */
	private static boolean isExpired(long storageDate, long expiredTime) {
		long now = new Date().getTime();
		// Stored at 1,000,000 with expiredTime 60,000, the entry expires once now passes
		// 1,060,000. At exactly 60,000 ms old it is still fresh.
		return now - storageDate > expiredTime;
	}

	/**
	 * Uses the same rules as load but returns the whole AppCacheVo, so the caller also gets the
	 * storage time.
	 */
	public static <T> AppCacheVo<T> loadVo(String cacheName, long expireTime) {
		ObjectInputStream input = null;
		FileInputStream fis = null;
		try {
			File file = new File(StorageUtils2.getCacheFolder() + File.separator + cacheName + "" + UserPrefs.getUserIdPrefs("", ""));
			if (!file.exists()) {
				return null;
			}
			fis = new FileInputStream(file);
			input = openCacheStream(fis);
			@SuppressWarnings("unchecked")
			AppCacheVo<T> cacheVo = (AppCacheVo<T>) input.readObject();
			input.close();
			fis.close();

			if (cacheVo != null) {
				// 没有网络，取缓存
				if (!AppUtils.isNetworkAvailable()) {
					return cacheVo;
				}
				// 有网络，看缓存过期没，没过期直接拿缓存，过期了就再取网络
				else if (!isExpired(cacheVo.getStorageDate(), expireTime)) {
					return cacheVo;
				}
				else {
					return null;
				}

			}
			else {
				return null;
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		finally {
			try {
				if (input != null) {
					input.close();
				}
				if (fis != null) {
					fis.close();
				}
			}
			catch (IOException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

}
