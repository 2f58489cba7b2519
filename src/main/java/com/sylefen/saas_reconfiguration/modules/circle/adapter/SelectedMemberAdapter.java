/*
 * A RecyclerView adapter that shows the currently selected members as a name plus an avatar. The
 * list is handed in through setMembers, which replaces it and redraws everything. showNickName
 * chooses between each member's nickname and real name when a row is bound. Each holder looks up
 * its name and avatar views once, when it is created.
 */
package com.sylefen.saas_reconfiguration.modules.circle.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.ImageLoader;
import com.sylefen.saas_reconfiguration.modules.circle.bean.UserInfo3rdVo;

import java.util.List;

public final class SelectedMemberAdapter extends RecyclerView.Adapter<SelectedMemberAdapter.MemberViewHolder> {
	private LayoutInflater inflater;
	private List<UserInfo3rdVo> members;
	private Context context;
	/**
	 * Read only when a row is bound, so changing it takes effect after the next
	 * notifyDataSetChanged.
	 */
	public boolean showNickName = false;

	public SelectedMemberAdapter(Context context) {
		this.context = context;
		// The inflater is built once and reused for every row created.
		inflater = LayoutInflater.from(this.context);
	}

	@Override
	public SelectedMemberAdapter.MemberViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Passing the parent with attachToRoot false gives the row its layout params while leaving
		// it to RecyclerView to attach the view.
		View v = inflater.inflate(R.layout.recycleview_member_selected_item, parent, false);
		MemberViewHolder vh = new MemberViewHolder(v);
		return vh;
	}

	@Override
	public void onBindViewHolder(MemberViewHolder holder, int position) {
		MemberViewHolder memberViewHolder = holder;
		if (showNickName) {
			memberViewHolder.nameView.setText(members.get(position).getNickName());
		} else {
			memberViewHolder.nameView.setText(members.get(position).getRealName());
		}
		ImageLoader.loadAvatar(memberViewHolder.avatarView, members.get(position).getAvasterURL(), members.get(position).getSex());
	}

	@Override
	public int getItemCount() {
		// Before setMembers is called the list is null, and this reports zero items, so
		// onBindViewHolder is never called.
		return null == members ? 0 : members.size();
	}

	/**
	 * Stores the given list by reference and redraws every row, because no finer change
	 * notification is sent.
	 */
	public void setMembers(List<UserInfo3rdVo> member) {
		this.members = member;
		notifyDataSetChanged();
	}

	public static final class MemberViewHolder extends RecyclerView.ViewHolder {
		private TextView nameView;
		private ImageView avatarView;

		public MemberViewHolder(View itemView) {
			super(itemView);
			avatarView = (ImageView) itemView.findViewById(R.id.avatar_iv);
			nameView = (TextView) itemView.findViewById(R.id.name);
		}
	}
}
