/*
 * Fills a list of chat-room users, each row showing an avatar, a nickname and a remove button
 * tinted in the theme color. Pressing the button hands that row's position to the LiveCallback
 * given at construction, which does the removal. Rows are recycled through convertView, and
 * children are found with ViewHolderUtils.findViewCached.
 */
package com.sylefen.saas_reconfiguration.modules.live.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.BackgroundTinter;
import com.sylefen.saas_reconfiguration.commonUtils.ImageLoader;
import com.sylefen.saas_reconfiguration.commonUtils.ThemeUtils;
import com.sylefen.saas_reconfiguration.modules.base.BaseListAdapter;
import com.sylefen.saas_reconfiguration.modules.base.ViewHolderUtils;
import com.sylefen.saas_reconfiguration.modules.live.bean.ChatRoomUserVo;
import com.sylefen.saas_reconfiguration.modules.live.e.LiveCallback;

import java.util.List;

/**
 * 禁言列表适配器
 * 
 */
public final class BannedUserItem1Adapter extends BaseListAdapter<ChatRoomUserVo> {
    /**
     * Receives onRemoveBanned with a row position, i.e. an index into the data list rather than
     * the user object.
     */
    private LiveCallback listener;

    public BannedUserItem1Adapter(Context context, List<ChatRoomUserVo> list, LiveCallback listener) {
        super(context, list);
        this.listener = listener;
    }

    @Override
    public void setData(List<ChatRoomUserVo> list) {
        // Only swaps the list reference; nothing here refreshes the list view.
        this.dataList = list;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.lv_banned_post_user_item1, null);
        }

        ImageView  userHead   = ViewHolderUtils.findViewCached(convertView, R.id.mUserHead);
        TextView   userName   = ViewHolderUtils.findViewCached(convertView, R.id.mUserName);
        Button     removeBtn  = ViewHolderUtils.findViewCached(convertView, R.id.mRemoveBanned);
        // The tint is reapplied on every bind, so recycled rows pick up the current theme color.
        BackgroundTinter.setFillColor(removeBtn, ThemeUtils.getThemeColor());

        ChatRoomUserVo vo = getItem(position);
        ImageLoader.loadAvatar(userHead, vo.getAvatarUrl(), vo.getSex());
        userName.setText(vo.getNickName());
        // A new listener per bind captures this row's position, so a recycled view reports the row
        // it now shows, not the one it was first built for.
        removeBtn.setOnClickListener(new RemoveBannedClickListener(position));

        return convertView;
    }

    private final class RemoveBannedClickListener implements View.OnClickListener {
        /**
         * Position captured at bind time and passed unchanged to the callback.
         */
        int position;

        public RemoveBannedClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            listener.onRemoveBanned(position);
        }

    }

}
