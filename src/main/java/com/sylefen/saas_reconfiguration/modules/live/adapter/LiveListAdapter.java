/*
 * Renders live-stream rows: a cover image, a name, an anchor line, a tag, a state badge and a line
 * that shows either the watch count or the begin time. getView takes the cover from the item's
 * image, or else from the anchor's image. It then switches on the item's state: 1, 2, 3 and every
 * other value each get their own badge drawable and icon set. Items that are null or have state -1
 * get their cover and text cleared and skip the rest.
 */
package com.sylefen.saas_reconfiguration.modules.live.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.AppUtils;
import com.sylefen.saas_reconfiguration.commonUtils.ImageLoader;
import com.sylefen.saas_reconfiguration.modules.base.BaseListAdapter;
import com.sylefen.saas_reconfiguration.modules.base.ViewHolderUtils;
import com.sylefen.saas_reconfiguration.modules.live.bean.LiveSimpleVo;
import com.sylefen.saas_reconfiguration.modules.live.view.ColumnarUpAndDownView;

import java.util.List;

import org.joda.time.DateTime;

/**
 * 直播列表
 * 
 */
public final class LiveListAdapter extends BaseListAdapter<LiveSimpleVo> {

    public LiveListAdapter(Context context, List<LiveSimpleVo> list) {
        super(context, list);
    }

    @Override
    public void setData(List<LiveSimpleVo> list) {
        this.dataList = list;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.lv_live_item, null);
        }

        ImageView             liveImg        = ViewHolderUtils.findViewCached(convertView, R.id.mLiveCover);
        LinearLayout          liveState      = ViewHolderUtils.findViewCached(convertView, R.id.mLiveStateLayout);
        ColumnarUpAndDownView livingView     = ViewHolderUtils.findViewCached(convertView, R.id.mLivingView);
        TextView              tv_liveState   = ViewHolderUtils.findViewCached(convertView, R.id.mLiveStateText);
        TextView              tv_liveUser    = ViewHolderUtils.findViewCached(convertView, R.id.mLivePerson);
        TextView              tv_liveTag     = ViewHolderUtils.findViewCached(convertView, R.id.mLiveLabel);
        ImageView             iv_look        = ViewHolderUtils.findViewCached(convertView, R.id.mLookIcon);
        ImageView             iv_date        = ViewHolderUtils.findViewCached(convertView, R.id.mDateIcon);
        TextView              tv_lookNum     = ViewHolderUtils.findViewCached(convertView, R.id.mLookNumber);
        TextView              tv_livesummary = ViewHolderUtils.findViewCached(convertView, R.id.mLiveIntroduction);

        LiveSimpleVo vo = getItem(position);
        // The early return clears only the cover and the text fields, so the badge, the icons and
        // the summary visibility keep whatever the recycled row last showed.
        if (null == vo || -1 == vo.getState()) {
            liveImg.setImageDrawable(null);
            tv_livesummary.setText("");
            tv_liveUser.setText("");
            tv_liveTag.setText("");
            tv_lookNum.setText("");
            return convertView;
        }

        // Falls back to the anchor's image when the item's image URL is null or empty.
        if (!AppUtils.isNullOrEmpty(vo.getImageUrl())) {
            ImageLoader.loadImage(liveImg, vo.getImageUrl());
        } else {
            ImageLoader.loadImage(liveImg, vo.getLiveUserImageUrl());
        }

        // An empty live name hides the summary line, and the other branch restores it on a reused
        // row.
        if (AppUtils.isNullOrEmpty(vo.getLiveName())) {
            tv_livesummary.setVisibility(View.GONE);
        } else {
            tv_livesummary.setVisibility(View.VISIBLE);
            tv_livesummary.setText(vo.getLiveName());
        }
        // The anchor name is formatted into the live_anchor string resource.
        tv_liveUser.setText(context.getString(R.string.live_anchor, vo.getLiveUserName()));
        tv_liveTag.setText(vo.getLiveTag());

        //具体时间
        DateTime beginTime = new DateTime(vo.getBeginTime());
        // Every case sets the live animation, the badge, both icons and the text line, so a reused
        // row carries nothing over from its previous state. Only the year of beginTime is used
        // inside the cases.
        switch (vo.getState()) {
            case 1://直播预告  
                // Preview: shows the date icon and prints the begin time as year, month, day,
                // hours and minutes.
                livingView.setVisibility(View.GONE);
                tv_liveState.setText("");
                liveState.setBackgroundResource(R.drawable.dra_v2_act_live_list_live_state_2);
                iv_look.setVisibility(View.GONE);
                iv_date.setVisibility(View.VISIBLE);
                //今年与往年都显示年份
                boolean year = beginTime.getYear() == new DateTime().getYear();
                if (year) {
                    tv_lookNum.setText(new DateTime(vo.getBeginTime()).toString("yyyy-MM-dd HH:mm"));
                } else {
                    tv_lookNum.setText(new DateTime(vo.getBeginTime()).toString("yyyy-MM-dd HH:mm"));
                }
                break;
            case 2://直播中               
                // Live: shows the animated view and the eye icon, and the line carries the watch
                // count from AppUtils.formatCount with argument 1.
                livingView.setVisibility(View.VISIBLE);
                tv_liveState.setText("");
                liveState.setBackgroundResource(R.drawable.dra_v2_act_live_list_live_state_1);
                iv_look.setVisibility(View.VISIBLE);
                iv_date.setVisibility(View.GONE);
                tv_lookNum.setText(AppUtils.formatCount(vo.getWatchCount(), 1));
                break;
            case 3://直播回放               
                // Playback: the same date layout as the preview, but with its own badge drawable.
                livingView.setVisibility(View.GONE);
                tv_liveState.setText("");
                liveState.setBackgroundResource(R.drawable.dra_v2_act_live_list_live_state_4);
                iv_look.setVisibility(View.GONE);
                iv_date.setVisibility(View.VISIBLE);

                boolean year1 = beginTime.getYear() == new DateTime().getYear();
                if (year1) {
                    tv_lookNum.setText(new DateTime(vo.getBeginTime()).toString("yyyy-MM-dd HH:mm"));
                } else {
                    tv_lookNum.setText(new DateTime(vo.getBeginTime()).toString("yyyy-MM-dd HH:mm"));
                }
                break;
            default://直播结束
                // Any state other than -1, 1, 2 or 3 lands here and is drawn as ended.
                livingView.setVisibility(View.GONE);
                tv_liveState.setText("");
                liveState.setBackgroundResource(R.drawable.dra_v2_act_live_list_live_state_3);
                iv_look.setVisibility(View.GONE);
                iv_date.setVisibility(View.VISIBLE);

                boolean year2 = beginTime.getYear() == new DateTime().getYear();
                if (year2) {
                    tv_lookNum.setText(new DateTime(vo.getBeginTime()).toString("yyyy-MM-dd HH:mm"));
                } else {
                    tv_lookNum.setText(new DateTime(vo.getBeginTime()).toString("yyyy-MM-dd HH:mm"));
                }
                break;
        }

        return convertView;
    }

}
