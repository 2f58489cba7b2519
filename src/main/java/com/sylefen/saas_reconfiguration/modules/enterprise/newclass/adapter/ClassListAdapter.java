/*
 * Binds class entries to list rows and handles taps on them. Each row shows the image, a
 * highlighted title, the learner count, the address, the date range, a state badge and a joined
 * marker. A red dot is shown when the shared notice list holds an entry whose item uuid equals the
 * class id. A tap opens an introduction or detail screen, chosen by class type and join state. It
 * then removes the matching notices, saves them as done, unregisters their push, and posts a
 * refreshed notice event.
 */
package com.sylefen.saas_reconfiguration.modules.enterprise.newclass.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.JPush.bean.MyNoticeMessageVo;
import com.sylefen.saas_reconfiguration.commonUtils.AppUtils;
import com.sylefen.saas_reconfiguration.commonUtils.DbUtils2;
import com.sylefen.saas_reconfiguration.commonUtils.EventPoster;
import com.sylefen.saas_reconfiguration.commonUtils.ImageLoader;
import com.sylefen.saas_reconfiguration.commonUtils.TimeUtils;
import com.sylefen.saas_reconfiguration.commonUtils.net.ApiClient;
import com.sylefen.saas_reconfiguration.modules.base.CommonAdapter;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.activity.ClassDetailActivity;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.activity.ClassIntroductionActivity;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.bean.ClassDefineAllVo;
import com.sylefen.saas_reconfiguration.modules.project.activity.ProjectClassActivity;
import com.sylefen.saas_reconfiguration.modules.project.activity.ProjectClassInfoActivity;

import java.util.List;

public final class ClassListAdapter extends CommonAdapter {

    /**
     * Shared with the caller and changed in place on tap; null turns off both the red dots and the
     * notice clean-up.
     */
    List<MyNoticeMessageVo> noticeMessages;
    /**
     * Public so the caller can set the search term; every bound title is highlighted with it.
     */
    public String keyword;

    public ClassListAdapter(Context context, List<ClassDefineAllVo> mDatas, List<MyNoticeMessageVo> noticeMessages) {
        super(context, mDatas, R.layout.lv_class_item);
        this.noticeMessages = noticeMessages;
    }

    @Override
    protected final void convert(ViewHolder holder, Object item, int position) {
        final ClassDefineAllVo vo = (ClassDefineAllVo) item;

        // 图标
        ImageView imageViewIcon = (ImageView) holder.findView(R.id.mIvIcon);
        ImageLoader.loadImageWithPlaceholder(imageViewIcon, vo.getImageUrl(), R.drawable.pic_load_ing, R.drawable.class_default_img);

        // Only the first row shows the top divider.
        holder.setVisible(R.id.mViewDividerAtFirst, position == 0);

        // 标题
        TextView textViewTitle = (TextView) holder.findView(R.id.mTvTitle);
        textViewTitle.setText(vo.getClassName());
        AppUtils.highlightText(textViewTitle, keyword);

        // 学习人数
        holder.setText2(R.id.mTvUserNum, vo.getJoinUserCount() + "");

        // 地址
        if (TextUtils.isEmpty(vo.getAddress())) {
            holder.findView(R.id.mTvAddress).setVisibility(View.INVISIBLE);
        } else {
            holder.findView(R.id.mTvAddress).setVisibility(View.VISIBLE);
            holder.setText2(R.id.mTvAddress, vo.getAddress());
        }

        // 上课时间
        holder.setText2(R.id.mTvTime, TimeUtils.formatDateShort(vo.getBeginTime()) + " - " + TimeUtils.formatDateShort(vo.getEndTime()));
        // 课程状态
        TextView textViewState = (TextView) holder.findView(R.id.mTvState);
        // States 1, 2 and 3 (not started, started, finished) each set a badge background and clear
        // the text; any other value leaves the badge as the recycled row had it.
        switch (vo.getState()) {
            case 1: // 未开始
                textViewState.setText("");
                textViewState.setBackgroundResource(R.drawable.v4_pic_class_icon_label_not_start);
                break;
            case 2: // 已开始
                textViewState.setText("");
                textViewState.setBackgroundResource(R.drawable.v4_pic_class_icon_label_start);
                break;
            case 3: // 已结束
                textViewState.setText("");
                textViewState.setBackgroundResource(R.drawable.v4_pic_class_icon_label_finish);
                break;
        }
        // 是否正在参加
        holder.setVisible(R.id.mIvApplyIng, vo.getJoinState() == 1);

        // 是否有小红点
        if (noticeMessages == null) {
            holder.findView(R.id.mIvRedPoint).setVisibility(View.GONE);
        } else {
            holder.findView(R.id.mIvRedPoint).setVisibility(containsNotice("" + vo.getClassId()) ? View.VISIBLE : View.GONE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A join state of 2 goes to the content screen, and any other state goes to the
                // introduction. Type 1 uses the class activities with a "classid" string extra;
                // type 2 uses the project activities. Other types open nothing.
                if (vo.getClassType() == 1) {
                    if (vo.getJoinState() != 2) {
                        Intent intent = new Intent(context, ClassIntroductionActivity.class);
                        intent.putExtra("classid", vo.getClassId() + "");
                        context.startActivity(intent);
                    } else {
                        Intent intent = new Intent(context, ClassDetailActivity.class);
                        intent.putExtra("classid", vo.getClassId() + "");
                        context.startActivity(intent);
                    }

                } else if (vo.getClassType() == 2) {
                    if (vo.getJoinState() != 2) {
                        ProjectClassInfoActivity.start(context, vo.getClassId());
                    } else {
                        ProjectClassActivity.start(context, vo.getClassId(), vo.getClassName());
                    }
                }
                // The notice clean-up runs after navigation starts, on every tap, whatever the
                // class type.
                if (noticeMessages != null) {
                    for (int i = 0; i < noticeMessages.size(); i++) {
                        if (AppUtils.equalsSafe(noticeMessages.get(i).getItemUuid(), "" + vo.getClassId())) {
                            MyNoticeMessageVo temp = noticeMessages.remove(i);
                            // Refreshing the adapter re-binds rows, so the red dot for this class
                            // goes away now that its notice has left the list.
                            notifyDataSetChanged();
                            temp.setUserDone(true);
                            temp.setReported(true);
                            // 更新数据库
                            // 需要直接更新缓存
                            DbUtils2.getLiteOrm().save(temp);
                            ApiClient.unregisterPush(temp.getUuid());
                            // 发布更新消息
                            EventPoster.postNoticeEvent(DbUtils2.queryNoticesByRoute("CLASS_LIST"));
                        }
                    }
                }
            }
        });

    }

    /**
     * Linear scan with a null-safe comparison; returns false when the list is null or has no
     * matching item uuid.
     */
    private boolean containsNotice(String uuid) {
        if (noticeMessages != null) {
            for (int i = 0; i < noticeMessages.size(); i++) {
                if (AppUtils.equalsSafe(noticeMessages.get(i).getItemUuid(), uuid)) {
                    return true;
                }
            }
        }
        return false;
    }
}
