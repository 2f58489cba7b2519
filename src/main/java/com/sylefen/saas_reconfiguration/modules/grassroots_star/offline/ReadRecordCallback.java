/*
 * Reports the outcome of sending one read record. The single-string override only logs a success
 * behavior. The error override logs the error number and saves or updates the held record in the
 * local database.
 */
package com.sylefen.saas_reconfiguration.modules.grassroots_star.offline;

import com.lidroid.xutils.exception.DbException;
import com.sylefen.saas_reconfiguration.commonUtils.DbHelper;
import com.sylefen.saas_reconfiguration.commonUtils.DbUtils2;
import com.sylefen.saas_reconfiguration.modules.grassroots_star.bean.OffLineLibrary;
import com.sylefen.saas_reconfiguration.statistics.Behavior;

import org.kymjs.kjframe.b.l;

/**
 * 资料已读同步
 *
 */
public final class ReadRecordCallback extends l {

	final OffLineLibrary library;

	public ReadRecordCallback(OffLineLibrary library) {
		super();
		this.library = library;
	}

	@Override
	public final void b(String t) {
		super.b(t);

		DbUtils2.saveBehavior(new Behavior("资料已读接口", "成功"));
	}

	@Override
	public final void b(int errNo, String strMsg) {
		super.b(errNo, strMsg);

		DbUtils2.saveBehavior(new Behavior("资料已读接口", "失败_" + errNo));

		// saveOrUpdate inserts the record if it is absent, so a failed send still leaves it
		// stored.
		try {
			DbHelper.getDb().saveOrUpdate(library);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
}
