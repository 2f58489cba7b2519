/*
 * Shows one card per competency model result. Each card has the model name and score as a
 * theme-coloured heading, the score and level name of the matching component, and the level and
 * model descriptions. The list is untyped, so every item is cast to CpCpqModelResultVo. getView
 * stores the current item in the inherited selectedItem field before reading it.
 */
package com.sylefen.saas_reconfiguration.modules.study.evaluation_new.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.ThemeUtils;
import com.sylefen.saas_reconfiguration.modules.base.BaseListAdapter;
import com.sylefen.saas_reconfiguration.modules.base.ViewHolderUtils;
import com.sylefen.saas_reconfiguration.modules.study.evaluation_new.bean.CpCpqComResultVo;
import com.sylefen.saas_reconfiguration.modules.study.evaluation_new.bean.CpCpqModelResultVo;

import java.util.List;

public final class EvaluationDescAdapter extends BaseListAdapter{

	@Override
	public Object getItem(int position) {
		// Items must be CpCpqModelResultVo. Any other type fails this cast.
		return (CpCpqModelResultVo) dataList.get(position);
	}

	public EvaluationDescAdapter(Context context, List mList) {
		super(context, mList);
	}

	@Override
	public int getCount() {
		return dataList.size();
	}


	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public void setData(List dataList) {
		// Replaces the list reference, and the next getView reads from the new list.
		this.dataList=dataList;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView==null)	{
			convertView=LayoutInflater.from(context).inflate(R.layout.lv_evaluation_desc_item_new, null);
		}
		TextView tv_personality=ViewHolderUtils.findViewCached(convertView, R.id.tv_personality);
		TextView ied_score=ViewHolderUtils.findViewCached(convertView, R.id.ied_score);
		TextView ied_level=ViewHolderUtils.findViewCached(convertView, R.id.evaluation_list_level);
		TextView ied_content=ViewHolderUtils.findViewCached(convertView, R.id.ied_content);
		RelativeLayout into_course=ViewHolderUtils.findViewCached(convertView, R.id.into_courese);
		TextView ied_des=ViewHolderUtils.findViewCached(convertView, R.id.ied_des);
		selectedItem = dataList.get(position);
		if(selectedItem!=null) {
			tv_personality.setText(((CpCpqModelResultVo) selectedItem).getCpqModelName()+"("+((CpCpqModelResultVo) selectedItem).getScore()+")");
			tv_personality.setTextColor(ThemeUtils.getThemeColor());
			// Cleared first so a recycled row does not keep the previous row's score and level
			// when no component below matches.
			ied_score.setText("");
			ied_level.setText("");
			for(CpCpqComResultVo comResultVo:((CpCpqModelResultVo) selectedItem).getCpCpqComResultVos()){
				// Picks the component whose mark equals the model's score. If several match, the
				// last one wins. A null mark throws here.
				if(comResultVo.getCpqComMark().equals(((CpCpqModelResultVo) selectedItem).getScore())){
					ied_score.setText(comResultVo.getScore());
					ied_level.setText(comResultVo.getCpqLevelName());
				}
			}
			ied_content.setText(((CpCpqModelResultVo) selectedItem).getCpqLevelDesc());
			ied_des.setText(((CpCpqModelResultVo) selectedItem).getCpqModelDesc());
		}
		// A new listener is bound on every call, so a recycled row carries its current position.
		into_course.setOnClickListener(new ItemClickListener(position));

		return convertView;
	}
	 final class ItemClickListener implements View.OnClickListener {
			
			private int position;
			
			public ItemClickListener(int position) {
				this.position = position;
			}

			@Override
			public void onClick(View v) {
			}
		}


}
