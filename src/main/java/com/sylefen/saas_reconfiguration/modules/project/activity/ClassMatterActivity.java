/*
 * Lists every matter of one class, ten per page, filtered by an event type chosen in a horizontal
 * picker. loadData fetches the types, puts a "全部" entry with id -1 first and selects the type
 * passed in by start; loadMatters then fetches pages using pageNo, which resetPageNo and failed
 * requests adjust. Rows are bound and acted on through ProjectClassActivity's shared helpers, and
 * a RefreshEvent with refresh set restarts from page one.
 */
package com.sylefen.saas_reconfiguration.modules.project.activity;

import android.content.Context;
import android.content.Intent;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.net.ApiClient;
import com.sylefen.saas_reconfiguration.commonUtils.net.PagedJsonCallback;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.CommonAdapter;
import com.sylefen.saas_reconfiguration.modules.base.view.xListView.XListView;
import com.sylefen.saas_reconfiguration.modules.project.bean.ClassEventDefineVo;
import com.sylefen.saas_reconfiguration.modules.project.bean.ClassEventRefVo;
import com.sylefen.saas_reconfiguration.modules.project.event.RefreshEvent;
import com.sylefen.saas_reconfiguration.v4.view.V4_HeaderView;
import com.sylefen.saas_reconfiguration.v4.view.V4_HorizontalPickerView_Second;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;

/**
 * 班级全部事项：按事项类型分页列出，事项上可签到或进入学习资源。
 */
public class ClassMatterActivity extends BaseActivity {

    /**
     * A reply of at least PAGE_SIZE rows keeps load-more on; e.g. 10 rows allow another page, 7
     * rows mark the last one.
     */
    private static final int PAGE_SIZE = 10;

    @BindView(id = R.id.mHeader) private V4_HeaderView header;
    @BindView(id = R.id.mPickerView) private V4_HorizontalPickerView_Second pickerView;
    @BindView(id = R.id.mListView) private XListView listView;

    /**
     * Read from the intent, defaulting to 0; passed to every request.
     */
    long classId;
    /**
     * Type filter sent with each page request; -1 matches the "全部" entry.
     */
    long eventDefineId = -1L;
    /** 第 0 项为“全部”(-1) */
    List<ClassEventDefineVo> eventDefineList = new ArrayList<>();
    /** 下一次选中类型时即使类型未变也重新加载 */
    boolean forceReload;
    /**
     * 1-based page for the next request; page 1 replaces the list instead of appending.
     */
    int pageNo = 1;
    private List<ClassEventRefVo> matters = new ArrayList<>();
    private MatterAdapter adapter;

    /**
     * Extra keys here must match those read in readIntent.
     */
    public static void start(Context context, long classId, long eventDefineId) {
        Intent intent = new Intent(context, ClassMatterActivity.class);
        intent.putExtra("classId", classId);
        intent.putExtra("eventDefineId", eventDefineId);
        context.startActivity(intent);
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.class_matter_activity);
    }

    @Override
    public void readIntent() {
        classId = getIntent().getLongExtra("classId", 0);
        // A missing extra falls back to -1, so the screen opens on "全部".
        eventDefineId = getIntent().getLongExtra("eventDefineId", -1L);
        // Registered here and unregistered in onDestroy so RefreshEvent reaches onEventMainThread
        // only while the screen exists.
        EventBus.getDefault().register(this);
        header.setTitleAndListener("班级事项", new MatterHeaderListener(this));
        pickerView.setOnItemClickListener(new MatterItemClickListener(this));
        adapter = new MatterAdapter(this, matters);
        listView.setAdapter(adapter);
        // Load-more stays off until a first full page arrives.
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(new MatterRefreshListener(this));
    }

    /** 先加载事项类型，再选中进入时的类型（强制加载第一页） */
    @Override
    public void loadData() {
        showLoading();
        // Passes null where the home screen passes the selected date.
        ApiClient.queryClassEventRefList(classId, null, null, new PagedJsonCallback() {
            @Override
            public void onSuccess(String result, int count, String msg) {
                eventDefineList.clear();
                eventDefineList.add(new ClassEventDefineVo(-1L, "全部"));
                eventDefineList.addAll(JsonUtils.fromJsonArray(result, ClassEventDefineVo[].class));
                int selected = 0;
                // If no type id matches the one passed in, selected stays 0 and the picker lands
                // on "全部"; with duplicate ids the last match wins.
                for (int i = 0; i < eventDefineList.size(); i++) {
                    pickerView.addItem(eventDefineList.get(i).getEventName());
                    if (eventDefineList.get(i).getEventDefineId() == eventDefineId) {
                        selected = i;
                    }
                }
                // The loading indicator is left up here; finishList dismisses it once matters
                // arrive.
                forceReload = true;
                pickerView.selectItem(selected, true);
            }

            @Override
            public void onFailure(int code, String msg) {
                dismissLoading();
                ProjectClassActivity.showErrorToast(ClassMatterActivity.this, msg);
            }
        });
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /** 扫码签到等处签到成功后从第一页重新加载 */
    public void onEventMainThread(RefreshEvent event) {
        if (event.refresh) {
            resetPageNo(this);
            loadMatters();
        }
    }

    final void loadMatters() {
        ApiClient.queryClassEventList(classId, null, null, -1L, eventDefineId, 2, pageNo, PAGE_SIZE, new PagedJsonCallback() {
            @Override
            public void onSuccess(String result, int count, String msg) {
                // Page 1 replaces the rows, so a refresh does not duplicate them.
                if (pageNo == 1) {
                    matters.clear();
                }
                List<ClassEventRefVo> list = JsonUtils.fromJsonArray(result, ClassEventRefVo[].class);
                listView.setPullLoadEnable(list.size() >= PAGE_SIZE);
                matters.addAll(list);
                adapter.notifyDataSetChanged();
                finishList();
            }

            @Override
            public void onFailure(int code, String msg) {
                // Steps pageNo back, never below 1, so a failed page is not counted as loaded.
                if (pageNo > 1) {
                    pageNo--;
                }
                finishList();
                ProjectClassActivity.showErrorToast(ClassMatterActivity.this, msg);
            }
        });
    }

    private void finishList() {
        listView.stopRefresh();
        listView.stopLoadMore();
        dismissLoading();
        // An empty list shows the no-data image as background.
        listView.setBackgroundResource(matters.isEmpty() ? R.drawable.v4_pic_default_img_null_date : R.drawable.none);
    }

    static void resetPageNo(ClassMatterActivity activity) {
        activity.pageNo = 1;
    }

    /** 事项列表：行与首页相同；签到事项就地签到，成功后该行标为已签到 */
    static final class MatterAdapter extends CommonAdapter<ClassEventRefVo> {
        final ClassMatterActivity activity;

        MatterAdapter(ClassMatterActivity activity, List<ClassEventRefVo> list) {
            super(activity, list, R.layout.lv_class_event_item);
            this.activity = activity;
        }

        @Override
        protected void convert(ViewHolder holder, final ClassEventRefVo ref, final int position) {
            ProjectClassActivity.bindEventRow(holder, ref);
            holder.itemView.setOnClickListener(v -> {
                // Sign-in rows go through ProjectClassActivity.signIn with a callback that marks
                // this position signed; other rows open resources when the event code has them,
                // else a toast.
                if (ClassEventRefVo.CODE_SIGN.equals(ref.getEventCode())) {
                    ProjectClassActivity.signIn(activity, activity.classId, ref,
                            new MatterAdapterCallback(this, position, ref.getEventObjId()), new MatterSignTipListener(this));
                } else if (!ProjectClassActivity.openEventResources(activity, activity.classId, ref)) {
                    ProjectClassActivity.showToast(activity, "暂不支持该操作");
                }
            });
        }
    }
}
