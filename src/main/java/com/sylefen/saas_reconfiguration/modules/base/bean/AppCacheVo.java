/*
 * Contents of an object cache file: the cached list and the time it was saved, written with Java
 * serialization.
 */
package com.sylefen.saas_reconfiguration.modules.base.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 对象缓存文件的内容：缓存的列表与保存时间（Java 序列化）
 */
public class AppCacheVo<T> implements Serializable {

	/**
	 * The fixed serialVersionUID keeps older files readable while the fields stay compatible.
	 * Writing also needs each list element to be Serializable.
	 */
	private static final long serialVersionUID = 1L;

	private List<T> cacheList;
	private long storageDate;

	public List<T> getCacheList() {
		return cacheList;
	}

	public void setCacheList(List<T> cacheList) {
		this.cacheList = cacheList;
	}

	public long getStorageDate() {
		return storageDate;
	}

	public void setStorageDate(long storageDate) {
		this.storageDate = storageDate;
	}
}
