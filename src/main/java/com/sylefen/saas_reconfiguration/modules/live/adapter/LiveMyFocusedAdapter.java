/*
 * Lists followed live users with an avatar and a name, and tapping a row opens LiveManageActivity
 * for that user. The launch goes through startActivityForResult on the adapter's context, so the
 * context must be an Activity or the cast throws. The hosting Activity then receives the result
 * under request code 3102.
 */
package com.sylefen.saas_reconfiguration.modules.live.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.ImageLoader;
import com.sylefen.saas_reconfiguration.modules.base.BaseListAdapter;
import com.sylefen.saas_reconfiguration.modules.base.ViewHolderUtils;
import com.sylefen.saas_reconfiguration.modules.live.activity.LiveManageActivity;
import com.sylefen.saas_reconfiguration.modules.live.bean.LiveUserDetailVo;

import java.util.List;

/**
 * 我关注的用户列表适配器
 * 
 */
public final class LiveMyFocusedAdapter extends BaseListAdapter<LiveUserDetailVo> {

    public LiveMyFocusedAdapter(Context context, List<LiveUserDetailVo> list) {
        super(context, list);
    }

    @Override
    public void setData(List<LiveUserDetailVo> list) {
        this.dataList = list;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.lv_live_my_focused_item, null);
        }

        ImageView userHead = ViewHolderUtils.findViewCached(convertView, R.id.mUserHead);
        TextView userName  = ViewHolderUtils.findViewCached(convertView, R.id.mUserName);

        LiveUserDetailVo vo = getItem(position);
        // The gender value goes to loadAvatar along with the URL.
        ImageLoader.loadAvatar(userHead, vo.getAvatarUrl(), vo.getGender());
        userName.setText(vo.getName());
        // A listener per bind ties the click to the position this reused view now shows.
        convertView.setOnClickListener(new LiveUserClickListener(position));

        return convertView;
    }

    private final class LiveUserClickListener implements View.OnClickListener {
        /**
         * Row index set at bind time; the item is looked up from it only when clicked.
         */
        int position = 0;

        public LiveUserClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // The extras "fromWhere" set to "1" and "LiveUserId" are what the opened activity
            // receives. The id is read from the item at this position at click time, so it
            // reflects the list as it is then.
            Intent intent = new Intent(context, LiveManageActivity.class);
            intent.putExtra("fromWhere", "1");
            intent.putExtra("LiveUserId", getItem(position).getLiveUserId());
            ((Activity)context).startActivityForResult(intent, 3102);          
        }

    }

}
