/*
 * Keeps the option rows of a container in step with an options list. Callers set the package
 * fields (options, selectedIds, showResult, showVote, listener) and then call refresh. refresh
 * reuses existing rows by position, inflates rows that are missing and removes extra ones. It then
 * rebinds each row's letter, text, image, selection colours, right/wrong mark and vote bar. A tap
 * on a row is mapped back to its position and option id through optionViews.
 */
package com.sylefen.saas_reconfiguration.modules.examination;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.ImageLoader;
import com.sylefen.saas_reconfiguration.modules.base.view.SimpleImageViewerActivity;
import com.sylefen.saas_reconfiguration.modules.examination.bean.ExamQuestionOptionVo;
import com.sylefen.saas_reconfiguration.v4.view.V4_LineProgressView;
import com.sylefen.saas_reconfiguration.v4.view.color.ColorTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class ExamOptionHelper {

    OnOptionClickListener listener;
    List<ExamQuestionOptionVo> options;
    /**
     * Row views in the same order as the rows in container, so position i here is option i after a
     * refresh.
     */
    List<View> optionViews;
    Set<Long> selectedIds;
    boolean showVote, showResult;

    Context context;
    private LayoutInflater inflater;
    private ViewGroup container;

    public ExamOptionHelper(Context context, ViewGroup container) {
        this.context = context;
        this.container = container;
        optionViews = new ArrayList<>();
        inflater = LayoutInflater.from(this.context);
    }

    /**
     * indexOf finds the tapped row's position. Rows removed by refresh are no longer in the list,
     * so a tap on one of them is ignored.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int index = optionViews.indexOf(v);
            if (index != -1 && listener != null) {
                listener.onOptionClick(index, options.get(index).getId());
            }
        }
    };

    /**
     * Does nothing while options is null. It loops up to the larger of the option count and the
     * row count, so that extra rows are removed and missing rows are created in a single pass.
     */
    public final void refresh() {
        if (options != null) {
            int optionCount = options.size();
            int viewCount = optionViews.size();
            for (int i = 0, l = Math.max(optionCount, viewCount); i < l; i++) {

                if (i >= optionCount) {
                    // Always removes the row at index optionCount, because each removal shifts the
                    // later rows down. With 4 rows and 2 options, i=2 removes row 2, and i=3
                    // removes the old row 3, which is now at index 2.
                    container.removeView(optionViews.remove(optionCount));
                    continue;
                }

                View view;
                // A row is inflated only for a position that has no existing row; every other
                // position reuses its row and is fully rebound below.
                if (i >= viewCount) {
                    // 创建视图
                    view = inflater.inflate(R.layout.exam_option_helper_item, null);
                    optionViews.add(view);
                    container.addView(view);
                } else {
                    view = optionViews.get(i);
                }

                final String remark;
                boolean selected;
                ExamQuestionOptionVo option;

                // 当前数据
                option = options.get(i);

                // 绑定监听
                view.setOnClickListener(clickListener);

                // 绑定控件
                final ColorTextView mTvIndex = (ColorTextView) view.findViewById(R.id.mTvIndex);
                final TextView mTvItem = (TextView) view.findViewById(R.id.mTvItem);
                final ImageView mIvIcon = (ImageView) view.findViewById(R.id.mIvIcon);
                final ImageView mIvState = (ImageView) view.findViewById(R.id.mIvState);
                final LinearLayout mLayoutVoteResult = (LinearLayout) view.findViewById(R.id.mLayoutVoteResult);
                final V4_LineProgressView mProgressVote = (V4_LineProgressView) view.findViewById(R.id.mProgressVote);
                final TextView mTvVoteNumber = (TextView) view.findViewById(R.id.mTvVoteNumber);
                final TextView mTvVotePercent = (TextView) view.findViewById(R.id.mTvVotePercent);

                // 绑定数据
                mTvIndex.setText(String.valueOf((char) (i + 65)));
                mTvItem.setText(option.getContent());

                // 图片
                remark = option.getRemark();
                // The remark holds an image URL; an empty remark hides the icon, so a reused row
                // never keeps the previous option's image.
                if (TextUtils.isEmpty(remark)) {
                    mIvIcon.setVisibility(View.GONE);
                } else {
                    mIvIcon.setVisibility(View.VISIBLE);
                    ImageLoader.loadAvatar(mIvIcon, remark, 0);
                    mIvIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SimpleImageViewerActivity.start(context, remark);
                        }
                    });
                }

                // 选择选项
                selected = selectedIds != null && selectedIds.contains(option.getId());
                if (selected) {
                    mTvIndex.setTextColorAll(ContextCompat.getColor(context, R.color.v4_sup_ffffff));
                    mTvIndex.setBackgroundColorAll(ContextCompat.getColor(context, R.color.v4_sup_25c97c));
                    mTvIndex.setBorderColorAll(ContextCompat.getColor(context, R.color.v4_sup_25c97c));
                } else {
                    mTvIndex.setTextColorAll(ContextCompat.getColor(context, R.color.v4_text_444444));
                    mTvIndex.setBackgroundColorAll(ContextCompat.getColor(context, R.color.v4_sup_ffffff));
                    mTvIndex.setBorderColorAll(ContextCompat.getColor(context, R.color.v4_divider_ebebeb));
                }

                // 判断正确
                if (showResult) {
                    if (option.isCorrectAnswer()) {
                        mIvState.setVisibility(View.VISIBLE);
                        mIvState.setImageResource(R.drawable.v4_pic_mission_icon_right);
                    } else if (selected) {
                        mIvState.setVisibility(View.VISIBLE);
                        mIvState.setImageResource(R.drawable.v4_pic_mission_icon_error);
                    } else {
                        mIvState.setVisibility(View.GONE);
                    }
                } else {
                    mIvState.setVisibility(View.GONE);
                }

                // 隐藏/显示投票结果
                if (showVote) {
                    mLayoutVoteResult.setVisibility(View.VISIBLE);
                    // The percent fraction is scaled to a maximum of 10000 so the bar keeps two
                    // more decimal places than the label. For example, 0.375 draws 3750 of 10000,
                    // while the label is truncated to "37%".
                    mProgressVote.setLineMaxProgress(10000);
                    mProgressVote.setLineProgress((int) (option.getAbsPercent() * 10000));
                    mTvVotePercent.setText((int) (option.getAbsPercent() * 100) + "%");
                    mTvVoteNumber.setText(option.getAnswerCount() + "票");
                } else {
                    mLayoutVoteResult.setVisibility(View.GONE);
                }

            }
        }
    }

    public interface OnOptionClickListener {
        void onOptionClick(int index, long optionId);
    }
}
