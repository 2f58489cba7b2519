/*
 * Handles the outcome of syncing a batch of offline library records. If the reply's JSON flag is
 * true, it deletes the batch from the local database. On an error number, it resets each record's
 * send state to 0 and writes the batch back. Either way, it logs a behavior entry.
 */
package com.sylefen.saas_reconfiguration.modules.grassroots_star.offline;

import com.lidroid.xutils.exception.DbException;
import com.sylefen.saas_reconfiguration.commonUtils.DbHelper;
import com.sylefen.saas_reconfiguration.commonUtils.DbUtils2;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.modules.grassroots_star.bean.OffLineLibrary;
import com.sylefen.saas_reconfiguration.statistics.Behavior;

import java.util.List;

import org.json.JSONObject;
import org.kymjs.kjframe.b.l;

/**
 * 离线资料已读同步
 *
 */
public final class OffLineLibrarySyncCallback extends l {

	/**
	 * Every element is cast to OffLineLibrary in the error path, so the list must hold only that
	 * type.
	 */
	final List libraries;

	public OffLineLibrarySyncCallback(List libraries) {
		super();
		this.libraries = libraries;
	}

	@Override
	public final void b(String t) {
		super.b(t);

		DbUtils2.saveBehavior(new Behavior("资料离线已读接口", "成功"));

		JSONObject object = JsonUtils.parseJsonObject(t);
		boolean flag = object.optBoolean("flag");
		object.optInt("code");
		// Only a true flag deletes the batch; a missing or false flag leaves the stored rows
		// untouched.
		if (flag) {
			try {
				DbHelper.getDb().deleteAll(libraries);
			} catch (DbException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public final void b(int errNo, String strMsg) {
		super.b(errNo, strMsg);

		DbUtils2.saveBehavior(new Behavior("资料离线已读接口", "失败_" + errNo));

		// The send state is reset on every record before the save below, so the stored rows carry
		// 0.
		for (int i = 0; i < libraries.size(); i++) {
			((OffLineLibrary) libraries.get(i)).setSendState(0);
		}
		try {
			DbHelper.getDb().saveOrUpdateAll(libraries);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
}
