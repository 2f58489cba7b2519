/*
 * Shows a list of strings as a full-screen, transparent PopupWindow, with a tappable background
 * layer and a bottom content panel that holds the list and a cancel button. showAtLocation starts
 * a fade-in on the background and a push-up on the content before the window appears. dismiss is
 * overridden to play the matching exit animations, and the window only really closes through
 * hideImmediately once the content animation ends. Item colours pass straight to the
 * SimpleTextAdapter that renders the rows.
 */
package com.sylefen.saas_reconfiguration.modules.base.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sylefen.manager_cps.R;

import java.util.List;

/**
 * 列表菜单
 * 
 */
public final class ListPopupMenu extends PopupWindow {
	LinearLayout bgLayout;
	LinearLayout contentLayout;
	TextView cancelButton;
	ListView listView;
	Activity activity;
	SimpleTextAdapter adapter;
	public ListPopupMenu(Activity activity,List<String>list) {
		this.activity = activity;
		
		LayoutInflater inflater = LayoutInflater.from(this.activity);
		// The layout is inflated without a parent because the popup window becomes its container
		// through setContentView.
		View view = inflater.inflate(R.layout.simple_list_menu, null);
		bgLayout = (LinearLayout) view.findViewById(R.id.bg);
		contentLayout = (LinearLayout) view.findViewById(R.id.content);
		cancelButton = (TextView) view.findViewById(R.id.btn_cancel);
		listView = (ListView) view.findViewById(R.id.menu_item);
		adapter = new SimpleTextAdapter(this.activity, list);
		listView.setAdapter(adapter);

		setContentView(view);
		// Both dimensions match the parent so the background layout covers the whole screen and
		// can receive the taps that dismiss the menu.
		setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
		setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
		setFocusable(true);
		// A transparent background drawable lets the popup accept outside touches while the
		// inflated background layer still shows.
		setBackgroundDrawable(new ColorDrawable(this.activity.getResources().getColor(android.R.color.transparent)));
		setOutsideTouchable(true);

		// 点击背景时，可以隐藏菜单
		bgLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

	}

	/**
	 * 取消按钮点击监听器
	 */
	public final void setCancelListener(View.OnClickListener listener) {
		this.cancelButton.setOnClickListener(listener);
	}

	/**
	 * item点击监听器
	 */
	public final void setItemClickListener(AdapterView.OnItemClickListener listener) {
		this.listView.setOnItemClickListener(listener);
	}

	/**
	 * 隐藏菜单，没有动画效果
	 */
	public final void hideImmediately() {
		// This calls the superclass dismiss directly, because the overridden dismiss only starts
		// an animation and would never close the window.
		super.dismiss();
	}

	/** 隐藏菜单 */
	@Override
	public final void dismiss() {
		// 隐藏内容的动画
		Animation outAnimation = AnimationUtils.loadAnimation(this.activity, R.anim.push_bottom_out_2);
		// The listener is attached to the content animation only, so the content animation decides
		// when the window closes, and the background fade has no callback.
		outAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			/** 动画结束时,隐藏菜单 */
			@Override
			public void onAnimationEnd(Animation animation) {
				// hideImmediately is used instead of dismiss, because dismiss would start the exit
				// animation again and the popup would never close.
				hideImmediately();
			}
		});

		// 背景渐变隐藏动画
		Animation outAlphaAnimation = AnimationUtils.loadAnimation(this.activity, R.anim.popup_fade_out);

		// 播放动画
		this.bgLayout.startAnimation(outAlphaAnimation);
		this.contentLayout.startAnimation(outAnimation);
	}

	@Override
	public final void showAtLocation(View parent, int gravity, int x, int y) {
		// 背景渐变动画
		Animation bgAnimation = AnimationUtils.loadAnimation(this.activity, R.anim.popup_fade_ins);
		// Both enter animations start before the window is shown, so the panel first appears
		// already animating.
		this.bgLayout.startAnimation(bgAnimation);

		// 内容托底上推式动画
		Animation contentAnimation = AnimationUtils.loadAnimation(this.activity, R.anim.push_bottom_in_2);
		this.contentLayout.startAnimation(contentAnimation);

		super.showAtLocation(parent, gravity, x, y);
	}

	/**
	 * 设置取消按钮文本颜色
	 */
	public final void setCancelTextColor(int color) {
		this.cancelButton.setTextColor(color);
	}

	/**
	 * 设置菜单项文本颜色
	 */
	public final void setItemColors(int[] colors) {
		// Only the array reference is replaced and no refresh is triggered, so the colours apply
		// to rows built after this call; setting them before showing the menu covers every row.
		this.adapter.textColors = colors;
	}

}
