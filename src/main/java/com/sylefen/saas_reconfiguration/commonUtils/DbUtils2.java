/*
 * Keeps one LiteOrm database, created on first use, and runs the app's per-user queries on it.
 * Those queries delete cached exam data, collect uuids of push messages and notices that are
 * neither handled nor reported, fetch unexpired notices for a route code, and save behavior
 * records. Every method goes through getLiteOrm, so the database is opened on the first call from
 * SaasApplication.instance, which must already be set. Each per-user query binds the value
 * returned by UserPrefs.getString4 as userId.
 */
package com.sylefen.saas_reconfiguration.commonUtils;

import com.litesuits.orm.LiteOrm;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.litesuits.orm.db.assit.WhereBuilder;
import com.sylefen.saas_reconfiguration.JPush.bean.MyNoticeMessageVo;
import com.sylefen.saas_reconfiguration.JPush.bean.MyPushMessageVo;
import com.sylefen.saas_reconfiguration.config.settings.UserPrefs;
import com.sylefen.saas_reconfiguration.modules.base.SaasApplication;
import com.sylefen.saas_reconfiguration.modules.examination.bean.UserExamCacheBean;
import com.sylefen.saas_reconfiguration.statistics.Behavior;

import java.util.ArrayList;
import java.util.List;

public final class DbUtils2 {

    /**
     * Created once by getLiteOrm and then reused for the life of the process; nothing in this
     * class closes or resets it.
     */
    private static LiteOrm liteOrm;

    public static LiteOrm getLiteOrm() {
        if (liteOrm == null) {
            liteOrm = LiteOrm.newSingleInstance(SaasApplication.instance, "new_scho_db.db");
        }
        return liteOrm;
    }

    /**
     * 删除缓存的用户考试信息
     */
    public static void deleteExamCache(long examId) {
        // Both deletes below go through cascade() and match UserExamCacheBean rows on the current
        // userId and the given examId. One uses a raw where clause with bound parameters, the
        // other the builder's andEquals with the bean's column constants.
        getLiteOrm().cascade().delete(new WhereBuilder(UserExamCacheBean.class, "userId = ? and examId = ?", new Object[]{UserPrefs.getString4("", ""), examId}));
        getLiteOrm().cascade().delete(WhereBuilder.create(UserExamCacheBean.class)
                .andEquals(UserExamCacheBean.COLUMN_USERID, UserPrefs.getString4("", ""))
                .andEquals(UserExamCacheBean.COLUMN_EXAMID, examId));
    }

    /**
     * 查询未处理且未上报的推送消息（包括公告）的uuid
     */
    public static List<String> getUnreadMessageUuids() {
        List<String> uuids = new ArrayList<>();

        // Both tables are queried with the same condition, with false bound to both flags, and the
        // notice uuids are added before the push-message uuids. Duplicates are kept, and a null
        // query result counts as no rows.
        List<MyNoticeMessageVo> noticeList = getLiteOrm().query(new QueryBuilder<>(MyNoticeMessageVo.class)
                .where("userId = ? and isUserDone = ? and isReported = ? ", new Object[]{UserPrefs.getString4("", ""), false, false}));

        List<MyPushMessageVo> messageVoList = getLiteOrm().query(new QueryBuilder<>(MyPushMessageVo.class)
                .where("userId = ? and isUserDone = ? and isReported = ? ", new Object[]{UserPrefs.getString4("", ""), false, false}));

        if (noticeList != null) {
            for (MyNoticeMessageVo vo : noticeList) {
                uuids.add(vo.getUuid());
            }
        }

        if (messageVoList != null) {
            for (MyPushMessageVo messageVo : messageVoList) {
                uuids.add(messageVo.getUuid());
            }
        }
        return uuids;
    }

    /**
     * 根据公告Code查询相关的未过期公告
     */
    public static List<MyNoticeMessageVo> queryNoticesByRoute(String noticeCode) {
        QueryBuilder<MyNoticeMessageVo> qb = QueryBuilder.create(MyNoticeMessageVo.class);
        // expireTime is compared with System.currentTimeMillis(), so it must hold epoch
        // milliseconds; a notice expiring at exactly this millisecond is excluded.
        qb.where("userId = ? and isUserDone = ? and isReported = ? and msgRouteCode = ? and expireTime > ?", new Object[]{UserPrefs.getString4("", ""), false, false, noticeCode, System.currentTimeMillis()});
        ArrayList<MyNoticeMessageVo> result = getLiteOrm().query(qb);
        // Callers always get a list, never null, even when the query returns nothing.
        if (result == null) {
            return new ArrayList<>();
        }
        return result;
    }

    public static void saveBehavior(Behavior behavior) {
        getLiteOrm().save(behavior);
    }
}
