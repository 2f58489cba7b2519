/*
 * Fills the rows of a question-and-answer list. Each row shows the poster's avatar and nickname,
 * how long ago the question was created, its title and content, and the reply count. Title and
 * content are hidden when empty. Tapping a row opens the question screen with the whole item
 * passed as a serializable extra.
 */
package com.sylefen.saas_reconfiguration.modules.enterprise.newclass.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.AppUtils;
import com.sylefen.saas_reconfiguration.commonUtils.ImageLoader;
import com.sylefen.saas_reconfiguration.commonUtils.TimeUtils;
import com.sylefen.saas_reconfiguration.modules.circle.emoji.SmileUtils;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.activity.ClassQaActivity;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.bean.DiscussSubjectMiniVo;

import java.io.Serializable;
import java.util.List;

/**
 * 问与答Adapter
 */
public final class QaAdapter extends BaseAdapter {
	private Context context;
	private List<DiscussSubjectMiniVo> qaList;

	public QaAdapter(Context context, List<DiscussSubjectMiniVo> list) {
		this.context = context;
		qaList = list;
	}

	@Override
	public final int getCount() {
		return qaList.size();
	}

	@Override
	public final Object getItem(int position) {
		return qaList.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(final int position, View convertView, ViewGroup parent) {
		// The holder is created with the row on first inflation and then read back from the tag
		// when the row is recycled.
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.lv_myclass_qa_item, null);
			holder.avatarView = (ImageView) convertView.findViewById(R.id.class_ask_userimage);
			holder.nickView = (TextView) convertView.findViewById(R.id.class_ask_username);
			holder.timeView = (TextView) convertView.findViewById(R.id.class_ask_time);
			holder.titleView = (TextView) convertView.findViewById(R.id.class_ask_title);
			holder.contentView = (TextView) convertView.findViewById(R.id.class_ask_content);
			holder.replyNumView = (TextView) convertView.findViewById(R.id.class_ask_replynum);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		DiscussSubjectMiniVo vo = qaList.get(position);
		// With no user, the default head image is set; otherwise the avatar is loaded from the
		// user's URL, with sex passed to the loader.
		if (vo.getUser() == null) {
			holder.avatarView.setImageResource(R.drawable.head_person);
		} else {
			ImageLoader.loadAvatar(holder.avatarView, vo.getUser().getAvasterURL(), vo.getUser().getSex());
		}

		// Empty content hides the view with GONE, so the row collapses around it.
		if (AppUtils.isNullOrEmpty(vo.getContent())) {
			holder.contentView.setVisibility(View.GONE);
		} else {
			holder.contentView.setVisibility(View.VISIBLE);
			holder.contentView.setText(vo.getContent());
		}
		// The smiley conversion is given the view after its text is set, so it works on the
		// current item's content.
		SmileUtils.transSmils(context, holder.contentView);

		if (AppUtils.isNullOrEmpty(vo.getTitle())) {
			holder.titleView.setVisibility(View.GONE);
		} else {
			holder.titleView.setVisibility(View.VISIBLE);
			holder.titleView.setText(vo.getTitle());
		}
		if (AppUtils.isNullOrEmpty("" + vo.getCountOfComments())) {
			holder.replyNumView.setText("0");
		} else {
			holder.replyNumView.setText("" + vo.getCountOfComments());
		}
		// The creation time goes through the same elapsed-time formatter as other lists in the
		// app.
		holder.timeView.setText(TimeUtils.formatTimeAgo(vo.getCreateDate()));
		// A missing user or nickname clears the name, so a recycled row does not keep the previous
		// poster's name.
		if (vo.getUser() == null || vo.getUser().getNickName() == null || vo.getUser().getNickName() == "") {
			holder.nickView.setText("");
		} else {
			holder.nickView.setText(vo.getUser().getNickName());
		}
		// A new listener is set on every bind and captures this position, so a recycled row opens
		// its current item.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(context, ClassQaActivity.class);
				// The item is cast to Serializable for the "Qaclass" extra; a list element that is
				// not Serializable would throw ClassCastException here.
				intent.putExtra("Qaclass", (Serializable) qaList.get(position));
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	/**
	 * Caches the six row views and is kept in the row's tag.
	 */
	final class ViewHolder {
		ImageView avatarView;
		TextView nickView;
		TextView timeView;
		TextView titleView;
		TextView contentView;
		TextView replyNumView;
	}
}
