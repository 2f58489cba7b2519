/*
 * Lists the entries of the static DownloadService.finishedList through CompletedDownloadAdapter,
 * with a bottom bar that holds select-all and delete. Download events arrive through EventBus
 * while the fragment is started. Each one triggers a redraw, an empty-state check and a recount of
 * the selection, and the adapter reports selection changes back through onSelectionChanged.
 * allSelected records whether the selected count equals the list size, and it decides whether the
 * select-all click selects or clears. Deleting asks for confirmation, then removes each selected
 * entry's folder, database record and list entry, and switches DownloadMainActivity out of edit
 * mode.
 */
package com.sylefen.saas_reconfiguration.modules.usercenter.fragment;

import android.os.Bundle;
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
import com.sylefen.saas_reconfiguration.modules.usercenter.adapter.CompletedDownloadAdapter;
import com.sylefen.saas_reconfiguration.modules.usercenter.download.DownloadEvent;
import com.sylefen.saas_reconfiguration.modules.usercenter.download.DownloadInfo;
import com.sylefen.saas_reconfiguration.modules.usercenter.download.DownloadService;
import com.sylefen.saas_reconfiguration.v4.dialog.ConfirmDialog;
import com.sylefen.saas_reconfiguration.v4.view.color.ColorTextView;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.List;

public final class DownloadedFragment extends BaseRequestFragment implements
        View.OnClickListener, CompletedDownloadAdapter.CompletedSelectionListener {

    private ListView listView;
    public CompletedDownloadAdapter downloadAdapter;

    public LinearLayout bottomAction;
    private ImageView selectAllIcon;
    private TextView selectAllText;
    private ColorTextView deleteButton;

    /**
     * Toggle state for the select-all click; onEventMainThread and onSelectionChanged recompute it
     * by comparing the selected count with the size of finishedList.
     */
    private boolean allSelected = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the context from getContext() for the confirm dialog built in onClick.
        context = getContext();
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.frg_downloaded;
    }

    @Override
    protected final void initViews() {
        listView = (ListView) findView(R.id.downloaded_list);
        bottomAction = (LinearLayout) findView(R.id.mBottomAction);
        selectAllIcon = (ImageView) findView(R.id.mSelectAllIcon);
        selectAllText = (TextView) findView(R.id.mSelectAllText);
        deleteButton = (ColorTextView) findView(R.id.mDeleteButton);

        selectAllIcon.setOnClickListener(this);
        selectAllText.setOnClickListener(this);
        deleteButton.setOnClickListener(this);

        // The adapter is built over DownloadService.finishedList, the same static list that onSure
        // removes entries from and that selection counts are compared with; this fragment is
        // passed in as its selection listener.
        downloadAdapter = new CompletedDownloadAdapter(getContext(),
                DownloadService.finishedList, this);
        listView.setAdapter(downloadAdapter);

        updateEmptyView();
    }

    /**
     * Nothing is requested here; the rows come from DownloadService.finishedList.
     */
    @Override
    protected final void loadData() {

    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered in onStart() and unregistered in onStop(), so download events reach this fragment only
        // between those two calls.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Under EventBus's naming rule, a method named onEventMainThread is delivered on the main
     * thread, so it can update views directly.
     */
    public void onEventMainThread(DownloadEvent event) {
        downloadAdapter.notifyDataSetChanged();
        updateEmptyView();

        // With 3 finished entries, 3 selected shows the selected icon and 2 selected shows the
        // unselected one; an empty list with nothing selected also counts as all selected, since 0
        // == 0.
        if (downloadAdapter.getSelectedCount() == DownloadService.finishedList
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

    private void updateEmptyView() {
        if (AppUtils.isCollectionEmpty(DownloadService.finishedList)) {
            listView.setBackgroundResource(R.drawable.v4_pic_default_img_null_date);
        } else {
            listView.setBackgroundResource(R.drawable.none);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mSelectAllIcon:
            case R.id.mSelectAllText:
                if (allSelected) {
                    downloadAdapter.clearSelection();
                    allSelected = false;
                } else {
                    // Marks every row as selected, only while the list is in edit mode
                    CompletedDownloadAdapter adapter = downloadAdapter;
                    if (adapter.editMode) {
                        // Walks every row and grows checkedStates when it is shorter than the row
                        // count: with 5 rows and 3 stored states, indices 0 to 2 are set true and
                        // indices 3 and 4 are appended.
                        for (int i = 0; i < adapter.getCount(); i++) {
                            if (i >= adapter.checkedStates.size()) {
                                adapter.checkedStates.add(true);
                            } else {
                                adapter.checkedStates.set(i, true);
                            }
                            // After the loop, selectedItems holds every entry of dataList.
                            adapter.selectedItems.clear();
                            adapter.selectedItems.addAll(adapter.dataList);
                        }
                        // Reports the change through the adapter's listener; this fragment was
                        // handed to the adapter as that listener, and its onSelectionChanged
                        // updates the delete label and the icon.
                        adapter.listener.onSelectionChanged();
                        adapter.notifyDataSetChanged();
                    }
                    allSelected = true;
                }
                break;

            case R.id.mDeleteButton:
                ConfirmDialog confirmDialog = new ConfirmDialog(context, "确认删除吗？",
                        new ConfirmDialog.OnConfirmListener() {

                            @Override
                            public void onSure() {
                                // dtoList is the adapter's own selectedItems list, read when the
                                // dialog is confirmed rather than when it was opened.
                                List<DownloadInfo> dtoList = downloadAdapter.selectedItems;
                                for (DownloadInfo info : dtoList) {
                                    StorageUtils2.deleteRecursively(new File(info
                                            .getFolder()));
                                    DbHelper.deleteDownload(info);
                                }

                                // Entries are matched by id. The break right after remove stops
                                // the for-each before its iterator moves again, so the removal
                                // does not raise ConcurrentModificationException.
                                for (DownloadInfo info : dtoList) {
                                    for (DownloadInfo d : DownloadService.finishedList) {
                                        if (info.getId() == d.getId()) {
                                            DownloadService.finishedList.remove(d);
                                            break;
                                        }
                                    }
                                }

                                // clearSelection comes after both loops, which iterate the
                                // adapter's selection list.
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
        // The label shows the selected count, for example 删除(2) for two rows; the icon and
        // allSelected follow the same count check as onEventMainThread.
        deleteButton.setText("删除(" + downloadAdapter.getSelectedCount() + ")");
        if (downloadAdapter.getSelectedCount() == DownloadService.finishedList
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
