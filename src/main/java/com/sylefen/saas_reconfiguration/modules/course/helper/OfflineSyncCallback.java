/*
 * Receives the outcome of the offline course-read upload started by
 * CourseUtils.syncOfflineRecords. It holds the same list of CourseRecordInfoVo rows that method
 * marked with sendState 1. The one-string b override saves a behaviour entry and deletes those
 * rows when the parsed result's flag is true. The int-and-string b override saves the error code
 * as a behaviour entry and writes the rows back with sendState 0, so the next sync selects them
 * again.
 */
package com.sylefen.saas_reconfiguration.modules.course.helper;

import com.lidroid.xutils.exception.DbException;
import com.sylefen.saas_reconfiguration.commonUtils.DbHelper;
import com.sylefen.saas_reconfiguration.commonUtils.DbUtils2;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.modules.course.bean.CourseRecordInfoVo;
import com.sylefen.saas_reconfiguration.statistics.Behavior;

import java.util.List;

import org.json.JSONObject;
import org.kymjs.kjframe.b.l;

final class OfflineSyncCallback extends l {
    final List<CourseRecordInfoVo> courseRecords;

    OfflineSyncCallback(List<CourseRecordInfoVo> listCourseRecordInfoVo) {
        courseRecords = listCourseRecordInfoVo;
    }

    /** 上报成功后删除已同步的本地记录 */
    @Override
    public void b(String result) {
        super.b(result);
        DbUtils2.saveBehavior(new Behavior("课程离线已读接口", ""));
        JSONObject jsonObject = JsonUtils.parseJsonObject(result);
        // optBoolean gives false when flag is absent, so such a response deletes nothing and the
        // rows stay as they are.
        boolean flag = jsonObject.optBoolean("flag");
        jsonObject.optInt("code");
        if (flag) {
            try {
                DbHelper.getDb().deleteAll(courseRecords);
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
    }

    /** 上报失败后恢复为未发送状态 */
    @Override
    public void b(int errorCode, String strMsg) {
        super.b(errorCode, strMsg);
        DbUtils2.saveBehavior(new Behavior("课程离线已读接口", "" + errorCode));
        for (int i = 0; i < courseRecords.size(); i++) {
            courseRecords.get(i).setSendState(0);
        }

        try {
            DbHelper.getDb().saveOrUpdateAll(courseRecords);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
}
