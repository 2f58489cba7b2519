/*
 * Lists students by name, company and avatar, and tapping a row opens PersonInfoActivity with that
 * student's user id and name. Rows are recycled, and each row keeps its ViewHolder in the view tag
 * so its child views are looked up only once.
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
import com.sylefen.saas_reconfiguration.commonUtils.ImageLoader;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.activity.PersonInfoActivity;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.bean.StudentInfoVo;

import java.util.List;

public final class StudentListAdapter extends BaseAdapter {
	/**
	 * Kept by reference, not copied; a null list makes getCount throw.
	 */
	private List<StudentInfoVo> students;
	private Context context;

	public StudentListAdapter(Context context, List<StudentInfoVo> students) {
		this.context = context;
		this.students = students;
	}

	@Override
	public int getCount() {
		return students.size();
	}

	@Override
	public Object getItem(int position) {
		return students.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// VIEW的复用问题
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.lv_stdinfo_item, null);
			holder = new ViewHolder();
			holder.nameText = (TextView) convertView.findViewById(R.id.tv_stu_name);
			holder.companyText = (TextView) convertView.findViewById(R.id.tv_stu_company);
			holder.iconView = (ImageView) convertView.findViewById(R.id.student_icon);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		StudentInfoVo infoDO = students.get(position);
		holder.nameText.setText(infoDO.getName());
		holder.companyText.setText(infoDO.getCompany());
		String imageurl = infoDO.getImageurl();
		// The student's sex is passed along with the image URL.
		ImageLoader.loadAvatar(holder.iconView, imageurl, infoDO.getSex());
		// The listener keeps only the position and reads the student from the list at click time,
		// so it gets whatever element is at that position when tapped.
		convertView.setOnClickListener(new StudentClickListener(position));
		return convertView;
	}

	public final class ViewHolder {
		public ImageView iconView;
		public TextView nameText, companyText;
	}

	final class StudentClickListener implements View.OnClickListener {
		private int position;

		public StudentClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(context, PersonInfoActivity.class);
			// Adding the user id to an empty string makes a String extra, so an id of 42 is sent
			// as "42".
			intent.putExtra("userId", "" + students.get(position).getUserid());
			intent.putExtra("name", students.get(position).getName());
			context.startActivity(intent);
		}
	}
}
