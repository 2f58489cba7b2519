/*
 * Runs the app's main screen: it builds a bottom tab bar from a string of tab codes and swaps the
 * matching fragments in and out of one frame when a tab is tapped. On creation it also starts
 * several requests: seeding local course records, fetching the organisation's device config,
 * loading the class Wi-Fi sign-in list and checking the daily points result. The device config
 * decides whether beacon ranging runs, through the Bluetooth check. A Handler repeats the config
 * query every eight hours, and an Rx timer re-polls the sign-in list. Notice events and cached
 * notices toggle a dot on the company tab, and onDestroy undoes what onCreate registered.
 */
package com.sylefen.saas_reconfiguration.modules.home.activity;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.exception.DbException;
import com.litesuits.orm.LiteOrm;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.JPush.JPushReceiverActivity;
import com.sylefen.saas_reconfiguration.JPush.bean.MyNoticeMessageVo;
import com.sylefen.saas_reconfiguration.JPush.event.NoticeListEvent;
import com.sylefen.saas_reconfiguration.commonUtils.AppUtils;
import com.sylefen.saas_reconfiguration.commonUtils.DbHelper;
import com.sylefen.saas_reconfiguration.commonUtils.DbUtils2;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.ThemeUtils;
import com.sylefen.saas_reconfiguration.commonUtils.net.ApiClient;
import com.sylefen.saas_reconfiguration.commonUtils.net.JsonCallback;
import com.sylefen.saas_reconfiguration.commonUtils.net.PagedJsonCallback;
import com.sylefen.saas_reconfiguration.config.settings.CompanyPrefs;
import com.sylefen.saas_reconfiguration.config.settings.ModulePrefs;
import com.sylefen.saas_reconfiguration.config.settings.UserPrefs;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.BaseRequestFragment;
import com.sylefen.saas_reconfiguration.modules.base.SaasApplication;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageHelper;
import com.sylefen.saas_reconfiguration.modules.base.bean.OrgConfigVo;
import com.sylefen.saas_reconfiguration.modules.base.bean.OrgDeviceVo;
import com.sylefen.saas_reconfiguration.modules.course.bean.CourseRecordVo;
import com.sylefen.saas_reconfiguration.modules.course.helper.CourseUtils;
import com.sylefen.saas_reconfiguration.modules.home.study.CircleListFragment;
import com.sylefen.saas_reconfiguration.modules.home.study.HomeCompanyFragment;
import com.sylefen.saas_reconfiguration.modules.home.study.HomeMineFragment;
import com.sylefen.saas_reconfiguration.modules.home.study.HomeServiceFragment;
import com.sylefen.saas_reconfiguration.modules.home.study.HomeStudyFragment;
import com.sylefen.saas_reconfiguration.modules.home.study.ShowBackFragment;
import com.sylefen.saas_reconfiguration.modules.home.util.HomeUtils;
import com.sylefen.saas_reconfiguration.modules.project.bean.ClassSignWifiVo;
import com.sylefen.saas_reconfiguration.modules.project.dialog.WifiCheckInDialog;
import com.sylefen.saas_reconfiguration.modules.study.bean.MyIntegralVo;
import com.sylefen.saas_reconfiguration.modules.study.dailyscore.DailyScoreDialog;
import com.sylefen.saas_reconfiguration.modules.usercenter.download.DownloadService;
import com.sylefen.saas_reconfiguration.v4.dialog.CheckConfirmDialog;

import de.greenrobot.event.EventBus;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeActivity extends BaseActivity {

    /**
     * Set true in onCreate and false in onDestroy. It is static so other code can read it without
     * holding the activity.
     */
    public static boolean isActive  = false;
    /**
     * Filled by setupTabs only for recognised tab codes, in code order. Stays null when the code
     * string is empty.
     */
    private               List<BaseRequestFragment> fragments;
    private               List<View>                tabLayouts;
    private               List<ImageView>           tabIcons;
    private               List<TextView>            tabTexts;
    /**
     * The indicator views are the dots that updateClassListTab shows or hides. They are separate
     * from the selected state that selectTab sets.
     */
    private               List<View>                tabIndicators;
    /**
     * Starts at 0, so the first back press always shows the exit toast.
     */
    private               long                      lastBackPressTime;
    private               NetworkChangeReceiver     networkReceiver;
    /**
     * Holds the position of 'C' in the tab code string. It stays -1 when there is no company tab,
     * and updateClassListTab then does nothing.
     */
    private               int                       companyTabIndex = -1;
    /**
     * Stays -1 until setupTabs shows the first fragment. The click handler compares against it to
     * choose between reloading the current tab and switching tabs.
     */
    private               int                       currentTabIndex = -1;
    /**
     * Shared by every failure of orgConfigCallback for the life of the activity and never reset.
     * Because of the post-decrement, the values 3, 2 and 1 allow a retry, and once the count is 0
     * no further retry happens.
     */
    private               int retryCount = 3;
    /**
     * Created while the activity is constructed, so it posts to that thread's looper. It carries
     * only refreshRunnable.
     */
    private               Handler handler  = new Handler();
    /**
     * Holds the pending timer that reruns loadClassSignWifi. It is replaced by each new timer and
     * disposed in onDestroy.
     */
    private               Disposable refreshDisposable;

    /**
     * Registered in onCreate for CONNECTIVITY_ACTION. On each change it logs the current network
     * type and posts a bare HomeUtils instance on EventBus as a signal to subscribers.
     */
    private final class NetworkChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                logBehavior("", "" + getNetworkType());
                // 网络状态改变
                EventBus.getDefault().post(new HomeUtils());
            }
        }

    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.home_activity);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before any request is made, so onEventMainThread can receive NoticeListEvent.
        // It is unregistered in onDestroy.
        EventBus.getDefault().register(this);
        // These lists must exist before setupTabs, which fills them, and before selectTab and
        // updateClassListTab, which read them.
        tabLayouts = new ArrayList<View>();
        tabIcons = new ArrayList<ImageView>();
        tabIndicators = new ArrayList<View>();
        tabTexts = new ArrayList<TextView>();

        CourseUtils.syncOfflineRecords();
        try {
            // Seeding runs only when the CourseRecordVo table is missing. Each course id returned
            // by the server becomes a record with state 2 for the current user and org, so a
            // response of ["a","b"] saves two records.
            if (!DbHelper.getDb().tableIsExist(CourseRecordVo.class)) {
                ApiClient.queryUserOrgInfo(new JsonCallback() {
                    @Override
                    public void onSuccess(JSONArray response) {
                        super.onSuccess(response);
                        if (response != null) {
                            List<String> courseIds = JsonUtils.fromJsonArray(response.toString(), String[].class);
                            String userId = UserPrefs.getUserId("", "");
                            String orgId = CompanyPrefs.getOrgId("", "");
                            List<CourseRecordVo> records = new ArrayList<>();
                            for (String courseId : courseIds) {
                                CourseRecordVo record = new CourseRecordVo();
                                record.setUserId(userId);
                                record.setOrgId(orgId);
                                record.setObjectId(courseId);
                                record.setState(2);
                                records.add(record);
                            }
                            try {
                                // Saved in one call. On a DbException the trace is printed and the
                                // seeded records are not stored.
                                DbHelper.getDb().saveAll(records);
                            } catch (DbException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
            }
        } catch (DbException e) {
            e.printStackTrace();
        }

        // The callback may re-issue this same request after a failure, up to retryCount times.
        ApiClient.queryUserOrgList(orgConfigCallback);
        // 8 * 3600 * 1000 = 28,800,000 ms, so the first periodic config refresh comes eight hours
        // after creation.
        handler.postDelayed(refreshRunnable, 8 * 3600 * 1000L);

        isActive = true;

        // A push payload under "data" is forwarded unchanged to JPushReceiverActivity, which opens
        // on top of this screen.
        Serializable extra = getIntent().getSerializableExtra("data");
        if (extra != null) {
            // 处理Jpush传递过来的数据
            Intent receiverIntent = new Intent(this, JPushReceiverActivity.class);
            receiverIntent.putExtra("data", extra);
            startActivity(receiverIntent);
        }

        logBehavior("", getNetworkType() + "");

        networkReceiver = new NetworkChangeReceiver();
        IntentFilter networkFilter = new IntentFilter();
        networkFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // CONNECTIVITY_ACTION is a sticky broadcast, so onReceive usually fires soon after this
        // registration as well as on later changes.
        registerReceiver(networkReceiver, networkFilter);
        // This relies on the four tab lists created above.
        setupTabs();
        loadClassSignWifi();
        // The daily points dialog appears only when the returned type equals TYPE_SUCCEED.
        ApiClient.queryIntegralLastDay(new JsonCallback() {
            @Override
            public void onSuccess(JSONObject response, String msg) {
                MyIntegralVo integralInfo = JsonUtils.fromJson2(response.toString(), MyIntegralVo.class);
                if (integralInfo.getType() == MyIntegralVo.TYPE_SUCCEED) {
                    new DailyScoreDialog(HomeActivity.this, integralInfo).show();
                }
            }
        });
    }

    private void setupTabs() {
        // Each character A to F picks a fragment, a title and an icon, and any other character
        // adds nothing. For example, "ACD" gives the study, company and mine tabs, with
        // companyTabIndex set to 1.
        String tabCodes = ModulePrefs.getString3("", "");
        if (!TextUtils.isEmpty(tabCodes)) {
            List<View> tabViews = new ArrayList<>();
            fragments = new ArrayList<>();
            List<String> titles = new ArrayList<>();
            List<Integer> imageIds = new ArrayList<>();
            // There are six fixed slots in the layout, and only as many as there are fragments get
            // wired up below.
            tabViews.add(findViewById(R.id.mLayoutItem_01));
            tabViews.add(findViewById(R.id.mLayoutItem_02));
            tabViews.add(findViewById(R.id.mLayoutItem_03));
            tabViews.add(findViewById(R.id.mLayoutItem_04));
            tabViews.add(findViewById(R.id.mLayoutItem_05));
            tabViews.add(findViewById(R.id.mLayoutItem_06));
            for (int i = 0; i < tabCodes.length(); i++) {
                if ('A' == tabCodes.charAt(i)) {
                    fragments.add(new HomeStudyFragment());
                    titles.add(ModulePrefs.getString3("", ""));
                    imageIds.add(R.drawable.home_tab_study);
                } else if ('B' == tabCodes.charAt(i)) {
                    fragments.add(new CircleListFragment());
                    titles.add(ModulePrefs.getString3("", ""));
                    imageIds.add(R.drawable.home_tab_circle);
                } else if ('C' == tabCodes.charAt(i)) {
                    // This is the character position, which matches the fragment index only when
                    // every earlier character was a recognised code.
                    companyTabIndex = i;
                    fragments.add(new HomeCompanyFragment());
                    titles.add(ModulePrefs.getString3("", ""));
                    imageIds.add(R.drawable.home_tab_company);
                } else if ('D' == tabCodes.charAt(i)) {
                    fragments.add(new HomeMineFragment());
                    titles.add(ModulePrefs.getString3("", ""));
                    imageIds.add(R.drawable.home_tab_mine);
                } else if ('E' == tabCodes.charAt(i)) {
                    fragments.add(new HomeServiceFragment());
                    titles.add(ModulePrefs.getString3("", ""));
                    imageIds.add(R.drawable.home_tab_service);
                } else if ('F' == tabCodes.charAt(i)) {
                    fragments.add(new ShowBackFragment());
                    titles.add(ModulePrefs.getString3("", ""));
                    imageIds.add(R.drawable.home_tab_celebrity);
                }
            }

            // The index of the tapped slot in tabLayouts gives the tab. Re-tapping the current tab
            // calls tryLoadData instead of switching. Otherwise the chosen fragment is added on
            // its first use and then shown, and every other added fragment is hidden.
            View.OnClickListener onClickListener = new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    android.support.v4.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    int tabIndex = tabLayouts.indexOf(v);
                    for (int i = 0; i < fragments.size(); i++) {
                        if (i == tabIndex) {
                            if (currentTabIndex == tabIndex) {
                                fragments.get(i).tryLoadData();
                            } else {
                                selectTab(i);
                                if (fragments.get(i).isAdded()) {
                                    transaction.show(fragments.get(i));
                                } else {
                                    transaction.add(R.id.mFrameLayout, fragments.get(i))
                                            .show(fragments.get(i));
                                }
                                currentTabIndex = tabIndex;
                            }
                        } else {
                            if (fragments.get(i).isAdded()) {
                                transaction.hide(fragments.get(i));
                            }
                        }
                    }
                    // Allowing state loss means a tap after the state has been saved does not
                    // throw IllegalStateException, but that change may be lost on restore.
                    transaction.commitAllowingStateLoss();
                }
            };
            int count = tabViews.size();
            for (int i = 0; i < count; i++) {
                // Slots beyond the fragment count get no listener and are not made visible here.
                if (i < fragments.size()) {
                    ViewGroup rootView = (ViewGroup) tabViews.get(i);
                    rootView.setOnClickListener(onClickListener);
                    // Each slot must hold a RelativeLayout at child 0, containing the icon at 0
                    // and the indicator at 1, and the title TextView at child 1. Otherwise these
                    // casts throw ClassCastException.
                    RelativeLayout tabView = (RelativeLayout) rootView.getChildAt(0);
                    TextView titleView = (TextView) rootView.getChildAt(1);
                    ImageView imageView = (ImageView) tabView.getChildAt(0);
                    View indicator = tabView.getChildAt(1);
                    tabIcons.add(imageView);
                    tabIndicators.add(indicator);
                    tabTexts.add(titleView);
                    // The slot view itself is stored so that tabLayouts.indexOf(v) in onClick
                    // returns the tab index.
                    tabLayouts.add(tabViews.get(i));
                    titleView.setText(titles.get(i));
                    imageView.setImageResource(imageIds.get(i));
                    imageView.setBackgroundColor(ThemeUtils.getThemeColor());
                    rootView.setVisibility(View.VISIBLE);
                }
            }

            //如果默认fragment集合长度>0，创建第一个fragment作为默认加载fragment
            if (fragments.size() > 0) {
                // The first tab is added with a plain commit, since this runs during onCreate
                // before any state has been saved.
                android.support.v4.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                selectTab(0);
                transaction.add(R.id.mFrameLayout, fragments.get(0)).show(fragments.get(0));
                transaction.commit();
                currentTabIndex = 0;
            }
        } else {
            // With no tab codes, no tabs are built and fragments stays null.
            MessageHelper.showToast(this, "");
        }

        // 加载缓存
        LiteOrm db = DbUtils2.getLiteOrm();
        // Loads cached notices for the current user that are not done, not reported and not yet
        // expired, compared with the current time in milliseconds. This sets the company tab dot
        // before any NoticeListEvent arrives.
        QueryBuilder builder = QueryBuilder.create(MyNoticeMessageVo.class);
        builder.where("userId = ? and isUserDone = ? and isReported = ? and expireTime > ?", new Object[]{UserPrefs.getUserId("", ""), false, false, System.currentTimeMillis()});
        ArrayList<MyNoticeMessageVo> queryList = db.query(builder);
        if (queryList == null) queryList = new ArrayList<>();
        if (queryList != null) updateClassListTab(queryList);
    }

    /**
     * Only the icon and text selected state changes here. The indicator dot is left to
     * updateClassListTab.
     */
    private void selectTab(int position) {
        int count = tabLayouts.size();
        for (int i = 0; i < count; i++) {
            if (position == i) {
                tabIcons.get(i).setSelected(true);
                tabTexts.get(i).setSelected(true);
            } else {
                tabIcons.get(i).setSelected(false);
                tabTexts.get(i).setSelected(false);
            }
        }
    }

    /*
     * 按两次返回键退出程序
     */
    @Override
    public void onBackPressed() {
        // A press more than 2000 ms after the last recorded one only shows the toast and records
        // the time. A press within 2000 ms stops DownloadService and beacon ranging and then
        // exits. For example, presses at 0 and 1500 ms exit, while presses at 0 and 2500 ms show
        // the toast twice.
        if (System.currentTimeMillis() - lastBackPressTime > 2 * 1000) {
            lastBackPressTime = System.currentTimeMillis();
            MessageHelper.showToast(this, "再按一次退出程序");
        } else {
            SaasApplication instance = SaasApplication.instance;
            Intent stopIntent = new Intent(instance, DownloadService.class);
            instance.stopService(stopIntent);
            instance.stopBeaconRanging();
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        HomeActivity.isActive = false;
        // Ranging is stopped here too, so it does not outlive the activity when the activity is
        // closed some other way than the double back press.
        SaasApplication.instance.stopBeaconRanging();
        // Removing the callback ends the eight-hour refresh chain, and disposing the timer ends
        // the sign-in re-poll.
        handler.removeCallbacks(refreshRunnable);
        EventBus.getDefault().unregister(this);
        if (networkReceiver != null) unregisterReceiver(networkReceiver);
        if (refreshDisposable != null) refreshDisposable.dispose();
        logBehavior("", "");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * An instance field, so it exists before onCreate runs. It is used by onCreate, by its own
     * retry and by refreshRunnable.
     */
    private final JsonCallback orgConfigCallback = new JsonCallback() {
        @Override
        public void onFinish() {
            super.onFinish();
        }

        @Override
        public void onSuccess(JSONObject response, String msg) {
            super.onSuccess(response, msg);
            // An empty object leaves the stored devices and the beacon state untouched.
            if (response.length() != 0) {
                OrgConfigVo orgConfig = JsonUtils.fromJson2(response.toString(), OrgConfigVo.class);
                List<OrgDeviceVo> orgDeviceList = orgConfig.getOrgDeviceVoList();
                LiteOrm db = DbUtils2.getLiteOrm();
                // The stored device list is replaced wholesale: all rows are deleted, then the new
                // list is saved.
                db.delete(OrgDeviceVo.class);
                db.save(orgDeviceList);
                // With no devices, ranging stops. With devices, it starts only when
                // ensureBluetoothEnabled reports Bluetooth as on.
                if (orgDeviceList == null || orgDeviceList.size() <= 0) {
                    SaasApplication.instance.stopBeaconRanging();
                } else {
                    if (ensureBluetoothEnabled()) {
                        SaasApplication.instance.startBeaconRanging();
                    }
                }
            }
        }

        @Override
        public void onFailure(int statusCode, String content) {
            super.onFailure(statusCode, content);
            // On failure, devices already cached for the current org, together with the enabled
            // company flag, are enough to start ranging. Without them, the request is retried
            // while retryCount allows.
            if (HomeActivity.hasOrgDevices() && CompanyPrefs.isV4C012Enabled()) {
                if (ensureBluetoothEnabled()) {
                    SaasApplication.instance.startBeaconRanging();
                }
            } else {
                if (retryCount-- > 0) {
                    ApiClient.queryUserOrgList(orgConfigCallback);
                }
            }
        }

    };

    public static boolean hasOrgDevices() {
        LiteOrm db = DbUtils2.getLiteOrm();
        // Counts OrgDeviceVo rows whose orgId equals the current org id parsed as a long.
        QueryBuilder builder = new QueryBuilder(OrgDeviceVo.class);
        builder.whereEquals("orgId", Long.parseLong(CompanyPrefs.getOrgId("", "")));
        return db.queryCount(builder) > 0;
    }

    public boolean ensureBluetoothEnabled() {
        // Returns true only when Bluetooth is already on. Otherwise it returns false at once and
        // may also show a prompt, so ranging starts only on a later call that finds Bluetooth on.
        if (!SaasApplication.instance.beaconManager.isBluetoothEnabled()) {
            // The prompt appears only while this flag is set. Both buttons store the inverse of
            // the checkbox through setNoRemind.
            if (UserPrefs.getFlag("")) {
                CheckConfirmDialog.OnCheckConfirmListener l = new CheckConfirmDialog.OnCheckConfirmListener() {
                    @Override
                    public void onSure(boolean isChecked) {
                        UserPrefs.setNoRemind(!isChecked);
                        Intent ble = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                        // Request code 100 asks the system to turn Bluetooth on. onActivityResult
                        // only passes the result to super.
                        startActivityForResult(ble, 100);
                    }

                    @Override
                    public void onCancel(boolean isChecked) {
                        UserPrefs.setNoRemind(!isChecked);
                    }
                };

                CheckConfirmDialog dialog = new CheckConfirmDialog(context, "", "为了体验飞一般的班级自动签到，需要您打开蓝牙。", l);
                dialog.persistent = true;
                dialog.sureText = "";
                dialog.checkText = "";
                dialog.show();
            }
            return false;
        }
        return true;
    }

    /**
     * EventBus delivers this event on the main thread, so the indicator view can be changed
     * directly.
     */
    public void onEventMainThread(NoticeListEvent event) {
        updateClassListTab(event.notices);
    }

    /**
     * The dot shows when any notice has the route code CLASS_LIST, and an empty list hides it.
     */
    private void updateClassListTab(List<MyNoticeMessageVo> list) {
        if (companyTabIndex != -1) {
            boolean found = false;
            for (MyNoticeMessageVo notice : list) {
                if ("CLASS_LIST".equals(notice.getMsgRouteCode())) {
                    found = true;
                    break;
                }
            }
            tabIndicators.get(companyTabIndex).setVisibility(found ? View.VISIBLE : View.GONE);
        }
    }

    private static String getNetworkType() {
        // Only code 1 maps to "WIFI". Every other code, listed or not, returns an empty string.
        switch (AppUtils.getNetworkType()) {
            case 0:
                return "";
            case 1:
                return "WIFI";
            case -2:
                return "";
        }
        return "";
    }

    /**
     * Fetches the sign-in list. When the last item has timeState 1, it is removed and serves only
     * as a schedule: a secondLimit above 0 and below 18000 seconds queues a rerun. For example,
     * three items whose last has secondLimit 600 rerun after ten minutes, and the dialog shows two
     * items.
     */
    private void loadClassSignWifi() {
        ApiClient.queryUserCourses(new PagedJsonCallback() {
            @Override
            public void onSuccess(String morePageJsonText, int total, String rawResponse) {
                List<ClassSignWifiVo> items = JsonUtils.fromJsonArray(morePageJsonText, ClassSignWifiVo[].class);
                if (!items.isEmpty() && SaasApplication.currentActivity != null) {
                    // The foreground activity held by SaasApplication is used rather than this
                    // one, so the dialog appears over whichever screen is in front.
                    Context activity = SaasApplication.currentActivity.get();
                    if (activity != null) {
                        int lastIdx = items.size() - 1;
                        if (items.get(lastIdx).getTimeState() == 1) {
                            ClassSignWifiVo extra = items.remove(lastIdx);
                            if (extra != null) {
                                long secondLimit = extra.getSecondLimit();
                                if (secondLimit > 0 && secondLimit < 5 * 3600) {
                                    // Disposing the earlier timer keeps at most one rerun pending.
                                    if (refreshDisposable != null) refreshDisposable.dispose();
                                    refreshDisposable = Observable.timer(Math.max(secondLimit, 0), TimeUnit.SECONDS, AndroidSchedulers.mainThread()).subscribe(new Consumer() {
                                        @Override
                                        public void accept(@NonNull Object o) throws Exception {
                                            loadClassSignWifi();
                                        }
                                    });
                                }
                            }
                        }
                        // Removing the schedule item can leave the list empty, and then no dialog
                        // is shown.
                        if (!items.isEmpty()) {
                            new WifiCheckInDialog(activity, items).show();
                        }
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, String content) {
                // On failure, the server's content string is shown as a toast.
                MessageHelper.showToast(HomeActivity.this, content);
            }
        });
    }

    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            // The runnable reposts itself only while this flag is on. After one run finds the flag
            // off, the chain stops and nothing here restarts it.
            if (CompanyPrefs.isV4C012Enabled()) {
                ApiClient.queryUserOrgList(orgConfigCallback);
                handler.postDelayed(this, 8 * 3600 * 1000L);
            }
        }
    };
}
