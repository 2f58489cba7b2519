/*
 * Shows a class header (name, start and end time, current state label) above a list of sign-in
 * records for classId. loadSignInfo chains two requests: the first fills or hides the header, and
 * the second is sent whether the first succeeds or fails, and replaces the sign list. Every
 * callback of the second request stops the refresh indicators and turns off load-more. While the
 * header is visible, it also shows the divider only if the list has rows. Refresh reruns the whole
 * chain; load-more does nothing.
 */
package com.sylefen.saas_reconfiguration.modules.enterprise.newclass.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.AppUtils;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.TimeUtils;
import com.sylefen.saas_reconfiguration.commonUtils.net.ApiClient;
import com.sylefen.saas_reconfiguration.commonUtils.net.PagedJsonCallback;
import com.sylefen.saas_reconfiguration.modules.base.BaseRequestFragment;
import com.sylefen.saas_reconfiguration.modules.base.CommonAdapter;
import com.sylefen.saas_reconfiguration.modules.base.view.xListView.XListView;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.bean.TrainingClassVo;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.bean.UserSignVo;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人统计-签到统计
 */
public final class PersonalSignFragment extends BaseRequestFragment {
	XListView listView;
	private String classId;
	SignAdapter adapter;
	View headerLayout, dividerView;
	private TextView titleView;
	private TextView stateView;
	private TextView startTimeView;
	private TextView endTimeView;

	/**
	 * Given to SignAdapter by reference; it is only cleared and refilled, never reassigned.
	 */
	List<UserSignVo> signs = new ArrayList<UserSignVo>();

	@Override
	protected int getLayoutId() {
		return R.layout.personal_statistics_fragment_sign;
	}

	@Override
	protected void initViews() {
		listView = (XListView) findView(R.id.mXListView);
		classId = arguments.getString("classId");

		View headView = LayoutInflater.from(context).inflate(R.layout.personal_statistics_fragment_sign_head, null);
		headerLayout = headView.findViewById(R.id.mLayoutHeader);
		dividerView = headView.findViewById(R.id.mViewDivider);

		titleView = (TextView) headView.findViewById(R.id.mTvTitle);
		stateView = (TextView) headView.findViewById(R.id.mTvState);
		startTimeView = (TextView) headView.findViewById(R.id.mTvStartTime);
		endTimeView = (TextView) headView.findViewById(R.id.mTvEndTime);

		// The false flag makes the header not selectable as a list item.
		listView.addHeaderView(headView, null, false);
		listView.setXListViewListener(new XListView.XListViewListener() {
			@Override
			public void onRefresh() {
				loadSignInfo();
			}

			@Override
			public void onLoadMore() {
			}
		});

		adapter = new SignAdapter(context);
		listView.setAdapter(adapter);
	}

	@Override
	protected void loadData() {
		loadSignInfo();
	}

	/**
	 * The list is requested only after the header response arrives, so the divider check runs
	 * against the header's final visibility.
	 */
	private void loadSignInfo() {
		ApiClient.queryClassTeachers(classId, new PagedJsonCallback() {
			@Override
			public void onSuccess(String response, int actionId, String message) {
				TrainingClassVo signVo = JsonUtils.fromJson2(response, TrainingClassVo.class);
				if (signVo != null) {
					headerLayout.setVisibility(View.VISIBLE);

					titleView.setText(signVo.getClassName());

					// Both times are formatted by TimeUtils.formatDateTime and prefixed with their
					// labels.
					startTimeView.setText("开始时间：" + TimeUtils.formatDateTime(signVo.getStartTime()));
					endTimeView.setText("结束时间：" + TimeUtils.formatDateTime(signVo.getEndTime()));

					String stateText = signVo.getCurrentStageName();
					stateView.setText(stateText);

					// The background is chosen by exact text match on the three state names; any
					// other state text keeps the background the view already had.
					if (AppUtils.equalsSafe("未开始", stateText)) {
						stateView.setBackgroundResource(R.drawable.v3_dra_bg_feb518_1dp);
					} else if (AppUtils.equalsSafe("已结束", stateText)) {
						stateView.setBackgroundResource(R.drawable.v3_dra_bg_bcc1cc_1dp);
					} else if (AppUtils.equalsSafe("进行中", stateText)) {
						stateView.setBackgroundResource(R.drawable.v3_dra_bg_00cc82_1dp);
					}
				} else {
					headerLayout.setVisibility(View.GONE);
				}

				ApiClient.queryClassCourses(classId, new PagedJsonCallback() {
					@Override
					public void onSuccess(String response, int actionId, String message) {
						List<UserSignVo> list = JsonUtils.fromJsonArray(response, UserSignVo[].class);
						// Cleared only when this request succeeds; on failure the earlier rows
						// stay.
						signs.clear();
						signs.addAll(list);
						adapter.notifyDataSetChanged();
						listView.stopLoadMore();
						listView.stopRefresh();
						listView.setPullLoadEnable(false);

						if (headerLayout.getVisibility() == View.VISIBLE) {
							dividerView.setVisibility(signs.isEmpty() ? View.GONE : View.VISIBLE);
						}
					}

					@Override
					public void onFailure(int errorCode, String message) {
						showToast(message);
						listView.stopLoadMore();
						listView.stopRefresh();
						listView.setPullLoadEnable(false);

						if (headerLayout.getVisibility() == View.VISIBLE) {
							dividerView.setVisibility(signs.isEmpty() ? View.GONE : View.VISIBLE);
						}
					}
				});
			}

			@Override
			public void onFailure(int errorCode, String message) {
				showToast(message);
				// Even after the header request fails, the sign list is still requested.
				headerLayout.setVisibility(View.GONE);

				ApiClient.queryClassCourses(classId, new PagedJsonCallback() {
					@Override
					public void onSuccess(String response, int actionId, String message) {
						List<UserSignVo> list = JsonUtils.fromJsonArray(response, UserSignVo[].class);
						signs.clear();
						signs.addAll(list);
						adapter.notifyDataSetChanged();
						listView.stopLoadMore();
						listView.stopRefresh();
						listView.setPullLoadEnable(false);

						if (headerLayout.getVisibility() == View.VISIBLE) {
							dividerView.setVisibility(signs.isEmpty() ? View.GONE : View.VISIBLE);
						}
					}

					@Override
					public void onFailure(int errorCode, String message) {
						showToast(message);
						listView.stopLoadMore();
						listView.stopRefresh();
						listView.setPullLoadEnable(false);

						if (headerLayout.getVisibility() == View.VISIBLE) {
							dividerView.setVisibility(signs.isEmpty() ? View.GONE : View.VISIBLE);
						}
					}
				});
			}
		});
	}

	/**
	 * Binds one UserSignVo per row: title, sign window, and the sign result chosen by signState.
	 */
	final class SignAdapter extends CommonAdapter {

		@Override
		protected void convert(ViewHolder holder, Object item, int position) {
			UserSignVo vo = (UserSignVo) item;

			holder.setText2(R.id.mTvTitle, vo.getSignDefineName());
			// The sign window is shown as formatted start and end joined by " - ".
			String time = TimeUtils.formatDateTime(vo.getStartTime()) + " - " + TimeUtils.formatDateTime(vo.getEndTime());
			holder.setText2(R.id.mTvStartTime, "签到时间：" + time);

			TextView signTime = (TextView) holder.findView(R.id.mTvSignTime);
			View signState = holder.findView(R.id.mLayoutSignState);
			TextView lateTimeV = (TextView) holder.findView(R.id.mTvLateTime);

			// State 1 shows the sign time and state block. State 3 also shows the lateness,
			// computed as signTime minus endTime and passed to formatDurationShort. State 2 hides
			// the time and the state block. Any other value leaves the views as they were.
			if (vo.getSignState() == 1) {
				signTime.setVisibility(View.VISIBLE);
				signTime.setText("打卡时间：" + TimeUtils.formatDateTime(vo.getSignTime()));
				signState.setVisibility(View.VISIBLE);
				lateTimeV.setVisibility(View.GONE);
			} else if (vo.getSignState() == 3) {
				signTime.setVisibility(View.VISIBLE);
				signTime.setText("打卡时间：" + TimeUtils.formatDateTime(vo.getSignTime()));
				signState.setVisibility(View.VISIBLE);
				lateTimeV.setVisibility(View.VISIBLE);
				lateTimeV.setText("迟到" + TimeUtils.formatDurationShort((vo.getSignTime() - vo.getEndTime())));
			} else if (vo.getSignState() == 2) {
				signTime.setVisibility(View.GONE);
				signState.setVisibility(View.GONE);
			}

		}

		public SignAdapter(Context context) {
			super(context, PersonalSignFragment.this.signs, R.layout.personal_statistics_fragment_sign_item);
		}

	}

}
