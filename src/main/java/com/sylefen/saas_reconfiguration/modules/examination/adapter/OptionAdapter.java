/*
 * Renders an exam question's options as rows, each with a letter, text and an optional image.
 * setOptions() supplies the options together with the chosen ids, and getView() checks each
 * option's getItemId() against that set to colour the row as selected. When showResult is true,
 * correct options get the right icon and green text, and chosen wrong ones get the error icon and
 * red text; both setters turn showResult off. Tapping an option's image opens
 * SimpleImageViewerActivity with the option's remark as the image address.
 */
package com.sylefen.saas_reconfiguration.modules.examination.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.ImageLoader;
import com.sylefen.saas_reconfiguration.modules.base.BaseListAdapter;
import com.sylefen.saas_reconfiguration.modules.base.view.SimpleImageViewerActivity;
import com.sylefen.saas_reconfiguration.modules.examination.bean.ExamQuestionOptionVo;

import java.util.List;
import java.util.Set;

/**
 * @Description: 训练选项
 */
@Deprecated
public final class OptionAdapter extends BaseListAdapter<ExamQuestionOptionVo> {

    /**
     * Ids of the chosen options, matched against getItemId(). When it is null, no row is drawn as
     * selected.
     */
    public Set<Long> selectedIds;
    /** 显示结果 */
    private boolean showResult=false;

    public OptionAdapter(Context context){
        super(context, null);
    }

    @Override
    public final void setData(List<ExamQuestionOptionVo> list){
        // Replaces the options and hides results, but keeps selectedIds unchanged.
        dataList=list;
        showResult=false;
        notifyDataSetChanged();
    }

    /**
     * 设置选项
     *
     * @param list
     * @param ids
     *            答案id集合
     */
    public final void setOptions(List<ExamQuestionOptionVo> list, Set<Long> ids) {
        dataList = list;
        // 默认不显示结果
        showResult = false;
        selectedIds = ids;
        notifyDataSetChanged();
    }

    @Override
    public final long getItemId(int position) {
        // Returns the option's own id rather than its position, so membership in selectedIds does
        // not depend on the list order.
        return getItem(position).getId();
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        OptionViewHolder holder;
        // Rows are recycled, so every branch below sets each colour and visibility explicitly. A
        // branch that skipped one would carry over the look of another option.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.listview_exam_option_item, null);
            holder = new OptionViewHolder();
            holder.letterView = (TextView) convertView.findViewById(R.id.tv_choose);
            holder.contentView = (TextView) convertView.findViewById(R.id.tv_choose_dec);
            holder.imageView = (ImageView) convertView.findViewById(R.id.iv_image_content);
            holder.answerView = (ImageView) convertView.findViewById(R.id.mIvAnswer);
            holder.spaceView = convertView.findViewById(R.id.mViewSpace);

            convertView.setTag(holder);
        } else {
            holder = (OptionViewHolder) convertView.getTag();
        }

        final ExamQuestionOptionVo option = getItem(position);

        // The letter comes from the position: position 0 gives A and position 2 gives C.
        holder.letterView.setText(String.valueOf((char) ('A' + position)));
        holder.contentView.setText(option.getContent());

        boolean ask = false;
        if (selectedIds != null && selectedIds.contains(getItemId(position))) {
            ask = true;
        }
        // Correctness is used only when showResult is true. The result colours below are applied
        // after the selection colours, so they take precedence. A correct option is marked whether
        // or not it was chosen, and an unchosen wrong option shows no icon.
        boolean right = option.isCorrectAnswer();
        // 是否被选
        if (ask) {
            holder.letterView.setBackgroundResource(R.drawable.pass_optin_selected);
            holder.letterView.setTextColor(ContextCompat.getColor(context, R.color.v4_sup_ffffff));
            holder.contentView.setTextColor(Color.parseColor("#70ace7"));
        } else {
            holder.letterView.setBackgroundResource(R.drawable.pass_optin_unselected);
            holder.letterView.setTextColor(ContextCompat.getColor(context, R.color.v4_text_666666));
            holder.contentView.setTextColor(ContextCompat.getColor(context, R.color.v4_text_666666));
        }
        // 是否显示结果
        if (showResult) {
            // 是否是正确答案
            if (right) {
                holder.answerView.setVisibility(View.VISIBLE);
                holder.answerView.setImageResource(R.drawable.icon_right);
                holder.contentView.setTextColor(Color.parseColor("#55BD31"));
            } else if (ask) {
                holder.answerView.setVisibility(View.VISIBLE);
                holder.answerView.setImageResource(R.drawable.icon_error);
                holder.contentView.setTextColor(Color.parseColor("#F65E2D"));
            } else {
                holder.answerView.setVisibility(View.GONE);
            }
        } else {
            holder.answerView.setVisibility(View.GONE);
        }
        // For type "2" the remark is loaded as an image with placeholders and the spacer is shown.
        // Any other type hides both.
        if ("2".equals(option.getType())) {
            // 有图片
            holder.contentView.setVisibility(View.VISIBLE);
            holder.spaceView.setVisibility(View.VISIBLE);

            ImageLoader.loadImageWithPlaceholder(holder.imageView, option.getRemark(),
                    R.drawable.pic_load_ing, R.drawable.none);

            holder.imageView.setVisibility(View.VISIBLE);
        } else {
            holder.imageView.setVisibility(View.GONE);
            holder.contentView.setVisibility(View.VISIBLE);
            holder.spaceView.setVisibility(View.GONE);
        }
        // A new listener is set on each bind because the row may be recycled. It captures this
        // row's option, and FLAG_ACTIVITY_NO_HISTORY keeps the viewer out of the back stack.
        holder.imageView.setOnClickListener(new View.OnClickListener(){

            @Override
            public final void onClick(View v){
                Intent intent = new Intent(context, SimpleImageViewerActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

                intent.putExtra("imageurl", option.getRemark());
                context.startActivity(intent);
            }

        });

        return convertView;
    }

    /**
     * Stored as the row's tag, so findViewById runs only when a row is first inflated.
     */
    final class OptionViewHolder{

        /** 索引字母 */
        TextView letterView;
        /** 选项内容 */
        TextView contentView;
        /** 选项图片 */
        ImageView imageView;
        /** 结果 */
        ImageView answerView;
        /**
         * Shown only for image options.
         */
        View spaceView;
    }
}
