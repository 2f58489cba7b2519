/*
 * List adapter for finished downloads that shows each item's course icon, title, formatted file
 * size and competencies, with a selection edit mode. checkedStates holds one flag per row position
 * and selectedItems holds the chosen DownloadInfo objects matched by id. Row clicks update both
 * together and then tell the listener. setEditMode and clearSelection redraw the list, and outside
 * edit mode a row click opens CourseInfoActivity for that course.
 */
package com.sylefen.saas_reconfiguration.modules.usercenter.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.AppUtils;
import com.sylefen.saas_reconfiguration.commonUtils.ImageLoader;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.modules.base.CommonAdapter;
import com.sylefen.saas_reconfiguration.modules.course.activity.CourseInfoActivity;
import com.sylefen.saas_reconfiguration.modules.course.bean.CourseVo;
import com.sylefen.saas_reconfiguration.modules.course.helper.CourseUtils;
import com.sylefen.saas_reconfiguration.modules.study.bean.CompyVo;
import com.sylefen.saas_reconfiguration.modules.usercenter.download.DownloadInfo;
import com.sylefen.saas_reconfiguration.modules.usercenter.download.DownloadService;

import java.util.ArrayList;
import java.util.List;

public final class CompletedDownloadAdapter extends CommonAdapter {

    /**
     * Called after each toggle and after clearSelection, so the host can reread getSelectedCount.
     */
    public interface CompletedSelectionListener {
        void onSelectionChanged();
    }

    public boolean editMode = false;
    /**
     * One flag per row position, padded with false by initCheckStates and never shortened.
     */
    public List<Boolean> checkedStates = new ArrayList<Boolean>();
    /**
     * Items of checked rows; the add path keeps their ids free of duplicates.
     */
    public List<DownloadInfo> selectedItems = new ArrayList<DownloadInfo>();
    public CompletedSelectionListener listener;

    @Override
    protected final void convert(ViewHolder holder, Object item, final int position) {
        final DownloadInfo info = (DownloadInfo)item;
        final ImageView selectIcon = (ImageView) holder.findView(R.id.mSelectIcon);
        final ImageView courseImage = (ImageView) holder.findView(R.id.mCourseImage);
        final TextView courseTitle = (TextView) holder.findView(R.id.mCourseTitle);
        final TextView descView = (TextView) holder.findView(R.id.mTvDesc);
        final TextView fileSizeView = (TextView) holder.findView(R.id.mFileSize);
        final CourseVo course = info.getCourse();

        // Rows whose item has no course get no content and no click handler set here.
        if (course != null) {
            ImageLoader.loadImage(courseImage, course.getMiddleIcon());
            courseTitle.setText(course.getTitle());
            fileSizeView.setText(AppUtils.formatFileSize(info.getFileSize()));
            //需要课程的竞争力信息
            if (!TextUtils.isEmpty(course.getCompyStr())) {
            	// Parses the stored JSON string into CompyVo objects on the course at each bind,
            	// before showCompetencies renders them into the description view.
            	course.setCompyVoLs((ArrayList<CompyVo>) JsonUtils.fromJsonArray(course.getCompyStr(), CompyVo[].class));
            }
            CourseUtils.showCompetencies(descView, course);
            if (editMode) {
                // Items can outnumber the flags, so the flags are padded before position is read;
                // for example 3 flags and 5 items adds two false entries.
                if (position >= checkedStates.size()) {
                    initCheckStates();
                }
                if (checkedStates.get(position)) {
                    selectIcon.setImageResource(R.drawable.v4_pic_course_icon_selected);
                } else {
                    selectIcon.setImageResource(R.drawable.v4_pic_course_icon_unselected);
                }
                selectIcon.setVisibility(View.VISIBLE);
            } else {
                selectIcon.setVisibility(View.GONE);
                // The hidden icon is also reset to the unselected image, so the edit-mode branch
                // is the only place a checkmark is set.
                selectIcon.setImageResource(R.drawable.v4_pic_course_icon_unselected);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (editMode) {
                        if (checkedStates.get(position)) {
                            checkedStates.set(position, false);
                            // Breaking right after remove ends the loop before the iterator steps
                            // over the changed list, which would otherwise throw
                            // ConcurrentModificationException.
                            for (DownloadInfo selected: selectedItems) {
                                if (selected.getId() == info.getId()) {
                                    selectedItems.remove(selected);
                                    break;
                                }
                            }
                            selectIcon.setImageResource(R.drawable.v4_pic_course_icon_unselected);
                            if (listener != null) {
                                listener.onSelectionChanged();
                            }
                        } else {
                            checkedStates.set(position, true);
                            // Scans by id so checking the same item again does not add it a second
                            // time.
                            boolean addOrFailed = false;
                            for (DownloadInfo selected: selectedItems) {
                                if (selected.getId() == info.getId()) {
                                    addOrFailed = true;
                                    break;
                                }
                            }
                            if (!addOrFailed) {
                                selectedItems.add(info);
                            }
                            selectIcon.setImageResource(R.drawable.v4_pic_course_icon_selected);
                            if (listener != null) {
                                listener.onSelectionChanged();
                            }
                        }
                    } else {
                        // 跳转至CourseInfoActivity
                        Intent intent = new Intent(context, CourseInfoActivity.class);
                        // The course id comes from DownloadService.finishedList at this position
                        // and is parsed as an int, then widened to long, so "42" becomes 42L; a
                        // non-numeric id throws NumberFormatException.
                        intent.putExtra("courseId", (long) Integer.parseInt(DownloadService.finishedList.get(position).getCourse().getCourseId()));
                        intent.putExtra("flag", "fromdownload");
                        intent.putExtra("position", position);
                        context.startActivity(intent);
                    }
                }
            });
        }
    }

    public CompletedDownloadAdapter(Context context, List<DownloadInfo> list, CompletedSelectionListener listener) {
        super(context, list, R.layout.listview_downloaded_item);
        this.listener = listener;
        initCheckStates();
    }

    private void initCheckStates() {
        // Starts at the current size, so existing flags are kept and only the missing positions
        // are added.
        for (int i = checkedStates.size(); i < getCount(); i ++) {
            checkedStates.add(false);
        }
    }

    public final void setEditMode(boolean editMode) {
        this.editMode = editMode;
        // Rebinding every row is what shows or hides the select icons.
        notifyDataSetChanged();
    }

    public final int getSelectedCount() {
        return selectedItems.size();
    }

    public final void clearSelection() {
        // Does nothing outside edit mode; inside it, every flag ends false, including any padded
        // in, and the listener hears of it before the list is redrawn.
        if (editMode) {
            for (int i = 0; i < getCount(); i ++) {
                if (i >= checkedStates.size()) {
                    checkedStates.add(false);
                } else {
                    checkedStates.set(i, false);
                }
                selectedItems.clear();
            }
            listener.onSelectionChanged();
            notifyDataSetChanged();
        }
    }

}
