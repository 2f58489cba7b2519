/*
 * Lists the entries of the static DownloadService.downloadingList through DownloadingAdapter, with
 * a bottom bar for select-all, start, stop and delete that acts on the adapter's selectedItems.
 * Each action finds the matching live entry in downloadingList by id. Start sends that entry to
 * DownloadMainActivity's serviceMessenger, and stop changes its status and calls a() on its
 * controller from DownloadService.downloadControllers. Delete runs the same stop step and then
 * removes folders, database records and list entries. Download events from EventBus, received only
 * between onStart and onStop, redraw the list and recompute allSelected. After start, stop or
 * delete, the selection is cleared and edit mode is turned off.
 */
package com.sylefen.saas_reconfiguration.modules.usercenter.fragment;

import android.os.Bundle;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.AppUtils;
import com.sylefen.saas_reconfiguration.commonUtils.DbHelper;
import com.sylefen.saas_reconfiguration.commonUtils.StorageUtils2;
import com.sylefen.saas_reconfiguration.modules.base.BaseRequestFragment;
import com.sylefen.saas_reconfiguration.modules.usercenter.activity.DownloadMainActivity;
import com.sylefen.saas_reconfiguration.modules.usercenter.adapter.DownloadingAdapter;
import com.sylefen.saas_reconfiguration.modules.usercenter.download.DownloadEvent;
import com.sylefen.saas_reconfiguration.modules.usercenter.download.DownloadInfo;
import com.sylefen.saas_reconfiguration.modules.usercenter.download.DownloadService;
import com.sylefen.saas_reconfiguration.v4.dialog.ConfirmDialog;
import com.sylefen.saas_reconfiguration.v4.view.color.ColorTextView;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.List;

import org.kymjs.kjframe.b.g;

/**
 * 下载中
 */
public final class DownloadingFragment extends BaseRequestFragment implements
        View.OnClickListener, DownloadingAdapter.DownloadingSelectionListener {

    private ListView           listView;
    public LinearLayout        bottomAction;
    private ImageView          selectAllIcon;
    private TextView           selectAllText;
    private ColorTextView      startButton;
    private ColorTextView        stopButton;
    private ColorTextView        deleteButton;

    /**
     * Decides whether the select-all click selects every row or clears the selection; it is set
     * true whenever the selected count equals the size of downloadingList.
     */
    private boolean         allSelected   = false;

    public DownloadingAdapter downloadAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept so that the ConfirmDialog built in onClick has a context.
        context = getContext();
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.frg_downloading;
    }

    @Override
    protected final void initViews() {
        listView = (ListView) findView(R.id.smlv_list);
        bottomAction = (LinearLayout) findView(R.id.mBottomAction);
        selectAllIcon = (ImageView) findView(R.id.mSelectAllIcon);
        selectAllText = (TextView) findView(R.id.mSelectAllText);
        startButton = (ColorTextView) findView(R.id.mStartButton);
        stopButton = (ColorTextView) findView(R.id.mStopButton);
        deleteButton = (ColorTextView) findView(R.id.mDeleteButton);

        selectAllIcon.setOnClickListener(this);
        selectAllText.setOnClickListener(this);
        startButton.setOnClickListener(this);
        stopButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);

        // Built over the static DownloadService.downloadingList, with the host activity and this
        // fragment as selection listener; getActivity() is cast here, so the host must be a
        // DownloadMainActivity.
        downloadAdapter = new DownloadingAdapter(getContext(),
                (DownloadMainActivity) getActivity(), DownloadService.downloadingList,
                this);
        listView.setAdapter(downloadAdapter);

        updateEmptyView();
    }

    /**
     * No request is made here; the rows come from DownloadService.downloadingList.
     */
    @Override
    protected final void loadData() {

    }

    private void updateEmptyView() {
        if (AppUtils.isCollectionEmpty(DownloadService.downloadingList)) {
            listView.setBackgroundResource(R.drawable.v4_pic_default_img_null_date);
        } else {
            listView.setBackgroundResource(R.drawable.none);
        }
    }

    /**
     * EventBus delivers this on the main thread by its naming rule for onEventMainThread. With 4
     * downloading entries and 4 selected, the select-all icon shows as selected.
     */
    public void onEventMainThread(DownloadEvent event) {
        downloadAdapter.notifyDataSetChanged();
        updateEmptyView();

        if (downloadAdapter.getSelectedCount() == DownloadService.downloadingList
                .size()) {
            allSelected = true;
            selectAllIcon
                    .setImageResource(R.drawable.v4_pic_course_icon_selected);
        } else {
            allSelected = false;
            selectAllIcon
                    .setImageResource(R.drawable.v4_pic_course_icon_unselected);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering in onStart and unregistering in onStop limits event delivery to the time the
        // fragment is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        // Reference to the adapter's selection list, shared by the start case and the stop case.
        List<DownloadInfo> dtoList = downloadAdapter.selectedItems;
        switch (v.getId()) {
            case R.id.mSelectAllIcon:
            case R.id.mSelectAllText:
                if (allSelected) {
                    downloadAdapter.clearSelection();
                    allSelected = false;
                } else {
                    // Marks every row as selected, only while the list is in edit mode
                    DownloadingAdapter adapter = downloadAdapter;
                    if (adapter.editMode) {
                        // Bounded by dataList.size(), and checkedStates is extended when it is
                        // shorter: with 4 rows over 2 states, indices 0 and 1 are set and indices
                        // 2 and 3 are appended, and selectedItems ends up holding all of dataList.
                        for (int i = 0; i < adapter.dataList.size(); i++) {
                            if (i >= adapter.checkedStates.size()) {
                                adapter.checkedStates.add(true);
                            } else {
                                adapter.checkedStates.set(i, true);
                            }
                            adapter.selectedItems.clear();
                            adapter.selectedItems.addAll(adapter.dataList);
                        }
                        // Goes through the adapter's listener, which is this fragment as passed at
                        // construction, to refresh the delete label and the icon.
                        adapter.listener.onSelectionChanged();
                        adapter.notifyDataSetChanged();
                    }
                    allSelected = true;
                }
                break;

            case R.id.mStartButton:
                // For each selected entry, the live entry with the same id is looked up. Only an
                // entry whose status is not 0 is sent, as a Message with what 2 and the entry as
                // obj; a RemoteException is printed and the loop moves on.
                for (DownloadInfo info : dtoList) {
                    for (DownloadInfo d : DownloadService.downloadingList) {
                        if (info.getId() == d.getId()) {
                            if (d.getStatus() != 0) {
                                try {
                                    ((DownloadMainActivity) getActivity()).serviceMessenger
                                            .send(Message.obtain(null,
                                                    2,
                                                    d));
                                } catch (RemoteException e1) {
                                    e1.printStackTrace();
                                }
                            }
                            // Stops after the first id match, so each selected entry is handled at
                            // most once.
                            break;
                        }
                    }
                }

                // Runs after the loop whatever was sent, and leaves edit mode through the host
                // activity.
                downloadAdapter.clearSelection();
                ((DownloadMainActivity) getActivity()).setEditMode(false);
                break;

            case R.id.mStopButton:
                for (DownloadInfo info : dtoList) {
                    for (DownloadInfo d : DownloadService.downloadingList) {
                        if (info.getId() == d.getId()) {
                            // Only entries at status 0 are changed. The status becomes 2 in memory
                            // even when no controller is found under the entry's tag, but a() and
                            // DbHelper.save run only when one is found.
                            if (d.getStatus() == 0) {
                                d.setStatus(2);
                                g controller = DownloadService.downloadControllers
                                        .get(d.getTag());
                                if (controller != null) {
                                    controller.a();
                                    DbHelper.save(d);
                                }
                            }
                            break;
                        }
                    }
                }

                downloadAdapter.clearSelection();
                ((DownloadMainActivity) getActivity()).setEditMode(false);
                break;

            case R.id.mDeleteButton:
                ConfirmDialog confirmDialog = new ConfirmDialog(context,
                        "确认删除吗？", new ConfirmDialog.OnConfirmListener() {

                    @Override
                    public void onSure() {
                        // Works in three passes over the selection, in this order: first the
                        // status is set to 2, with a() and save where a controller exists for the
                        // tag; then the folder and database record are deleted; then the entry is
                        // removed from downloadingList.
                        List<DownloadInfo> dtoList = downloadAdapter.selectedItems;

                        for (DownloadInfo info : dtoList) {
                            info.setStatus(2);
                            g controller = DownloadService.downloadControllers
                                    .get(info.getTag());
                            if (controller != null) {
                                controller.a();
                                Log.d("DownlaodService", "download is pause");
                                DbHelper.save(info);
                            }
                        }

                        for (DownloadInfo info : dtoList) {
                            StorageUtils2.deleteRecursively(new File(info
                                    .getFolder()));
                            DbHelper.deleteDownload(info);
                        }

                        // Entries are matched by id. Breaking right after remove keeps the
                        // for-each iterator from advancing over the changed list, which would
                        // raise ConcurrentModificationException.
                        for (DownloadInfo info : dtoList) {
                            for (DownloadInfo d : DownloadService.downloadingList) {
                                if (info.getId() == d.getId()) {
                                    DownloadService.downloadingList.remove(d);
                                    break;
                                }
                            }
                        }

                        // clearSelection follows all three passes, which iterate the adapter's
                        // selection list.
                        downloadAdapter.clearSelection();
                        updateEmptyView();
                        ((DownloadMainActivity) getActivity()).setEditMode(false);
                    }

                    @Override
                    public void onCancel() {
                    }
                });
                confirmDialog.highlightSure = true;
                confirmDialog.show();
                break;

            default:
                break;

        }
    }

    @Override
    public void onSelectionChanged() {
        // Only the delete label carries the count, for example 删除(3). The select-all icon and
        // allSelected use the same check as onEventMainThread, so an empty list with nothing
        // selected counts as all selected.
        deleteButton.setText("删除(" + downloadAdapter.getSelectedCount() + ")");
        if (downloadAdapter.getSelectedCount() == DownloadService.downloadingList
                .size()) {
            allSelected = true;
            selectAllIcon
                    .setImageResource(R.drawable.v4_pic_course_icon_selected);
        } else {
            allSelected = false;
            selectAllIcon
                    .setImageResource(R.drawable.v4_pic_course_icon_unselected);
        }
    }

}
