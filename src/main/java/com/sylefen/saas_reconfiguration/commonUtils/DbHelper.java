/*
 * Lazily opens one shared xUtils database named scho_db at version 3 and wraps saving, querying
 * and deleting of records. Every call goes through getDb, which builds the database on first use
 * from SaasApplication.instance, so that instance must exist before any call. Download queries
 * filter by the current user id and org id from preferences plus a status column, where 1 marks
 * finished and any other value unfinished. Each method prints a DbException and returns null,
 * false or nothing in its place.
 */
package com.sylefen.saas_reconfiguration.commonUtils;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.sylefen.saas_reconfiguration.config.settings.CompanyPrefs;
import com.sylefen.saas_reconfiguration.config.settings.UserPrefs;
import com.sylefen.saas_reconfiguration.modules.base.SaasApplication;
import com.sylefen.saas_reconfiguration.modules.course.bean.CourseVo;
import com.sylefen.saas_reconfiguration.modules.usercenter.download.DownloadInfo;

import java.util.List;

/**
 * DB建立
 * 
 * @description 已弃用
 */
@Deprecated
public final class DbHelper {
	
	private static DbUtils db;
	
	public static DbUtils getDb() {
		if (db == null) {
			//创建数据库,数据库变更,version值需增加
			db = DbUtils.create(SaasApplication.instance, "scho_db", 3, new DbUtils.DbUpgradeListener() {
				
				@Override
				public void onUpgrade(DbUtils db, int oldVersion, int newVersion) {
					// An upgrade from version 1 or 2 to 3 drops every stored DownloadInfo and
					// CourseVo row. An upgrade ending at any other version keeps the data.
					if (oldVersion < 3 && newVersion == 3) {
						try {
							// 这里的版本号指目前的版本号
							db.deleteAll(DownloadInfo.class);
							db.deleteAll(CourseVo.class);
						}
						catch (DbException e) {
							e.printStackTrace();
						}
					}
				}
			});

			//开启事务管理,使用事务能提升数据库操作性能
			db.configAllowTransaction(true);
		}
		return db;
	}
	
	/** 保存数据 */
	public static void save(Object obj) {
		try {
			getDb().saveOrUpdate(obj);
		}
		catch (DbException e) {
			e.printStackTrace();
		}
	}
	
	/** 查找该用户下载完成的文件 */
	public static List<DownloadInfo> findDownloads() {
		try {
			// Finished downloads are rows with status exactly 1; findUnfinishedDownloads uses the
			// complementary <> 1 filter, so each row lands in exactly one of the two lists.
			return getDb().findAll(Selector.from(DownloadInfo.class).where("userId", "=", UserPrefs.getUserIdPrefs("", ""))
					.and("orgId", "=", CompanyPrefs.getOrgId("", "")).and("status", "=", 1));
		}
		catch (DbException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/** 查找该用户下载未完成的文件 */
	public static List<DownloadInfo> findUnfinishedDownloads() {
		try {
			return getDb().findAll(Selector.from(DownloadInfo.class).where("userId", "=", UserPrefs.getUserIdPrefs("", ""))
					.and("orgId", "=", CompanyPrefs.getOrgId("", "")).and("status", "<>", 1));
		}
		catch (DbException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/** 保存下载任务信息 */
	public static boolean saveDownload(DownloadInfo downloadInfo) {
		try {
			// Returns the library's boolean result, and false when the database throws.
			return getDb().saveBindingId(downloadInfo);
		}
		catch (DbException e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/** 删除下载任务 */
	public static void deleteDownload(DownloadInfo downloadInfo) {
		try {
			getDb().delete(downloadInfo);
		}
		catch (DbException e) {
			e.printStackTrace();
		}
	}
}
