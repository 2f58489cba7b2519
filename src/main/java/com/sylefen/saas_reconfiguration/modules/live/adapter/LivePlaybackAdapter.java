/*
 * Lists live-stream replays, each row showing a cover, a name, a duration and a tag outlined and
 * colored in the theme color. Items that are null or have state -1 are drawn blank. Tapping any
 * row, blank ones included, passes the item at that position, together with the adapter's context,
 * to LiveLauncher.launch.
 */
package com.sylefen.saas_reconfiguration.modules.live.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.AppUtils;
import com.sylefen.saas_reconfiguration.commonUtils.BackgroundTinter;
import com.sylefen.saas_reconfiguration.commonUtils.ImageLoader;
import com.sylefen.saas_reconfiguration.commonUtils.ThemeUtils;
import com.sylefen.saas_reconfiguration.commonUtils.TimeUtils;
import com.sylefen.saas_reconfiguration.modules.base.BaseListAdapter;
import com.sylefen.saas_reconfiguration.modules.base.ViewHolderUtils;
import com.sylefen.saas_reconfiguration.modules.live.bean.LiveSimpleVo;
import com.sylefen.saas_reconfiguration.modules.live.helper.LiveLauncher;

import java.util.List;

/**
 * 回放视频请求列表Adapter
 * 
 */
public final class LivePlaybackAdapter extends BaseListAdapter<LiveSimpleVo> {

    public LivePlaybackAdapter(Context context, List<LiveSimpleVo> list) {
        super(context, list);
    }

    @Override
    public void setData(List<LiveSimpleVo> list) {
        this.dataList = list;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.lv_live_playback_item, null);
        }

        ImageView liveImg      = ViewHolderUtils.findViewCached(convertView, R.id.mLiveCover);
        TextView tv_liveName   = ViewHolderUtils.findViewCached(convertView, R.id.mLiveName);
        TextView tv_time       = ViewHolderUtils.findViewCached(convertView, R.id.mLiveTime);
        TextView tv_livetag    = ViewHolderUtils.findViewCached(convertView, R.id.mLiveLabel);

        // Stroke and text color are reapplied on each bind, so reused rows follow the current
        // theme.
        BackgroundTinter.setStrokeColor(tv_livetag, ThemeUtils.getThemeColor());
        tv_livetag.setTextColor(ThemeUtils.getThemeColor());

        LiveSimpleVo vo = getItem(position);
        if (null != vo && -1 != vo.getState()) {
            // Uses the item's own image when it has a URL, otherwise the anchor's image.
            if (!AppUtils.isNullOrEmpty(vo.getImageUrl())) {
                ImageLoader.loadImage(liveImg, vo.getImageUrl());
            } else {
                ImageLoader.loadImage(liveImg, vo.getLiveUserImageUrl());
            }
            tv_liveName.setText(vo.getLiveName());
            // getTimeLimit is multiplied by 1000 before formatting, e.g. 90 becomes 90000.
            tv_time.setText(TimeUtils.formatDurationDisplay(vo.getTimeLimit() * 1000));
            tv_livetag.setText(vo.getLiveTag());
        } else {
            liveImg.setImageDrawable(null);
            tv_liveName.setText("");
            tv_time.setText("");
            tv_livetag.setText("");
        }

        // The listener is set for blank rows as well, so clicking one still calls launch with
        // whatever getItem returns.
        convertView.setOnClickListener(new LivePlaybackClickListener(position));

        return convertView;
    }

    private final class LivePlaybackClickListener implements View.OnClickListener {
        int position;

        public LivePlaybackClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // The item is fetched at click time from the stored position, so it reflects the data
            // list as it is then.
            LiveLauncher.launch(context, getItem(position));
        }

    }

}
