/*
 * Drives the class home screen through a chain of requests: loadData fetches marked dates,
 * ActiveDatesCallback hands them to refreshStates, which draws the calendar and calls loadCourses;
 * DateCoursesCallback then calls showCourseFilter, which fetches the day's event types and finally
 * loadEvents. selectedDate, selectedCourseId and selectedEventDefineId are the shared filter state
 * every events request reads, and the listeners in this package change them and restart the chain
 * from the right point. The static sign-in, row-binding and resource helpers are also used by
 * ClassMatterActivity, so changes to them affect both screens.
 */
package com.sylefen.saas_reconfiguration.modules.project.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.AppUtils;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.TimeUtils;
import com.sylefen.saas_reconfiguration.commonUtils.net.ApiClient;
import com.sylefen.saas_reconfiguration.commonUtils.net.PagedJsonCallback;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.CommonAdapter;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageHelper;
import com.sylefen.saas_reconfiguration.modules.base.view.ListPopupMenu;
import com.sylefen.saas_reconfiguration.modules.project.bean.ClassCourseVo;
import com.sylefen.saas_reconfiguration.modules.project.bean.ClassEventDefineVo;
import com.sylefen.saas_reconfiguration.modules.project.bean.ClassEventRefVo;
import com.sylefen.saas_reconfiguration.modules.project.bean.ClassSignMacVo;
import com.sylefen.saas_reconfiguration.modules.project.dialog.SignTipDialog;
import com.sylefen.saas_reconfiguration.modules.project.event.RefreshEvent;
import com.sylefen.saas_reconfiguration.modules.project.view.CalendarView;
import com.sylefen.saas_reconfiguration.v4.view.V4_HeaderView;
import com.sylefen.saas_reconfiguration.v4.view.V4_HorizontalPickerView_Second;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.kymjs.kjframe.ui.BindView;

/**
 * 项目班首页：日历上标出有活动的日期，按日期、课程和事项类型列出班级事项，事项上可签到或进入学习资源；
 * 顶部入口通往班级通知、互动、统计和全部事项。
 */
public class ProjectClassActivity extends BaseActivity {

    /** 事项资源列表（ClassTaskListActivity）的 eventType：事项成果下的资源 */
    static final int EVENT_RES_TYPE = 1;

    @BindView(id = R.id.mHeader) private V4_HeaderView header;
    @BindView(id = R.id.mTvNotice, click = true) private TextView noticeEntry;
    @BindView(id = R.id.mTvInteractive, click = true) private TextView interactiveEntry;
    @BindView(id = R.id.mTvStatistics, click = true) private TextView statisticsEntry;
    @BindView(id = R.id.mTvMatter, click = true) private TextView matterEntry;
    @BindView(id = R.id.mTvYear) TextView yearText;
    @BindView(id = R.id.mCalendarView) CalendarView calendarView;
    @BindView(id = R.id.mTvCourseFilter, click = true) TextView courseFilterText;
    @BindView(id = R.id.mPickerView) V4_HorizontalPickerView_Second pickerView;
    @BindView(id = R.id.mListView) ListView listView;

    /**
     * Read from the intent with a default of 0 and sent with every request.
     */
    long classId;
    String className;
    /** 日历上标记的活动日期（yyyyMMdd） */
    List<String> stateNames;
    /**
     * Starts as the current moment, so the first load shows today; requests send it formatted as
     * yyyyMMdd.
     */
    DateTime selectedDate = new DateTime();
    /** 所选日期的课程；换日期时置空 */
    List<ClassCourseVo> courses;
    /**
     * -1 stands for the "全部" course entry in pickCourse.
     */
    long selectedCourseId = -1L;
    /** 所选日期的事项类型，第 0 项为“全部”(-1) */
    List<ClassEventDefineVo> eventDefines = new ArrayList<>();
    /**
     * -1 matches the "全部" entry at index 0 of eventDefines.
     */
    long selectedEventDefineId = -1L;
    /**
     * Backing list of eventAdapter: updates clear and refill this same list and then notify the
     * adapter.
     */
    List<ClassEventRefVo> eventRefs = new ArrayList<>();
    CommonAdapter eventAdapter;

    public static void start(Context context, long classId, String className) {
        Intent intent = new Intent(context, ProjectClassActivity.class);
        intent.putExtra("classId", classId);
        intent.putExtra("className", className);
        context.startActivity(intent);
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.project_class_activity);
    }

    @Override
    public void readIntent() {
        // Extra keys match those set in start.
        classId = getIntent().getLongExtra("classId", 0);
        className = getIntent().getStringExtra("className");
        // Unregistered in onDestroy, so RefreshEvent is delivered only while the screen exists.
        EventBus.getDefault().register(this);
        header.setTitleWithRightText(className, "简介", new V4_HeaderView.OnHeaderClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {
                ProjectClassInfoActivity.start(context, classId);
            }
        });
        pickerView.setOnItemClickListener(new EventDefineClickListener(this));
        // One handler serves every row; bind is called on each convert because list rows are
        // recycled.
        final ActionHandler handler = new ActionHandler(this);
        eventAdapter = new CommonAdapter(context, eventRefs, R.layout.lv_class_event_item) {
            @Override
            protected void convert(ViewHolder holder, Object item, int position) {
                bindEventRow(holder, (ClassEventRefVo) item);
                handler.bind(holder.itemView, (ClassEventRefVo) item, position);
            }
        };
        listView.setAdapter(eventAdapter);
    }

    @Override
    public void loadData() {
        // Each failure callback in the chain dismisses it; success ends in loadEvents'
        // finishLoading.
        showLoading();
        ApiClient.queryClassActiveDate(classId, new ActiveDatesCallback(this));
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /** 扫码签到等处签到成功后刷新当天事项 */
    public void onEventMainThread(RefreshEvent event) {
        // Only the events are reloaded; dates, courses and types stay as they are.
        if (event.refresh) {
            showLoading();
            reloadEventRefs(this);
            loadEvents();
        }
    }

    @Override
    public void widgetClick(View v) {
        int id = v.getId();
        if (id == R.id.mTvNotice) {
            ClassNotificationActivity.start(context, classId);
        } else if (id == R.id.mTvInteractive) {
            ClassInteractiveActivity.start(context, classId);
        } else if (id == R.id.mTvStatistics) {
            ClassStatisticalListActivity.start(context, classId);
        } else if (id == R.id.mTvMatter) {
            // Passes the current type so the all-matters screen opens on it; -1 opens on "全部".
            ClassMatterActivity.start(context, classId, selectedEventDefineId);
        } else if (id == R.id.mTvCourseFilter) {
            pickCourse();
        }
    }

    /** 标记日期到达后：画日历并加载所选日期的课程 */
    static void refreshStates(ProjectClassActivity activity) {
        activity.calendarView.setData(activity.selectedDate, activity.stateNames, new CalendarDateListener(activity));
        activity.yearText.setText(activity.selectedDate.toString("yyyy年MM月"));
        // Courses for selectedDate are loaded next; DateCoursesCallback continues the chain.
        activity.loadCourses();
    }

    final void loadCourses() {
        ApiClient.queryClassDateCourse(classId, selectedDate.toString("yyyyMMdd"), new DateCoursesCallback(this));
    }

    /** 课程到达后：显示课程筛选，再加载当天的事项类型和事项 */
    final void showCourseFilter() {
        // Hidden when the day has no courses (null or empty), matching pickCourse's early return.
        courseFilterText.setVisibility(AppUtils.isCollectionEmpty(courses) ? View.GONE : View.VISIBLE);
        // Shown again because DateCoursesCallback dismissed it before calling here.
        showLoading();
        ApiClient.queryClassEventRefList(classId, selectedDate.toString("yyyyMMdd"), null, new PagedJsonCallback() {
            @Override
            public void onSuccess(String result, int count, String msg) {
                eventDefines.clear();
                // "全部" goes first so picker index i and eventDefines index i refer to the same
                // type, which EventDefineClickListener relies on.
                eventDefines.add(new ClassEventDefineVo(-1L, "全部"));
                eventDefines.addAll(JsonUtils.fromJsonArray(result, ClassEventDefineVo[].class));
                pickerView.clearItems();
                for (ClassEventDefineVo define : eventDefines) {
                    pickerView.addItem(define.getEventName());
                }
                // selectedEventDefineId is not changed here; it was reset to -1 by
                // CalendarDateListener on a date change, or is still -1 on the first load.
                pickerView.selectItem(0, false);
                loadEvents();
            }

            @Override
            public void onFailure(int code, String msg) {
                showErrorToast(ProjectClassActivity.this, msg);
                finishLoading();
            }
        });
    }

    /** 按所选日期、课程和事项类型加载事项 */
    final void loadEvents() {
        // Sends the current date, course and type, asking for page 1 with 100 rows; there is no
        // further paging on this screen.
        ApiClient.queryClassEventList(classId, selectedDate.toString("yyyyMMdd"), null, selectedCourseId,
                selectedEventDefineId, 1, 1, 100, new PagedJsonCallback() {
            @Override
            public void onSuccess(String result, int count, String msg) {
                // Replaces the rows rather than appending, since each call is a fresh query.
                eventRefs.clear();
                eventRefs.addAll(JsonUtils.fromJsonArray(result, ClassEventRefVo[].class));
                eventAdapter.notifyDataSetChanged();
                // An empty result shows the no-data image behind the list.
                listView.setBackgroundResource(eventRefs.isEmpty() ? R.drawable.v4_pic_default_img_null_date : R.drawable.none);
                finishLoading();
            }

            @Override
            public void onFailure(int code, String msg) {
                showErrorToast(ProjectClassActivity.this, msg);
                finishLoading();
            }
        });
    }

    private void pickCourse() {
        // Nothing to pick when the day has no courses.
        if (AppUtils.isCollectionEmpty(courses)) {
            return;
        }
        final List<String> names = new ArrayList<>();
        names.add("全部");
        for (ClassCourseVo course : courses) {
            names.add(course.getName());
        }
        final ListPopupMenu menu = new ListPopupMenu(this, names);
        menu.setItemClickListener((parent, view, position, id) -> {
            menu.dismiss();
            // Menu index 0 is "全部" (-1); other indexes are shifted by one, e.g. position 2 picks
            // courses.get(1).
            long courseId = position == 0 ? -1L : courses.get(position - 1).getCourseId();
            // Picking the current course only closes the menu; a new course keeps the chosen event
            // type.
            if (courseId != selectedCourseId) {
                selectedCourseId = courseId;
                courseFilterText.setText(names.get(position));
                showLoading();
                reloadEventRefs(this);
                loadEvents();
            }
        });
        menu.setCancelListener(v -> menu.dismiss());
        menu.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    final void finishLoading() {
        dismissLoading();
    }

    static void reloadEventRefs(ProjectClassActivity activity) {
        activity.eventRefs.clear();
        // Notifying right after clearing removes stale rows from view while the next request runs.
        activity.eventAdapter.notifyDataSetChanged();
    }

    /** 换日期时清掉属于旧日期的事项类型和事项 */
    static void resetFilters(ProjectClassActivity activity) {
        activity.eventDefines.clear();
        activity.pickerView.clearItems();
        reloadEventRefs(activity);
    }

    /**
     * Resends a failed sign-in from EventSignCallback's dialog with a fresh callback for the same
     * row.
     */
    static void retrySignIn(ProjectClassActivity activity, long refId, int position) {
        activity.showLoading();
        EventSignCallback callback = new EventSignCallback(activity, position, refId);
        // The WiFi path is used only while the row at position is still the same event and still
        // requires WiFi; a changed or shorter list falls back to the plain sign-in.
        if (position >= 0 && position < activity.eventRefs.size()
                && activity.eventRefs.get(position).getEventObjId() == refId
                && activity.eventRefs.get(position).getWifiFlag() == 1) {
            // The current BSSID is sent without the MAC list match that signIn performs.
            ApiClient.signInByWifi(activity.classId, refId, AppUtils.getWifiBssid(), callback);
        } else {
            ApiClient.signInClass(activity.classId, refId, callback);
        }
    }

    static void showToast(Context context, String message) {
        MessageHelper.showToast(context, message);
    }

    static void showErrorToast(Context context, String message) {
        // TextUtils.isEmpty is true for null too, so a missing server message becomes the generic
        // retry text.
        MessageHelper.showToast(context, TextUtils.isEmpty(message) ? "加载失败，请重试" : message);
    }

    /** 事项行（首页与全部事项共用）：名称、类型、时间、完成状态 */
    static void bindEventRow(CommonAdapter.ViewHolder holder, ClassEventRefVo ref) {
        // The title falls back to the event name when the object name is empty.
        holder.setText(R.id.mTvTitle, TextUtils.isEmpty(ref.getEventObjName()) ? ref.getEventName() : ref.getEventObjName());
        holder.setText(R.id.mTvType, ref.getEventName());
        holder.setText(R.id.mTvTime, TimeUtils.formatDateTime(ref.getBeginTime()) + " - " + TimeUtils.formatDateTime(ref.getEndTime()));
        holder.setText(R.id.mTvCourse, ref.getCourseName());
        // Sign events use sign-in wording; others use completion wording.
        String[] states = ClassEventRefVo.CODE_SIGN.equals(ref.getEventCode())
                ? new String[]{"未开始", "未签到", "已签到"} : new String[]{"未开始", "未完成", "已完成"};
        // finishFlag is clamped into 0..2 before indexing, e.g. -1 shows "未开始" and 5 shows the
        // last state; the flag 2 set after a sign-in shows "已签到".
        holder.setText(R.id.mTvState, states[Math.max(0, Math.min(2, ref.getFinishFlag()))]);
    }

    /** 有学习资源的事项（准备、作业、考试、调查）进入资源列表 */
    static boolean openEventResources(BaseActivity activity, long classId, ClassEventRefVo ref) {
        String code = ref.getEventCode();
        // Only these four codes open resources; the return value tells callers whether to show the
        // unsupported message.
        if (ClassEventRefVo.CODE_PREPARE.equals(code) || ClassEventRefVo.CODE_HOMEWORK.equals(code)
                || ClassEventRefVo.CODE_EXAM.equals(code) || ClassEventRefVo.CODE_SURVEY.equals(code)) {
            // Passes the event object id and EVENT_RES_TYPE to the resource list.
            ClassTaskListActivity.start(activity, classId, ref.getEventName(), ref.getEventObjId(), EVENT_RES_TYPE);
            return true;
        }
        return false;
    }

    /**
     * 签到事项：已签到或不在可签到时间时提示；要求 WiFi 签到时须连着事项配置的 WiFi（否则提示去连接或扫码），
     * 否则直接签到。signId 为事项成果 id。
     */
    static void signIn(BaseActivity activity, long classId, ClassEventRefVo ref, PagedJsonCallback callback,
                       SignTipDialog.SignTipListener tipListener) {
        // Checks run in order: already signed, then outside the entry window, then the WiFi
        // requirement.
        if (ref.getFinishFlag() == ClassEventRefVo.FINISHED_STATE_YES) {
            showToast(activity, "已签到");
        } else if (ref.getCanEntryFlag() != 1) {
            showToast(activity, "当前不在签到时间内");
        } else if (ref.getWifiFlag() == 1) {
            String mac = AppUtils.getWifiBssid();
            boolean onWifi = false;
            // A null MAC list leaves onWifi false, so the tip dialog appears.
            if (ref.getMacList() != null) {
                for (ClassSignMacVo macVo : ref.getMacList()) {
                    // Any one matching MAC is enough; the loop keeps the true once found.
                    onWifi |= AppUtils.equalsSafe(macVo.getMacAddress(), mac);
                }
            }
            if (onWifi) {
                // Loading is shown only when a request is sent; the shown callbacks dismiss it in
                // both outcomes.
                activity.showLoading();
                ApiClient.signInByWifi(classId, ref.getEventObjId(), mac, callback);
            } else {
                // Off the configured WiFi, the tip listener decides between WiFi settings and the
                // scanner.
                new SignTipDialog(activity, tipListener).show();
            }
        } else {
            activity.showLoading();
            ApiClient.signInClass(classId, ref.getEventObjId(), callback);
        }
    }

    /** 首页事项行的点击：签到、进入资源，其余提示暂不支持 */
    static final class ActionHandler {
        final ProjectClassActivity activity;

        ActionHandler(ProjectClassActivity activity) {
            this.activity = activity;
        }

        final void bind(View view, final ClassEventRefVo ref, final int position) {
            // Sign rows get a fresh EventSignCallback bound to this row's position and event
            // object id.
            if (ClassEventRefVo.CODE_SIGN.equals(ref.getEventCode())) {
                view.setOnClickListener(v -> signIn(activity, activity.classId, ref,
                        new EventSignCallback(activity, position, ref.getEventObjId()), new EventSignTipListener(activity)));
            } else {
                final View.OnClickListener unsupported = new UnsupportedActionListener(this);
                // Other rows open resources when the code supports it and otherwise hand the click
                // to the unsupported listener.
                view.setOnClickListener(v -> {
                    if (!openEventResources(activity, activity.classId, ref)) {
                        unsupported.onClick(v);
                    }
                });
            }
        }
    }
}
