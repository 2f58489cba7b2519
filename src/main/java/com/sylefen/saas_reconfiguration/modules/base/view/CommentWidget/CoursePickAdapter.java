/*
 * Grid adapter for the composer's course picks: a non-null item shows its small icon with a delete
 * button, and a null item shows the add cell. Clicks go to onAddClick and onDeleteClick, which are
 * empty here; CommentInputWidget overrides them while sharing its selectedCourses list as the
 * data.
 */
package com.sylefen.saas_reconfiguration.modules.base.view.CommentWidget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.ImageLoader;
import com.sylefen.saas_reconfiguration.modules.base.BaseListAdapter;
import com.sylefen.saas_reconfiguration.modules.base.ViewHolderUtils;
import com.sylefen.saas_reconfiguration.modules.study.bean.CourseItemBean;

import java.util.List;

public class CoursePickAdapter extends BaseListAdapter<CourseItemBean> {

    public CoursePickAdapter(Context context, List<CourseItemBean> list) {
        super(context, list);
    }

    /**
     * Empty, so calling it changes nothing; the widget edits the shared list in place and calls
     * notifyDataSetChanged instead.
     */
    @Override
    public final void setData(List<CourseItemBean> list) {
    }

    /**
     * Recycled rows keep their cached child views, so every listener and visibility is set again
     * on each call to match the current position.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_course_picker, null);
        }
        CourseItemBean itemBean = getItem(position);
        ImageView img_icon = (ImageView) ViewHolderUtils.findViewCached(convertView, R.id.iv_icon);
        ImageView img_delete = (ImageView) ViewHolderUtils.findViewCached(convertView, R.id.iv_delete);
        LinearLayout mAddLayout = (LinearLayout) ViewHolderUtils.findViewCached(convertView, R.id.mAddLayout);
        // 已经添加了
        img_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This listener is set on every row, but its button is visible only on course
                // rows; position is the one from this call and is refreshed whenever the row is
                // rebound.
                onDeleteClick(position);
            }
        });

        if (itemBean == null) {

            mAddLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    onAddClick();
                }
            });
            img_icon.setVisibility(View.GONE);
            img_delete.setVisibility(View.GONE);
            mAddLayout.setVisibility(View.VISIBLE);
        } else {
            // Clears any row click. The add listener from an earlier binding may remain on
            // mAddLayout, but that layout is hidden here.
            convertView.setOnClickListener(null);
            // 设置图片
            ImageLoader.loadImage(img_icon, itemBean.getSmallIcon());
            img_icon.setVisibility(View.VISIBLE);
            img_delete.setVisibility(View.VISIBLE);
            mAddLayout.setVisibility(View.GONE);
        }

        return convertView;
    }

    public void onAddClick() {
    }

    public void onDeleteClick(int position) {
    }

}
