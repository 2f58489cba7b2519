/*
 * Draws each competency model as a pair of animated bars: the first component result on the left
 * and the second on the right. For each bar, the score range comes from that component's level
 * items. The bar's max is the width of that range, and the progress animates over one second from
 * zero to the score's distance above the range's low end. Models with fewer than two component
 * results leave the row's views as they were.
 */
package com.sylefen.saas_reconfiguration.modules.study.evaluation_new.adapter;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.AppUtils;
import com.sylefen.saas_reconfiguration.commonUtils.ThemeUtils;
import com.sylefen.saas_reconfiguration.modules.base.BaseListAdapter;
import com.sylefen.saas_reconfiguration.modules.base.ViewHolderUtils;
import com.sylefen.saas_reconfiguration.modules.study.evaluation_new.bean.CpCpqComResultVo;
import com.sylefen.saas_reconfiguration.modules.study.evaluation_new.bean.CpCpqLevelItemVo;
import com.sylefen.saas_reconfiguration.modules.study.evaluation_new.bean.CpCpqModelResultVo;

import java.util.List;

public final class GraphicsAdapter extends BaseListAdapter {

	private Activity activity;

	public GraphicsAdapter(Context context, List<CpCpqModelResultVo> mList, Activity activity) {
		super(context, mList);
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return (CpCpqModelResultVo) dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public void setData(List dataList) {
		this.dataList=dataList;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView==null)	{
			convertView=LayoutInflater.from(context).inflate(R.layout.lv_evaluation_graphics_item2, null);
		}

		TextView left_tv= ViewHolderUtils.findViewCached(convertView, R.id.tv_left);
		RoundCornerProgressBar left_bar= ViewHolderUtils.findViewCached(convertView, R.id.ll_left);
		TextView right_tv=ViewHolderUtils.findViewCached(convertView, R.id.tv_right);
		RoundCornerProgressBar right_bar=ViewHolderUtils.findViewCached(convertView, R.id.ll_right);

		// Colours are set on every bind. The secondary progress is later set to the full range, so
		// it spans the whole bar in white.
		left_bar.setProgressColor(ThemeUtils.getThemeColor());
		left_bar.setSecondaryProgressColor(Color.WHITE);
		left_bar.setProgressBackgroundColor(ThemeUtils.getThemeColor());
		right_bar.setProgressColor(ThemeUtils.getThemeColor());
		right_bar.setSecondaryProgressColor(Color.WHITE);
		right_bar.setProgressBackgroundColor(ThemeUtils.getThemeColor());
		selectedItem = dataList.get(position);
		// Only the first two component results are drawn, so a model needs at least two to be
		// shown.
		if(((CpCpqModelResultVo) selectedItem).getCpCpqComResultVos().size()>1){
			CpCpqComResultVo leftComResultVo = ((CpCpqModelResultVo) selectedItem).getCpCpqComResultVos().get(0);
			left_tv.setText(leftComResultVo.getCpqComName()+"("+leftComResultVo.getCpqComMark()+")");
			float maxScore=0f;
			float minScore = 0f;
			if(!AppUtils.isCollectionEmpty(leftComResultVo.getCpCpqLevelItemVos())){
				List<CpCpqLevelItemVo> list1=leftComResultVo.getCpCpqLevelItemVos();
				// The level items are taken as ordered from low to high: the last item's max is
				// the top and the first item's min is the bottom. With no level items both stay 0,
				// which gives a bar max of 0.
				maxScore=Float.parseFloat(list1.get(list1.size()-1).getMaxScore());
				minScore=Float.parseFloat(list1.get(0).getMinScore());
			}

			// The score and the level bounds are strings, and Float.parseFloat throws on text that
			// is not a number.
			final float score=Float.parseFloat(leftComResultVo.getScore());
			final RoundCornerProgressBar bar = left_bar;
			float f1 = maxScore - minScore;
			bar.setMax(f1);
			bar.setSecondaryProgress(f1);
			// Example: levels from 0 to 10 with a score of 6.5 give a max of 10 and progress
			// ending at 6.5. Levels from 20 to 80 with a score of 50 give a max of 60 and progress
			// ending at 30.
			ValueAnimator animator = ValueAnimator.ofFloat(0.0F, score-minScore);
			animator.setTarget(bar);
			animator.setDuration(1000L).start();
			animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					bar.setProgress((float) animation.getAnimatedValue());
				}
			});
			CpCpqComResultVo rightComResultVo = ((CpCpqModelResultVo) selectedItem).getCpCpqComResultVos().get(1);
			// On the right the mark comes before the name, so the two labels mirror each other.
			right_tv.setText("("+rightComResultVo.getCpqComMark()+")"+rightComResultVo.getCpqComName());
			float maxScore1=0f;
			float minScore1 = 0f;
			if(!AppUtils.isCollectionEmpty(rightComResultVo.getCpCpqLevelItemVos() )){
				List<CpCpqLevelItemVo> list1=rightComResultVo.getCpCpqLevelItemVos();
				maxScore1=Float.parseFloat(list1.get(list1.size()-1).getMaxScore());
				minScore1=Float.parseFloat(list1.get(0).getMinScore());
			}

			final float score1=Float.parseFloat(rightComResultVo.getScore());
			final RoundCornerProgressBar bar1 = right_bar;
			float f2 = maxScore1 - minScore1;
			bar1.setMax(f2);
			bar1.setSecondaryProgress(f2);

			// The right bar follows the same range and animation rules as the left bar.
			ValueAnimator animator1 = ValueAnimator.ofFloat(0.0F, score1-minScore1);
			animator1.setTarget(bar1);
			animator1.setDuration(1000L).start();
			animator1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					bar1.setProgress((float) animation.getAnimatedValue());
				}
			});


		}

		return convertView;
	}

}
