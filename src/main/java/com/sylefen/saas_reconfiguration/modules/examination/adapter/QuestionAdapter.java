/*
 * Shows the result of a vote question as one row per option, with its letter, its text or picture,
 * a progress bar and percentage for its share, and the number of people who chose it. getView()
 * fills each recycled row from the QuestionVo at that position. The type decides whether the
 * option is drawn as text with the letter joined in front, or as a picture with a separate letter
 * view. Tapping the picture opens SimpleImageViewerActivity with the option's remark as the image
 * address.
 */
package com.sylefen.saas_reconfiguration.modules.examination.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.ImageLoader;
import com.sylefen.saas_reconfiguration.modules.base.view.SimpleImageViewerActivity;
import com.sylefen.saas_reconfiguration.modules.examination.bean.QuestionVo;

import java.util.ArrayList;

/**
 * For questionnaire rendering
 * Strange Adapter.
 *
 */
public final class QuestionAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<QuestionVo> items;

    public QuestionAdapter(Context context, ArrayList<QuestionVo> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // The position serves as the id, so ids shift whenever the list changes.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        QuestionViewHolder holder;
        if (convertView == null) {
            holder = new QuestionViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.lv_vote_child_item, null);
            holder.letterView = (CheckedTextView) convertView.findViewById(R.id.tv_choose);
            holder.contentView = (TextView) convertView.findViewById(R.id.tv_choose_dec);
            holder.speedView = (TextView) convertView.findViewById(R.id.speed);
            holder.progressBar = (ProgressBar) convertView.findViewById(R.id.vote_pro);
            holder.ticketView = (TextView) convertView.findViewById(R.id.item_vote_result_ticket);
            holder.pictureView = (ImageView) convertView.findViewById(R.id.choose_image);

            convertView.setTag(holder);
        } else {
            holder = (QuestionViewHolder) convertView.getTag();
        }

        QuestionVo abstractResourceVo = (QuestionVo) getItem(position);

        holder.letterView.setText("" + (char) (position + 65));
        // Plain content goes in first. The text branches below replace it with the letter-prefixed
        // form, and the picture branch hides it.
        holder.contentView.setText(abstractResourceVo.getContent());
        // A range of 0 to 1000 keeps one decimal of a percent, so an absPercent of 0.4567 gives
        // progress 456.
        holder.progressBar.setMax(1000);
        holder.progressBar.setProgress((int) (abstractResourceVo.getAbsPercent().floatValue() * 1000.0F));
        // Reuses the truncated value from the bar and divides by 10.0, so 0.4567 becomes 456 and
        // then 45.6%.
        holder.speedView.setText(((int) (abstractResourceVo.getAbsPercent().floatValue() * 1000.0F)) / 10.0 + "%");
        String type = abstractResourceVo.getType();

        //选项渲染部分
        if (!TextUtils.isEmpty(type)) {
            // Type "1" hides the letter view and joins the letter to the text with two tab
            // characters, so position 1 starts with B.
            if (type.equals("1")) {
                holder.letterView.setVisibility(View.GONE);
                holder.pictureView.setVisibility(View.GONE);
                holder.contentView.setVisibility(View.VISIBLE);

                String s = ((char) (position + 65)) + "\t\t" + abstractResourceVo.getContent();
                holder.contentView.setText(s);
            } else if (type.equals("2")) {
                // Type "2" loads the remark as the picture, with head_person as the fallback, and
                // hides the text while the letter view stays visible.
                ImageLoader.loadImageWithPlaceholder(holder.pictureView,
                        abstractResourceVo.getRemark(),
                        R.drawable.pic_load_ing, R.drawable.head_person);
                holder.contentView.setVisibility(View.GONE);
                holder.pictureView.setVisibility(View.VISIBLE);
                holder.letterView.setVisibility(View.VISIBLE);
            }
        } else {
            // With no type the row is drawn like type "1", but with a single tab between the
            // letter and the text.
            holder.letterView.setVisibility(View.GONE);
            holder.pictureView.setVisibility(View.GONE);
            holder.contentView.setVisibility(View.VISIBLE);

            String s = ((char) (position + 65)) + "\t" + abstractResourceVo.getContent();
            holder.contentView.setText(s);
        }

        Integer answerCount = abstractResourceVo.getAnswerCount();
        // 展示选择了该选项的人数，答案人数
        if (abstractResourceVo.getAnswerCount()!=null) {
            holder.ticketView.setText(answerCount + context
                    .getString(R.string.vote_result_ticket_tv));
        } else {
            holder.ticketView.setText("0" + context.getString(R.string.vote_result_ticket_tv));
        }

        // A new listener is set on each bind so a recycled row opens the picture for its current
        // position.
        holder.pictureView.setOnClickListener(new ImageClickListener(position));

        return convertView;
    }

    /**
     * Stored as the row's tag, so the child views are looked up only when a row is first inflated.
     */
    private final class QuestionViewHolder{

        CheckedTextView letterView;
        TextView contentView;
        TextView speedView;
        TextView ticketView;
        ProgressBar progressBar;
        ImageView pictureView;
    }

    /**
     * Keeps only the position and reads the item at click time, so it sees the list as it is at
     * that moment.
     */
    final class ImageClickListener implements View.OnClickListener {
        private int position;
        public ImageClickListener(int position){
            this.position = position;
        }
        @Override
        public final void onClick(View view){
            Intent intent = new Intent(context, SimpleImageViewerActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            intent.putExtra("imageurl",
                    ((QuestionVo) getItem(position))
                            .getRemark());
            context.startActivity(intent);
        }

    }
}
