/*
 * Offline download screen with two tabs, downloaded and downloading, each a fragment in a
 * ViewPager. It binds DownloadService and keeps a Messenger to it in serviceMessenger while
 * connected. Tab titles show the sizes of the service's static finishedList and downloadingList.
 * While the screen is started, it listens on EventBus for DownloadEvent and refreshes those
 * counts. The header's right button toggles an edit mode that shows each fragment's bottom action
 * bar and switches its adapter into edit mode.
 */
package com.sylefen.saas_reconfiguration.modules.usercenter.activity;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Messenger;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.BaseRequestFragment;
import com.sylefen.saas_reconfiguration.modules.base.FragmentListPagerAdapter;
import com.sylefen.saas_reconfiguration.modules.usercenter.download.DownloadEvent;
import com.sylefen.saas_reconfiguration.modules.usercenter.download.DownloadService;
import com.sylefen.saas_reconfiguration.modules.usercenter.fragment.DownloadedFragment;
import com.sylefen.saas_reconfiguration.modules.usercenter.fragment.DownloadingFragment;
import com.sylefen.saas_reconfiguration.v4.view.V4_HeaderView;
import com.sylefen.saas_reconfiguration.v4.view.V4_TabSelectorView_Second;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;

/**
 * 类说明：离线下载的主界面
 */
public class DownloadMainActivity extends BaseActivity {

	@BindView(id = R.id.ll_header)
	private V4_HeaderView header;
	@BindView(id = R.id.mViewPager)
	private ViewPager viewPager;
	@BindView(id = R.id.mTabSelectorView)
	V4_TabSelectorView_Second tabSelector;

	List<BaseRequestFragment> fragments;

	/**
	 * Set when the service connects and cleared on disconnect; null before the first connection.
	 */
	public Messenger serviceMessenger;
	/**
	 * True only between onServiceConnected and onServiceDisconnected; onDestroy unbinds only while
	 * it is set.
	 */
	boolean serviceBound = false;

	ServiceConnection serviceConnection = new ServiceConnection() {

		@Override
		public void onServiceDisconnected(ComponentName name) {
			serviceMessenger = null;
			serviceBound = false;
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			serviceMessenger = new Messenger(service);
			serviceBound = true;
			Log.d("service is bind", "!!");
		}
	};

	@Override
	public void setContentLayout() {
		setContentView(R.layout.act_download);
	}

	@Override
	public void initData() {
		super.initData();

		// The static lists are restored when finishedList is null, because initView and
		// refreshTabTitles call size() on them.
		if (DownloadService.finishedList == null) DownloadService.restoreState();
		bindService(new Intent(DownloadMainActivity.this, DownloadService.class), serviceConnection, Service.BIND_AUTO_CREATE);
		// Order matters: index 0 must be DownloadedFragment and index 1 DownloadingFragment,
		// because setEditMode casts by index and the tab titles use the same positions.
		fragments = new ArrayList<BaseRequestFragment>();
		fragments.add(new DownloadedFragment());
		fragments.add(new DownloadingFragment());
	}

	@Override
	public void initView() {
		super.initView();

		header.setTitleWithRightText("离线下载", "选择", new V4_HeaderView.OnHeaderClickListener() {
			@Override
			public void onLeftClick() {
				DownloadMainActivity.this.finish();
			}

			@Override
			public void onRightClick() {
				super.onRightClick();
				// Each tap flips the mode; setEditMode also swaps the right text between "选择" and
				// "取消".
				editMode = !editMode;
				setEditMode(editMode);
			}
		});
		
		viewPager.setAdapter(new FragmentListPagerAdapter(getSupportFragmentManager(), fragments));
		// With the offscreen limit equal to the fragment count, the ViewPager keeps both pages
		// alive, so setEditMode can reach both fragments after a tab switch.
		viewPager.setOffscreenPageLimit(fragments.size());

		int finishedCount = DownloadService.finishedList.size();
		int downloadingCount = DownloadService.downloadingList.size();

		tabSelector.setTabs(new String[]{"已下载(" + finishedCount + ")", "下载中(" + downloadingCount + ")"}, viewPager, new V4_TabSelectorView_Second.OnTabSelectedListener() {
			@Override
			public void onTabSelected(int position) {
			}

			@Override
			public void onTabReselected() {
				if (fragments != null) {
					// Reselecting the current tab makes that fragment load again; the range check
					// skips any index outside the fragment list.
					int index = tabSelector.getCurrentCheckIndex();
					if (index >= 0 && index < fragments.size()) {
						fragments.get(index).tryLoadData();
					}
				}
			}
		});
	}
	boolean editMode = false;
	public void setEditMode(boolean editMode) {
		if(editMode){
			header.setRightText("取消");
			DownloadedFragment fragment_downloaded = (DownloadedFragment) fragments.get(0);
			// bottomAction is null until the fragment's view exists; that fragment is then skipped
			// for this toggle.
			if(fragment_downloaded.bottomAction != null){
				 fragment_downloaded.bottomAction.setVisibility(View.VISIBLE);
				 fragment_downloaded.downloadAdapter.setEditMode(true);
			}
			DownloadingFragment fragment_downloading = (DownloadingFragment) fragments.get(1);
			if(fragment_downloading.bottomAction!= null){
				fragment_downloading.bottomAction.setVisibility(View.VISIBLE);
				fragment_downloading.downloadAdapter.setEditMode(true);
			}
		}else{
			header.setRightText("选择");
			DownloadedFragment fragment_downloaded = (DownloadedFragment) fragments.get(0);
			if(fragment_downloaded.bottomAction != null){
				 fragment_downloaded.bottomAction.setVisibility(View.GONE);
				 fragment_downloaded.downloadAdapter.setEditMode(false);
			}
			DownloadingFragment fragment_downloading = (DownloadingFragment) fragments.get(1);
			if(fragment_downloading.bottomAction!= null){
				fragment_downloading.bottomAction.setVisibility(View.GONE);
				fragment_downloading.downloadAdapter.setEditMode(false);
			}
		}
		// Titles are refreshed from the service lists on every mode change as well.
		refreshTabTitles();
	}

	/**
	 * EventBus calls this on the main thread for each DownloadEvent while the activity is
	 * registered, so the titles follow the service's lists.
	 */
	public void onEventMainThread(DownloadEvent event) {
		refreshTabTitles();
	}
	
	private void refreshTabTitles(){
		int finishedCount = DownloadService.finishedList.size();
		int downloadingCount = DownloadService.downloadingList.size();
		
		tabSelector.setTabText(0, "已下载(" + finishedCount + ")");
		tabSelector.setTabText(1, "下载中(" + downloadingCount + ")");
	}

	@Override
	public void onStart() {
		super.onStart();
		// Registered in onStart and removed in onStop, so no events arrive while the screen is
		// stopped.
		EventBus.getDefault().register(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		EventBus.getDefault().unregister(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (serviceBound) {
			unbindService(serviceConnection);
			serviceBound = false;
		}
	}
}
