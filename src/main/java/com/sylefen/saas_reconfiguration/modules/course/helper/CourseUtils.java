/*
 * Course helpers that record reading, open resource viewers, build label text, show exit prompts
 * and upload offline records. markRead sends the read report through ApiClient and, on failure,
 * stores a local CourseRecordInfoVo with sendState 0. It always writes a finished CourseRecordVo
 * through saveStudyRecord, and isCourseFinished later checks that record for state 2.
 * syncOfflineRecords collects rows still at sendState 0 and marks them 1 before upload; for course
 * rows, OfflineSyncCallback then deletes them or resets them to 0. All database work goes through
 * DbHelper.getDb(), and each DbException is printed and swallowed, not thrown.
 */
package com.sylefen.saas_reconfiguration.modules.course.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.TextView;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.AppUtils;
import com.sylefen.saas_reconfiguration.commonUtils.DbHelper;
import com.sylefen.saas_reconfiguration.commonUtils.DbUtils2;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.net.ApiClient;
import com.sylefen.saas_reconfiguration.commonUtils.net.PagedJsonCallback;
import com.sylefen.saas_reconfiguration.config.settings.CompanyPrefs;
import com.sylefen.saas_reconfiguration.config.settings.UserPrefs;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageHelper;
import com.sylefen.saas_reconfiguration.modules.course.activity.DisplayHtml5Activity;
import com.sylefen.saas_reconfiguration.modules.course.activity.DisplayHtmlActivity;
import com.sylefen.saas_reconfiguration.modules.course.activity.DisplayImageActivity;
import com.sylefen.saas_reconfiguration.modules.course.activity.ShowImgActivity;
import com.sylefen.saas_reconfiguration.modules.course.activity.ShowVideoActivity;
import com.sylefen.saas_reconfiguration.modules.course.bean.CourseRecordInfoVo;
import com.sylefen.saas_reconfiguration.modules.course.bean.CourseRecordVo;
import com.sylefen.saas_reconfiguration.modules.course.bean.CourseVo;
import com.sylefen.saas_reconfiguration.modules.course.bean.OffLineCoursesVo;
import com.sylefen.saas_reconfiguration.modules.grassroots_star.bean.OffLineLibrary;
import com.sylefen.saas_reconfiguration.modules.grassroots_star.bean.UserOffLineLibrarys;
import com.sylefen.saas_reconfiguration.modules.grassroots_star.offline.OffLineLibrarySyncCallback;
import com.sylefen.saas_reconfiguration.modules.study.bean.CompyVo;
import com.sylefen.saas_reconfiguration.modules.study.bean.CourseItemBean;
import com.sylefen.saas_reconfiguration.statistics.Behavior;
import com.sylefen.saas_reconfiguration.v4.dialog.CheckConfirmDialog;
import com.sylefen.saas_reconfiguration.v4.dialog.CheckConfirmDialog.OnCheckConfirmListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class CourseUtils {
    /**
     * 标记课程资料已阅读
     * 
     * @param courseVo 课程对象
     * @param saveLocal 为 false 时, 上报失败后在本地保存课程对象
     */
    public static void markRead(final CourseVo courseVo, final boolean saveLocal) {
        // The course ID must be a decimal integer string; otherwise Integer.parseInt throws
        // NumberFormatException before anything is logged or sent.
        final int courseId = Integer.parseInt(courseVo.getCourseId());
        DbUtils2.saveBehavior(new Behavior("课程已读接口", String.valueOf(courseId)));
        ApiClient.queryPagedList(Integer.parseInt(courseVo.getCourseId()), new PagedJsonCallback() {

            @Override
            public void onSuccess(String result, int totalCount, String message) {
                // hasReaded is set on both outcomes, so the in-memory course counts as read even
                // when the report fails.
                courseVo.setHasReaded(true);
                DbUtils2.saveBehavior(new Behavior("课程已读接口", ""));
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                DbUtils2.saveBehavior(new Behavior("课程已读接口", "" + errorCode));

                courseVo.setHasReaded(true);

                // With saveLocal false the course object itself is also persisted; with true only
                // the read record below is written.
                if (!saveLocal) {
                    try {
                        DbHelper.getDb().saveOrUpdate(courseVo);
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                }

                CourseRecordInfoVo courseReadVo = new CourseRecordInfoVo();
                courseReadVo.setUserId(UserPrefs.getString4("", ""));
                courseReadVo.setCourseId(courseVo.getCourseId());
                courseReadVo.setReadTime(System.currentTimeMillis() + "");
                // sendState 0 marks the record as unsent, which is the value syncOfflineRecords
                // selects for a later upload.
                courseReadVo.setSendState(0);

                try {
                    DbHelper.getDb().saveOrUpdate(courseReadVo);
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }
        });

        // This runs right after the request is issued and does not depend on its outcome, so local
        // progress becomes finished even if the report fails.
        saveStudyRecord(String.valueOf(courseId));
    }
    
    /** 保存课程学习的本地记录, 显示学习进度 */
    public static void saveStudyRecord(String objectId) {
    	String userId = UserPrefs.getString4("", "");
    	String orgId = CompanyPrefs.getString2("", "");

    	// 检查记录是否存在, 不存在才添加, 并将学习进度设定为已完成
    	try {
    		// The lookup key is objectId, userId and orgId, the same three fields isCourseFinished
    		// queries. A record written here therefore makes that method return true.
    		CourseRecordVo vo = DbHelper.getDb().findFirst(Selector.from(CourseRecordVo.class)
    				.where("objectId", "=", objectId)
    				.and("userId", "=", userId)
    				.and("orgId", "=", orgId));
    		if (vo != null) {
    			// 本地已有记录则不再添加
    			return;
    		}
    	} catch (DbException e) {
    		// If the lookup throws, execution falls through and a record is still created.
    		e.printStackTrace();
    	}
    	
    	CourseRecordVo record = new CourseRecordVo();
    	record.setUserId(userId);
    	record.setOrgId(orgId);
    	record.setObjectId(objectId);
    	// 2: 已完成
    	record.setState(2);
    	try {
    		DbHelper.getDb().saveOrUpdate(record);
    	} catch (DbException e) {
    		e.printStackTrace();
    	}
    }
    
    

    /** 打开播放内容 */
    public static void openResource(Context activity, Map<String, String> map) {

        // Preconditions: map must not be null, and courseId and resType must be non-empty, or the
        // call silently does nothing. resType and fromwhere must parse as integers. The context
        // must be an Activity, because every branch casts it to start the viewer for a result,
        // with fromwhere as the request code.
        if (activity == null || TextUtils.isEmpty(map.get("courseId")) || TextUtils.isEmpty(map.get("resType"))) {
            return;
        }

        if (TextUtils.isEmpty(map.get("coueseTitle"))) {

        }

        // A resource opens only when its type is 8 or its resUrl is non-empty. For example, type 1
        // with an empty resUrl does nothing, while type 8 with an empty resUrl still opens
        // DisplayHtml5Activity.
        if (Integer.parseInt(map.get("resType")) == 8 || !TextUtils.isEmpty(map.get("resUrl"))) {
            Intent intent = new Intent();
            // These three extras go to every viewer; the title is read from the key coueseTitle,
            // spelled exactly so.
            intent.putExtra("courseId", map.get("courseId"));
            intent.putExtra("title", map.get("coueseTitle"));
            intent.putExtra("fromwhere", map.get("fromwhere"));
            switch (Integer.parseInt(map.get("resType"))) {
                case 1:// 视频类型
                    intent.putExtra("resUrl", map.get("resUrl"));
                    intent.putExtra("watermark", true);
                    intent.setClass(activity, ShowVideoActivity.class);
                    ((Activity) activity).startActivityForResult(intent, Integer.parseInt(map.get("fromwhere")));
                    break;
                case 2:// 图片类型
                    intent.putExtra("resUrl", map.get("resUrl"));
                    intent.putExtra("watermark", true);
                    intent.setClass(activity, ShowImgActivity.class);
                    ((Activity) activity).startActivityForResult(intent, Integer.parseInt(map.get("fromwhere")));
                    break;
                // Types 3 and 4 share DisplayImageActivity, which also receives the pages and
                // resType extras.
                case 3:
                case 4:
                    intent.putExtra("resUrl", map.get("resUrl"));
                    intent.putExtra("resType", map.get("resType"));
                    intent.putExtra("pages", map.get("pages"));
                    intent.putExtra("watermark", true);
                    intent.setClass(activity, DisplayImageActivity.class);
                    ((Activity) activity).startActivityForResult(intent, Integer.parseInt(map.get("fromwhere")));
                    break;
                case 5:// web类型
                    // The page URL is built from the base and the page name: a resUrl of base with
                    // a resName of intro becomes base/intro.html.
                    intent.putExtra("resUrl", map.get("resUrl") + "/" + map.get("resName") + ".html");
                    intent.putExtra("resType", map.get("resType"));
                    intent.putExtra("watermark", true);
                    intent.setClass(activity, DisplayHtmlActivity.class);
                    ((Activity) activity).startActivityForResult(intent, Integer.parseInt(map.get("fromwhere")));
                    break;
                // Type 6 uses the same viewer as type 5 but passes resUrl unchanged.
                case 6:
                    intent.putExtra("resUrl", map.get("resUrl"));
                    intent.putExtra("resType", map.get("resType"));
                    intent.putExtra("watermark", true);
                    intent.setClass(activity, DisplayHtmlActivity.class);
                    ((Activity) activity).startActivityForResult(intent, Integer.parseInt(map.get("fromwhere")));
                    break;
                case 8:// html5类型
                    intent.putExtra("resUrl", map.get("resUrl"));
                    intent.putExtra("watermark", true);
                    intent.setClass(activity, DisplayHtml5Activity.class);
                    ((Activity) activity).startActivityForResult(intent, Integer.parseInt(map.get("fromwhere")));
                    break;
                // Any other type, such as 7 with a non-empty resUrl, only shows a toast.
                default:
                    MessageHelper.showToast(activity, activity.getString(R.string.courseUtil_noCourse));
                    break;
            }
        }
    }

    /**
     * <p>
     * Description:获取课程是否为已学完状态
     * </p>
     */
    public static boolean isCourseFinished(String userId, String orgId, String objectId) {
        // Returns false when no record matches, when the record's state is not 2 (the finished
        // value written by saveStudyRecord), or when the query throws.
        boolean bl = false;
        try {
            CourseRecordVo courseRecordVo = DbHelper.getDb().findFirst(Selector.from(CourseRecordVo.class).where("userId", "=", userId)
                    .and("orgId", "=", orgId).and("objectId", "=", objectId));
            if (courseRecordVo != null && courseRecordVo.getState() == 2) {
                bl = true;
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return bl;
    }

    /**
     * <p> description:拼接标签栏并显示 </p>
     */
    public static void showCompetencies(TextView tv, CourseVo cou) {
        // The column name comes first, then each competency name in list order, with empty names
        // dropped. For column A and competencies B, empty and C, the text is A, B and C joined in
        // that order.
        List<String> list = new ArrayList<String>();
        String columnName = cou.getColumnName();
        if (!TextUtils.isEmpty(columnName)) {
            list.add(columnName);
        }
        List<CompyVo> compyVoLs = cou.getCompyVoLs();
        if (compyVoLs != null) {
            for (CompyVo compyVo : compyVoLs) {
                if (!TextUtils.isEmpty(compyVo.getCompetencyName())) {
                    list.add(compyVo.getCompetencyName());
                }
            }
        }
        StringBuilder comStr = new StringBuilder();
        int size = list.size();
        for (int i = 0; i < size; i++) {
            comStr.append(list.get(i));
            // The separator goes only between items, never after the last one; an empty list sets
            // empty text.
            if (i < size - 1) {
                comStr.append("");
            }
        }
        tv.setText(comStr.toString());
    }

    /**
     * <p> description:拼接收藏标签栏并显示 </p>
     */
    public static void showCompetencies(TextView tv, CourseItemBean cou) {
        // Same assembly as the CourseVo overload, applied to a collected course item.
        List<String> list = new ArrayList<String>();
        String columnName = cou.getColumnName();
        if (!TextUtils.isEmpty(columnName)) {
            list.add(columnName);
        }

        List<CompyVo> compyVoLs = cou.getCompyVoLs();
        if (compyVoLs != null) {
            for (CompyVo compyVo : compyVoLs) {
                if (!TextUtils.isEmpty(compyVo.getCompetencyName())) {
                    list.add(compyVo.getCompetencyName());
                }
            }
        }

        StringBuilder comStr = new StringBuilder();
        int size = list.size();
        for (int i = 0; i < size; i++) {
            comStr.append(list.get(i));
            if (i < size - 1) {
                comStr.append("");
            }
        }
        tv.setText(comStr.toString());
    }

    /**
     * <p> description:退出阅读课程的对话框 </p>
     * @param con 上下文
     * @param onCheckConfirmListener 回调
     */
    public static void confirmExit(Context con, OnCheckConfirmListener onCheckConfirmListener) {
    	// checkText is assigned after construction and before show(), and the caller's listener is
    	// passed to the dialog unchanged.
    	CheckConfirmDialog ccd = new CheckConfirmDialog(con, "", "当前课程尚未学完，确定退出吗？", onCheckConfirmListener);
    	ccd.checkText = "今天不再提醒";
    	ccd.show();
    }

    public static void confirmExitWithQuiz(Context con, OnCheckConfirmListener onCheckConfirmListener) {
    	// Same dialog as confirmExit, but the message also says the exercises were not passed and
    	// is split over two lines by the newline.
    	CheckConfirmDialog ccd = new CheckConfirmDialog(con, "", "当前课程尚未学完（习题未通过）\n确定退出吗？", onCheckConfirmListener);
    	ccd.checkText = "今天不再提醒";
    	ccd.show();
    }

    /** 获取当前组织ID, 为空时返回空字符串 */
    public static String getCurrentOrgId() {
        // Returns the preference value when it is non-empty and an empty string otherwise. A null
        // value also becomes an empty string, because TextUtils.isEmpty treats null as empty.
        return TextUtils.isEmpty(CompanyPrefs.getString2("", ""))
                ? ""
                : CompanyPrefs.getString2("", "");
    }

    /**
     * <p> description:同步离线数据到服务器 </p>
     */
    public static void syncOfflineRecords() {
        // Without a network connection, nothing is read or changed.
        if (!AppUtils.isNetworkAvailable()) {
            return;
        }
        try {
            // Course read rows are selected by sendState 0 alone, for every user, while the
            // library rows below are also limited to the current user.
            List<CourseRecordInfoVo> listCourseRecordInfoVo = DbHelper.getDb().findAll(
                    Selector.from(CourseRecordInfoVo.class).where("sendState", "=", 0));

            List<OffLineLibrary> listOffLineLibrary = DbHelper.getDb().findAll(
                    Selector.from(OffLineLibrary.class).where("sendState", "=", 0).and("userId", "=", UserPrefs.getString4("", "")));

            if (!AppUtils.isCollectionEmpty(listCourseRecordInfoVo)) {
                for (int i = 0; i < listCourseRecordInfoVo.size(); i++) {
                    // Rows are switched to sendState 1 and saved before the upload, so a second
                    // call while this upload is pending does not pick them up again.
                    // OfflineSyncCallback deletes them when the response flag is true and sets
                    // them back to 0 on failure.
                    listCourseRecordInfoVo.get(i).setSendState(1);
                }
                try {
                    DbHelper.getDb().saveOrUpdateAll(listCourseRecordInfoVo);
                } catch (DbException e) {
                    e.printStackTrace();
                }
                OffLineCoursesVo offLineCoursesVo = new OffLineCoursesVo();
                offLineCoursesVo.setOffLineCourses(listCourseRecordInfoVo);
                String json = JsonUtils.toJson2(offLineCoursesVo);
                // The callback keeps the same list objects, so its delete or reset applies to
                // exactly the rows that were sent.
                OfflineSyncCallback offlineCallBack = new OfflineSyncCallback(listCourseRecordInfoVo);
                DbUtils2.saveBehavior(new Behavior("课程离线已读接口", ""));
                ApiClient.queryByDeviceColumn(json, offlineCallBack);
            }

            if (!AppUtils.isCollectionEmpty(listOffLineLibrary)) {
                for (int i = 0; i < listOffLineLibrary.size(); i++) {
                    listOffLineLibrary.get(i).setSendState(1);
                }

                try {
                    DbHelper.getDb().saveOrUpdateAll(listOffLineLibrary);
                } catch (DbException e) {
                    e.printStackTrace();
                }

                UserOffLineLibrarys libs = new UserOffLineLibrarys();
                // UserOffLineLibrarys takes an array, so the list is copied element by element in
                // the same order.
                OffLineLibrary[] alibs = new OffLineLibrary[listOffLineLibrary.size()];
                for (int i = 0; i < listOffLineLibrary.size(); i++) {
                    alibs[i] = listOffLineLibrary.get(i);
                }

                libs.setOffLineLibrarys(alibs);

                OffLineLibrarySyncCallback offLineLibrarySyncCallback = new OffLineLibrarySyncCallback(listOffLineLibrary);
                DbUtils2.saveBehavior(new Behavior("资料离线已读接口", String.valueOf(libs)));
                ApiClient.uploadOfflineLibrary(libs, offLineLibrarySyncCallback);
            }
        } catch (DbException e) {
            // Both queries run before any row is marked, so a failure in either one ends the sync
            // with nothing changed.
            e.printStackTrace();
        }
    }
}
