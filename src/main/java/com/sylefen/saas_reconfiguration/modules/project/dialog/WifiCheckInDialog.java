/*
 * Lets the user sign in to one or more class sign-in events over WiFi. Each event carries a list
 * of access-point MAC addresses, and counts as reachable when one of them equals the current WiFi
 * BSSID. checkedWifis starts as the set of reachable events and is rebuilt on each EventBus
 * HomeUtils event, which is registered in onCreate and unregistered in onStop. Rows can be
 * toggled, but an unreachable row cannot be checked. Confirm copies the checked events into a
 * queue and sends one signInByWifi request at a time, each callback starting the next. When the
 * queue is empty the dialog closes, and a success dialog opens only if the last request succeeded.
 */
package com.sylefen.saas_reconfiguration.modules.project.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.AppUtils;
import com.sylefen.saas_reconfiguration.commonUtils.net.ApiClient;
import com.sylefen.saas_reconfiguration.commonUtils.net.PagedJsonCallback;
import com.sylefen.saas_reconfiguration.modules.base.CommonAdapter;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageHelper;
import com.sylefen.saas_reconfiguration.modules.home.util.HomeUtils;
import com.sylefen.saas_reconfiguration.modules.project.bean.ClassSignMacVo;
import com.sylefen.saas_reconfiguration.modules.project.bean.ClassSignWifiVo;
import com.sylefen.saas_reconfiguration.v4.dialog.BaseDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * WIFI签到对话框
 */
public final class WifiCheckInDialog extends BaseDialog<WifiCheckInDialog> {
    /**
     * wifi签到适配器
     */
    private WifiCheckInAdapter adapter;

    /**
     * 当前wifi的mac地址
     */
    private String currentMac;

    /**
     * wifi签到列表
     */
    private List<ClassSignWifiVo> wifiList;

    /**
     * 待签到的wifi列表
     */
    private List<ClassSignWifiVo> pendingWifis;

    /**
     * 选中的wifi列表
     */
    List<ClassSignWifiVo> checkedWifis;

    /**
     * TextView-确定
     */
    private TextView sureText;

    /**
     * String-班级名
     */
    private String className;

    /**
     * long-班级id
     */
    private long classId;

    /**
     * String-签到时的mac地址
     */
    private String signMac;

    public WifiCheckInDialog(Context context, List<ClassSignWifiVo> wifiList) {
        super(context);
        this.wifiList = wifiList;
        canceledOnTouchOutside = false;
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wifi_check_in_dialog);

        // This registration is paired with the unregister in onStop. EventBus delivers
        // onEventMainThread calls on the main thread, so the refresh can touch views.
        EventBus.getDefault().register(this);

        sureText = (TextView) findView(R.id.mTvSureSmall);
        ListView listView = (ListView) findView(R.id.mListView);

        // This BSSID is what every event's MAC addresses are compared against in isOnCurrentWifi.
        currentMac = AppUtils.getWifiBssid();

        // The list must exist before refreshWifiList, which clears it before refilling it.
        checkedWifis = new ArrayList<>();
        // This runs before the adapter is built, so the first bind of each row already sees the
        // right check marks.
        refreshWifiList(); //刷新wifi列表

        adapter = new WifiCheckInAdapter(context, wifiList);
        listView.setAdapter(adapter);

        // refreshView uses both adapter and sureText, so it can only run after both are assigned.
        refreshView();

        //取消
        findViewById(R.id.mTvCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });

        //确定
        sureText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MessageHelper.showLoadingDialog(context, "正在加载中...");
                // The queue list is reused across confirms, and is cleared rather than recreated.
                if (pendingWifis == null) {
                    pendingWifis = new ArrayList<>();
                } else {
                    pendingWifis.clear();
                }
                // The MAC is captured at confirm time, so every queued request sends the same
                // address even if the WiFi changes mid-run.
                signMac = currentMac;
                // The queue is a copy, so row toggles or WiFi refreshes during the requests do not
                // change which events get signed.
                pendingWifis.addAll(checkedWifis);
                signNextWifi();
            }
        });
    }

    @Override
    protected final void onStop() {
        super.onStop();
        // Without this unregister, the bus would keep delivering WiFi events to a dialog that is
        // no longer shown.
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus-wifi状态发生了变化
     *
     * @param event wifi状态
     */
    public final void onEventMainThread(HomeUtils event) {
        // Re-reading the BSSID and then rebuilding the checks means any manual check or uncheck is
        // replaced by the reachable set for the new network.
        currentMac = AppUtils.getWifiBssid();
        refreshWifiList();
        refreshView();
    }

    /**
     * 刷新wifi列表
     */
    private void refreshWifiList() {
        // Manual toggles are discarded here; only events reachable on the current WiFi end up
        // checked.
        checkedWifis.clear();
        for (ClassSignWifiVo wifiVo : wifiList) {
            if (isOnCurrentWifi(wifiVo.getMacList())) {
                checkedWifis.add(wifiVo);
            }
        }
    }

    /**
     * 检验当前wifi是否在列表中
     *
     * @param macList wifi列表
     * @return 是否已连接
     */
    private boolean isOnCurrentWifi(List<ClassSignMacVo> macList) {
        // A null or empty MAC list never matches, so such an event can never be checked.
        if (macList != null && !macList.isEmpty()) {
            for (ClassSignMacVo macVo : macList) {
                // A match on any one address of the event is enough.
                if (AppUtils.equalsSafe(macVo.getMacAddress(), currentMac)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 刷新view
     */
    final void refreshView() {
        adapter.notifyDataSetChanged();
        // Confirm is enabled only while at least one event is checked, so a run never starts with
        // an empty queue.
        sureText.setEnabled(!checkedWifis.isEmpty());
    }

    /**
     * 签到下一个wifi
     */
    private void signNextWifi() {
        // This is where the request chain ends.
        if (pendingWifis.isEmpty()) {
            MessageHelper.dismissLoadingDialog();
            // This dialog closes before the success dialog opens.
            cancel();
            //班级签到的班级信息需要传递给SignSuccessDialog,以便直接进入班级
            if (classId != 0) {
                new SignSuccessDialog(context, classId, className).show();
            }
        } else {
            // remove(0) processes events in the order they were checked. The rebuilt list follows
            // wifiList order, and manually added rows go at the end.
            ClassSignWifiVo wifiVo = pendingWifis.remove(0);
            // These fields are overwritten for each event, so after the last request they describe
            // the last event processed. For example, if A succeeds and B fails, classId ends at 0
            // and no success dialog opens; if A fails and B succeeds, the success dialog opens for
            // B.
            className = wifiVo.getClassName();
            classId = wifiVo.getClassId();
            // The next request starts only from inside this callback, so requests never overlap.
            ApiClient.signInByWifi(wifiVo.getClassId(), wifiVo.getSignId(), signMac, new PagedJsonCallback() {
                @Override
                public void onSuccess(String data, int totalPages, String totalCounts) {
                    showToast("签到成功");
                    signNextWifi();
                }

                @Override
                public void onFailure(int errorCode, String errorMessage) {
                    // Zero marks the failure and suppresses the success dialog, unless a later
                    // event in the queue succeeds and sets the id again.
                    classId = 0;
                    showToast(errorMessage);
                    signNextWifi();
                }
            });
        }
    }

    /**
     * wifi签到的适配器
     */
    final class WifiCheckInAdapter extends CommonAdapter {

        @Override
        protected final void convert(ViewHolder viewHolder, Object item, int position) {
            final ClassSignWifiVo wifiVo = (ClassSignWifiVo) item;
            ImageView wifiImage = (ImageView) viewHolder.findView(R.id.mIvWifi);//wifi图标
            TextView eventNameTxt = (TextView) viewHolder.findView(R.id.mTvCheckEventName);//事件名
            TextView descTxt = (TextView) viewHolder.findView(R.id.mTvDesc);//描述
            ImageView checkImage = (ImageView) viewHolder.findView(R.id.mIvChecked);

            eventNameTxt.setText(wifiVo.getSignName());
            // A reachable row is enabled and hides its hint. An unreachable row is disabled and
            // explains why.
            if (isOnCurrentWifi(wifiVo.getMacList())) {
                wifiImage.setEnabled(true);
                eventNameTxt.setEnabled(true);
                descTxt.setVisibility(View.GONE);
            } else {
                wifiImage.setEnabled(false);
                eventNameTxt.setEnabled(false);
                descTxt.setVisibility(View.VISIBLE);

                List<ClassSignMacVo> macList = wifiVo.getMacList();
                if (macList == null || macList.isEmpty()) {
                    descTxt.setText("未配置 WiFi 签到信息");
                } else {
                    StringBuilder sb = new StringBuilder();
                    for (ClassSignMacVo macVo : macList) {
                        // Names are joined with a full-width comma, and deleteCharAt removes the
                        // trailing one. For example, names X and Y give "X，Y，", which becomes
                        // "X，Y".
                        sb.append(macVo.getMacName()).append("，");
                    }
                    descTxt.setText("请连接WiFi： " + sb.deleteCharAt(sb.length() - 1).toString());
                }
            }

            // indexOf compares with equals, so the check mark depends on how ClassSignWifiVo
            // defines equality.
            if (checkedWifis.indexOf(wifiVo) == -1) {
                checkImage.setVisibility(View.GONE);
            } else {
                checkImage.setVisibility(View.VISIBLE);
            }

            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An unchecked row is added only if it is reachable, while a checked row can
                    // always be removed. Each change refreshes the list and the confirm button.
                    if (checkedWifis.indexOf(wifiVo) == -1) {
                        if (isOnCurrentWifi(wifiVo.getMacList())) {
                            checkedWifis.add(wifiVo);
                            refreshView();
                        }
                    } else {
                        checkedWifis.remove(wifiVo);
                        refreshView();
                    }

                }
            });
        }

        /**
         * Every row is inflated from wifi_check_in_dialog_item, and items are ClassSignWifiVo
         * objects, which convert casts back.
         */
        public WifiCheckInAdapter(Context context, List<ClassSignWifiVo> wifiList) {
            super(context, wifiList, R.layout.wifi_check_in_dialog_item);
        }
    }
}
