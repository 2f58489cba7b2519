/*
 * Circle detail screen built around the MyCircleVo passed as the "circle" extra. initViews shows
 * its name, icon and counts, sets the join controls through updateJoinState, and puts a subject
 * fragment and a member fragment in a ViewPager. Both fragments get a bundle with the groupId and
 * the joinStatus. Join and quit go through ApiClient.queryGroupByFlag. The reply is treated as the
 * new status, which is written to the circle, redrawn, pushed into both fragments and their
 * adapters, and posted as an add or remove event. The screen is registered with EventBus from
 * setLayout until onDestroy, and a successful SendEvent switches to the second page.
 */
package com.sylefen.saas_reconfiguration.modules.circle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.AppUtils;
import com.sylefen.saas_reconfiguration.commonUtils.ImageLoader;
import com.sylefen.saas_reconfiguration.commonUtils.ThemeUtils;
import com.sylefen.saas_reconfiguration.commonUtils.net.ApiClient;
import com.sylefen.saas_reconfiguration.commonUtils.net.PagedJsonCallback;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.BaseRequestFragment;
import com.sylefen.saas_reconfiguration.modules.base.FragmentListPagerAdapter;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageHelper;
import com.sylefen.saas_reconfiguration.modules.circle.dialog.PostDialog;
import com.sylefen.saas_reconfiguration.modules.circle.bean.MyCircleVo;
import com.sylefen.saas_reconfiguration.modules.circle.bean.SendEvent;
import com.sylefen.saas_reconfiguration.modules.circle.event.CircleAddEvent;
import com.sylefen.saas_reconfiguration.modules.circle.event.CircleRemoveEvent;
import com.sylefen.saas_reconfiguration.modules.circle.fragment.CircleMemberFragment;
import com.sylefen.saas_reconfiguration.modules.circle.fragment.CircleSubjectFragment;
import com.sylefen.saas_reconfiguration.v4.view.V4_HeaderView;
import com.sylefen.saas_reconfiguration.v4.view.V4_TabSelectorView_Second;
import com.sylefen.saas_reconfiguration.v4.view.color.ColorRelativeLayout;
import com.sylefen.saas_reconfiguration.v4.view.color.ColorTextView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;

/**
 * 圈子详情
 */
public class CircleCircleInfoActivity extends BaseActivity {
	@BindView(id = R.id.mV4_HeaderView_Dark) private V4_HeaderView	 		   header;
	@BindView(id = R.id.mLayoutInfo) 		 private LinearLayout	 		   infoLayout;
	@BindView(id = R.id.mIvIcon) 			 private ImageView		 		   iconImage;
	@BindView(id = R.id.mTvTitle) 			 private TextView		 		   titleText;
	@BindView(id = R.id.mTvDesc) 			 private TextView		 		   descText;
	@BindView(id = R.id.mTvState) 			 private TextView		 		   stateText;
	@BindView(id = R.id.mTvJoin, click=true) private ColorTextView 			   joinButton;
	@BindView(id = R.id.mTvQuit, click=true) private TextView		 		   quitButton;
	@BindView(id = R.id.mV4_TabSelectorView_Second)  private V4_TabSelectorView_Second tabSelector;
	@BindView(id = R.id.mViewPager)			 private ViewPager				   viewPager;
	@BindView(id = R.id.mLayoutPostTopic)	 private ColorRelativeLayout	   postTopicLayout;
	/**
	 * This one instance is changed in place by joinOrQuit and is also handed to the detail and
	 * post-topic screens.
	 */
	MyCircleVo circle;
	/**
	 * Index 0 is the subject fragment and index 1 is the member fragment; joinOrQuit casts by
	 * these positions, so the order must stay fixed.
	 */
	private List<BaseRequestFragment> fragments;
	
	@Override 
	public final void setLayout() {
		// Registration here is paired with unregister in onDestroy; while registered,
		// onEventMainThread receives SendEvent.
		EventBus.getDefault().register(this);
		setContentView(R.layout.circle_circle_info_activity);
	}
	
	@Override
	public final void initViews() {
		super.initViews();
		// Every later step reads circle, so the extra must be present.
		circle=(MyCircleVo) getIntent().getSerializableExtra("circle");
		joinButton.setBackgroundColorAll(ThemeUtils.getThemeColor());
		infoLayout.setOnClickListener(this);
		postTopicLayout.setOnClickListener(this);
		postTopicLayout.setBackgroundColorAll(ThemeUtils.getBackgroundColor());
		
		header.setTitleWithRightImage(circle.getName(), R.drawable.v4_pic_theme_icon_search, new V4_HeaderView.OnHeaderClickListener() {
			@Override public void onLeftClick() {
				finish();
			}
			@Override public void onRightClick() {
				super.onRightClick();
				Intent intent = new Intent(CircleCircleInfoActivity.this,CircleSearchActivity.class);
				intent.putExtra("searchId", circle.getGroupId());
				intent.putExtra("search", "subject");
				startActivity(intent);
			}
			// Tapping the title reloads the current tab; an index outside the list, such as -1
			// before any selection, is ignored.
			@Override public void onTitleClick() {
				super.onTitleClick();
				if(fragments==null) return;
				int index = tabSelector.getCurrentCheckIndex();
				if(index<0||index>=fragments.size()) return;
				BaseRequestFragment fragment=fragments.get(index);
				fragment.tryLoadData();
			}
		});

		// The subject count always appears; the member count is added only for group types other
		// than the one tested here, which is the same type for which updateJoinState shows no
		// control.
		StringBuilder desc=new StringBuilder();
		desc.append("");
		desc.append(circle.getSubjectsCount());
		desc.append("");
		if("".equals(circle.getGroupType()))
			desc.append("");
		else{
			desc.append("");
			desc.append(circle.getMembersCount());
		}
		descText.setText(desc.toString());
		titleText.setText(circle.getName());
		ImageLoader.loadImageWithPlaceholder(iconImage, circle.getIconURL(), 
				R.drawable.pic_load_ing, R.drawable.circle_defaultpic);
		
		updateJoinState();
		
		Bundle bundle=new Bundle();
		bundle.putString("groupId", circle.getGroupId());
		// The fragments get a snapshot of joinStatus at creation; later changes are pushed into
		// them directly by joinOrQuit.
		bundle.putInt("joinStatus", circle.getJoinStatus());
		fragments = new ArrayList<BaseRequestFragment>();
		CircleSubjectFragment subjectFragment=new CircleSubjectFragment();
		subjectFragment.setArguments(bundle);
		fragments.add(subjectFragment);
		CircleMemberFragment memberFragment=new CircleMemberFragment();
		memberFragment.setArguments(bundle);
		fragments.add(memberFragment);
		FragmentListPagerAdapter adapter=new FragmentListPagerAdapter(getSupportFragmentManager(),fragments);
		viewPager.setAdapter(adapter);
		// With only two pages, a limit of 5 keeps both fragments alive, so joinOrQuit can update
		// the off-screen one too.
		viewPager.setOffscreenPageLimit(5);
		tabSelector.setTabs(new String[]{"",""}, viewPager, new V4_TabSelectorView_Second.OnTabSelectedListener() {
			@Override
			public void onTabSelected(int index) {
				
			}
			
			// Reselecting the current tab reloads it, with the same bounds check as the title tap.
			@Override
			public void onTabReselected() {
				if(fragments==null) return;
				int index = tabSelector.getCurrentCheckIndex();
				if(index<0||index>=fragments.size()) return;
				BaseRequestFragment fragment=fragments.get(index);
				fragment.tryLoadData();
			}
		});
	}
	
	/**
	 * Hides all three controls, then shows one of them by status: 0 shows the join button, 1 and 3
	 * show the state text, and 2 shows the quit button. Other values, and the excluded group type,
	 * leave all three hidden.
	 */
	private void updateJoinState(){
		joinButton.setVisibility(View.GONE);
		quitButton.setVisibility(View.GONE);
		stateText.setVisibility(View.GONE);
		if(AppUtils.equalsSafe("", circle.getGroupType())){ }
		else{
			switch(circle.getJoinStatus()){
			case 0:
				joinButton.setVisibility(View.VISIBLE);
				break;
			case 1:
				stateText.setVisibility(View.VISIBLE);
				stateText.setText("");
				break;
			case 2:
				quitButton.setVisibility(View.VISIBLE);
				break;
			case 3:
				stateText.setVisibility(View.VISIBLE);
				stateText.setText("");
				break;
			}
		}
	}
	
	@Override 
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.mLayoutInfo:
			Intent intent=new Intent(this, CircleCircleInfoDetailActivity.class);
			intent.putExtra("myCircle", circle);
			startActivity(intent);
			break;
		case R.id.mLayoutPostTopic:
			boolean postFlag=false;
			// Only status 2, the state that shows the quit button, may post; any other status gets
			// a toast.
			if(2!=circle.getJoinStatus()) 
				 MessageHelper.showToast(this, "请先加入该圈子");
			else {
				postFlag=true;
			}
			if(postFlag)
				new PostDialog(context, new PostDialog.Listener() {
					@Override public void onPostTopic() {
						startActivity(new Intent(context,PostTopicActivity.class).putExtra("circle", circle));
					}
					@Override public void onPostVote() {
						startActivity(new Intent(context, PostVoteActivity.class).putExtra("groupId", circle.getGroupId()));
					}
				}).show();
			break;
		case R.id.mTvJoin:
			joinOrQuit(circle, true);
			break;
		case R.id.mTvQuit:
			joinOrQuit(circle, false);
			break;
		}
	}
	
	/**加入圈子，或者退出圈子*/
	private void joinOrQuit(final MyCircleVo circle, boolean joinFlag){
		showLoading();
		ApiClient.queryGroupByFlag(circle.getGroupId(), joinFlag, new PagedJsonCallback() {
			@Override public void onSuccess(String t, int totalPage, String totalCount) {
				dismissLoading();
				if(AppUtils.equalsSafe(t, "2")){
					// 加入成功
					MessageHelper.showToast(CircleCircleInfoActivity.this, "加入圈子成功");
					circle.setJoinStatus(2);
					// Joining adds one member, so a count of 10 becomes 11.
					circle.setMembersCount(circle.getMembersCount()+1);
					updateJoinState();
					EventBus.getDefault().post(new CircleAddEvent(circle));
					// These casts depend on the subject-then-member order in fragments.
					CircleSubjectFragment subjectFragment=(CircleSubjectFragment) fragments.get(0);
					subjectFragment.joinStatus=circle.getJoinStatus();
					subjectFragment.adapter.joinState=circle.getJoinStatus();
					subjectFragment.adapter.notifyDataSetChanged();
					CircleMemberFragment memberFragment=(CircleMemberFragment) fragments.get(1);
					memberFragment.joinStatus=circle.getJoinStatus();
					memberFragment.adapter.joinStatus=circle.getJoinStatus();
					memberFragment.adapter.notifyDataSetChanged();
				}else if(AppUtils.equalsSafe(t, "0")){
					// 取消加入成功
					MessageHelper.showToast(CircleCircleInfoActivity.this, "已退出该圈子");
					circle.setJoinStatus(0);
					int memberCount = circle.getMembersCount()-1;
					// Clamped, so quitting at a count of 0 stays 0 instead of going to -1.
					circle.setMembersCount(memberCount<0?0:memberCount);
					updateJoinState();
					EventBus.getDefault().post(new CircleRemoveEvent(circle));
					CircleSubjectFragment subjectFragment=(CircleSubjectFragment) fragments.get(0);
					subjectFragment.joinStatus=circle.getJoinStatus();
					subjectFragment.adapter.joinState=circle.getJoinStatus();
					subjectFragment.adapter.notifyDataSetChanged();
					CircleMemberFragment memberFragment=(CircleMemberFragment) fragments.get(1);
					memberFragment.joinStatus=circle.getJoinStatus();
					memberFragment.adapter.joinStatus=circle.getJoinStatus();
					memberFragment.adapter.notifyDataSetChanged();
				}else if(AppUtils.equalsSafe(t,"1")){
					// Status 1 changes the controls and the fragments, but posts no add or remove
					// event.
					circle.setJoinStatus(1);
					updateJoinState();
					CircleSubjectFragment subjectFragment=(CircleSubjectFragment) fragments.get(0);
					subjectFragment.joinStatus=circle.getJoinStatus();
					subjectFragment.adapter.joinState=circle.getJoinStatus();
					subjectFragment.adapter.notifyDataSetChanged();
					CircleMemberFragment memberFragment=(CircleMemberFragment) fragments.get(1);
					memberFragment.joinStatus=circle.getJoinStatus();
					memberFragment.adapter.joinStatus=circle.getJoinStatus();
					memberFragment.adapter.notifyDataSetChanged();
				}else if(AppUtils.equalsSafe(t,"3")){
					MessageHelper.showToast(CircleCircleInfoActivity.this, "");
					// Status 3 is not written to circle, so updateJoinState redraws the earlier
					// state while both fragments and adapters are set to 3.
					updateJoinState();
					CircleSubjectFragment subjectFragment=(CircleSubjectFragment) fragments.get(0);
					subjectFragment.joinStatus=3;
					subjectFragment.adapter.joinState=3;
					subjectFragment.adapter.notifyDataSetChanged();
					CircleMemberFragment memberFragment=(CircleMemberFragment) fragments.get(1);
					memberFragment.joinStatus=3;
					memberFragment.adapter.joinStatus=3;
					memberFragment.adapter.notifyDataSetChanged();
				}
			}
			@Override public void onFailure(int errorNo, String strMsg) {
				dismissLoading();
				MessageHelper.showToast(CircleCircleInfoActivity.this, strMsg);
			}
		});
	}
	
	/**
	 * EventBus calls this on the main thread; a successful SendEvent moves the pager to page 1,
	 * the member fragment.
	 */
	public void onEventMainThread(SendEvent event){
		if(event.isSucceed())
			viewPager.setCurrentItem(1);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
}
