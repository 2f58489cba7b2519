/*
 * Shows a live streamer's profile and a paged list of their past broadcasts, in one of two modes
 * picked by the "fromWhere" launch extra. Mode "0" loads the user's own profile through
 * queryMyLiveUserDetail, and mode "1" loads another streamer's profile through queryLiveByUser.
 * initView depends on fromWhere and liveUserId, which initData reads from the intent. The profile
 * response is stored in liveUserDetail, which the paging, follow, start-live and back handlers all
 * read. When that profile has state 3, the first playback page is requested. The initial, refresh
 * and load-more callbacks share pageIndex and simpleVoList.
 */
package com.sylefen.saas_reconfiguration.modules.live.activity;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.AppUtils;
import com.sylefen.saas_reconfiguration.commonUtils.BackgroundTinter;
import com.sylefen.saas_reconfiguration.commonUtils.ImageLoader;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.ThemeUtils;
import com.sylefen.saas_reconfiguration.commonUtils.net.ApiClient;
import com.sylefen.saas_reconfiguration.commonUtils.net.JsonCallback;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.dialog.HardwareChecker;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageHelper;
import com.sylefen.saas_reconfiguration.modules.base.view.ListPopupMenu;
import com.sylefen.saas_reconfiguration.modules.base.view.xListView.XListView;
import com.sylefen.saas_reconfiguration.modules.live.adapter.LivePlaybackAdapter;
import com.sylefen.saas_reconfiguration.modules.live.bean.LiveDetailVo;
import com.sylefen.saas_reconfiguration.modules.live.bean.LiveSimpleVo;
import com.sylefen.saas_reconfiguration.modules.live.bean.LiveUserDetailVo;
import com.sylefen.saas_reconfiguration.v4.dialog.ConfirmDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.b.l;
import org.kymjs.kjframe.ui.BindView;

public class LiveManageActivity extends BaseActivity {
	@BindView(id = R.id.mBackImage, click = true)
	private ImageView backImage; // 返回按钮

	@BindView(id = R.id.mNotLiveLayout)
	RelativeLayout notLiveLayout; // 无回顾布局
	
	@BindView(id = R.id.mLiveList)
	XListView liveList; // 直播列表

	@BindView(id = R.id.mHeaderTitle)
	TextView headerTitle; // 标题

	@BindView(id = R.id.mLiveHelp, click = true)
	private ImageView helpImage; // 直播帮助

	@BindView(id = R.id.mLiveCover)
	ImageView liveCover; // 直播封面

	@BindView(id = R.id.mUserHead)
	ImageView userHead; // 头像

	@BindView(id = R.id.mLiveID)
	TextView liveId; // 直播号

	@BindView(id = R.id.mUserName)
	TextView userName; // 姓名

	@BindView(id = R.id.mUserSignature)
	TextView userSignature; // 签名

	@BindView(id = R.id.mLiveNum)
	TextView liveNum; // 历史直播数

	@BindView(id = R.id.mFocusLayout, click = true)
	LinearLayout focusLayout; // 关注部分布局

	@BindView(id = R.id.mFocusStateImage)
	ImageView focusStateImage; // 关注状态图

	@BindView(id = R.id.mFocusState)
	TextView focusState; // 关注状态名

	@BindView(id = R.id.mLiveFocusMenu, click = true)
	ImageView focusMenuImage; // 取消关注菜单

	@BindView(click = true, id = R.id.mFocusNumLayout)
	private LinearLayout focusNumLayout; // 我的关注

	@BindView(id = R.id.mFocusNum)
	TextView focusNum; // 关注人数

	@BindView(id = R.id.mLiveButton, click = true)
	Button liveButton; // 申请按钮

	/**
	 * Holds "0" or "1". Any other value makes initView return after installing the list listeners,
	 * with no profile request.
	 */
	String fromWhere = "0"; // 从哪里启动，默认为后台列表
	/**
	 * Stays null until a profile response with a non-empty body arrives. The start button, back
	 * press and result handlers check it for null before use.
	 */
	LiveUserDetailVo liveUserDetail; // 主播个人信息
	/**
	 * Backs the adapter. It is cleared only when a page-1 response arrives, so old rows stay on
	 * screen until then.
	 */
	List<LiveSimpleVo> simpleVoList = new ArrayList<LiveSimpleVo>();
	LivePlaybackAdapter adapter;
	ListPopupMenu followMenu; // 取消关注菜单
	
	/**
	 * One-based page counter. It is moved forward before a load-more request and moved back by one
	 * when the server reports flag false or the request fails. For example, load-more from page 1
	 * sets it to 2, and a failure returns it to 1.
	 */
	int pageIndex = 1;
	/**
	 * A page with fewer than 10 items turns load-more off, and exactly 10 turns it on. For
	 * example, pages of 10 then 4 items leave 14 rows with load-more off.
	 */
	int pageSize = 10;
	
	private long liveUserId = 0; // 主播Id
	String title = "直播管理"; // 默认标题

	@Override
	public final void setLayout() {
		setContentView(R.layout.act_live_manage);
	}

	@Override
	public final void initData() {
		super.initData();

		// In mode "1" a missing "LiveUserId" extra reads as 0, and initView then closes the
		// screen.
		fromWhere = getIntent().getStringExtra("fromWhere");
		if (fromWhere.equals("0")) {// 后台直播管理列表
			title = getIntent().getStringExtra("title");
		} else if (fromWhere.equals("1")) {// 精选直播列表
			liveUserId = getIntent().getLongExtra("LiveUserId", 0);
		}

		adapter = new LivePlaybackAdapter(this, simpleVoList);
		// Load-more starts off and is turned on only after a full page arrives.
		liveList.setPullLoadEnable(false);
		liveList.setAdapter(adapter);

	}

	@Override
	public final void initView() {
		super.initView();
		BackgroundTinter.setFillColor(liveButton,
				ThemeUtils.getThemeColor());
		BackgroundTinter.applyThemeColor(focusLayout);
		
		backImage.setOnClickListener(this);
		
		liveList.setXListViewListener(new XListView.XListViewListener() {

			@Override
			public void onRefresh() {
				// A pull-to-refresh before the profile has loaded only stops the refresh
				// indicator.
				if (liveUserDetail == null) {
					liveList.stopRefresh();
					return;
				}
				showLoading();
				// The counter is reset here, but the old rows are cleared later by the response
				// handler because pageIndex is 1.
				pageIndex = 1;

				l simpleVoListCallback = new l() {

					@Override
					public void b(String json) {
						super.b(json);
						if (pageIndex == 1)
							simpleVoList.clear();

						if (!AppUtils.isNullOrEmpty(json)) {
							try {
								JSONObject object = new JSONObject(json);
								Boolean flag = object.optBoolean("flag");
								if (!flag) {
									String msg = object.optString("msg");
									MessageHelper.showToast(LiveManageActivity.this,
											msg);
									pageIndex--;
								} else {
									String result = object.optString("result");
									int size = object.optInt("size");
									liveNum.setText(String.valueOf(size));

									if (!AppUtils.isNullOrEmpty(result)) {
										List<LiveSimpleVo> list = JsonUtils
												.fromJsonArray(result,
														LiveSimpleVo[].class);

										if (list.size() < pageSize) {
											liveList.setPullLoadEnable(false);
										} else {
											liveList.setPullLoadEnable(true);
										}

										simpleVoList.addAll(list);
									} else {
										liveList.setPullLoadEnable(false);
									}
								}
							} catch (JSONException e) {
								// A parse error is only printed, and the adapter is still notified
								// below.
								e.printStackTrace();
							}

						}
						adapter.notifyDataSetChanged();
					}

					@Override
					public void b(int errorNo, String strMsg) {
						super.b(errorNo, strMsg);
						MessageHelper.showToast(LiveManageActivity.this,
								getString(R.string.netWork_error));
						pageIndex--;
					}

					@Override
					public void a() {
						super.a();
						liveList.stopRefresh();
						liveList.stopLoadMore();
						if (pageIndex == 1
								&& AppUtils.isCollectionEmpty(simpleVoList)) {
							notLiveLayout.setVisibility(View.VISIBLE);
						} else {
							notLiveLayout.setVisibility(View.GONE);
						}

						dismissLoading();
					}
				};
				// liveUserDetail is only set once the profile request succeeds with a non-empty
				// body; a refresh started before then stops at the check above.
				ApiClient.queryLiveUserPage(
						String.valueOf(liveUserDetail.getLiveUserId()), pageIndex, pageSize,
						simpleVoListCallback);

			}

			@Override
			public void onLoadMore() {
				// Advances the page before the request, and the response handler appends to the
				// existing rows.
				pageIndex++;

				l simpleVoListCallback = new l() {

					@Override
					public void b(String json) {
						super.b(json);
						if (pageIndex == 1)
							simpleVoList.clear();

						if (!AppUtils.isNullOrEmpty(json)) {
							try {
								JSONObject object = new JSONObject(json);
								Boolean flag = object.optBoolean("flag");
								if (!flag) {
									String msg = object.optString("msg");
									MessageHelper.showToast(LiveManageActivity.this,
											msg);
									pageIndex--;
								} else {
									String result = object.optString("result");
									int size = object.optInt("size");
									liveNum.setText(String.valueOf(size));

									if (!AppUtils.isNullOrEmpty(result)) {
										List<LiveSimpleVo> list = JsonUtils
												.fromJsonArray(result,
														LiveSimpleVo[].class);

										if (list.size() < pageSize) {
											liveList.setPullLoadEnable(false);
										} else {
											liveList.setPullLoadEnable(true);
										}

										simpleVoList.addAll(list);
									} else {
										liveList.setPullLoadEnable(false);
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}

						}
						adapter.notifyDataSetChanged();
					}

					@Override
					public void b(int errorNo, String strMsg) {
						super.b(errorNo, strMsg);
						MessageHelper.showToast(LiveManageActivity.this,
								getString(R.string.netWork_error));
						pageIndex--;
					}

					@Override
					public void a() {
						super.a();
						liveList.stopRefresh();
						liveList.stopLoadMore();
						if (pageIndex == 1
								&& AppUtils.isCollectionEmpty(simpleVoList)) {
							notLiveLayout.setVisibility(View.VISIBLE);
						} else {
							notLiveLayout.setVisibility(View.GONE);
						}

						dismissLoading();
					}
				};
				ApiClient.queryLiveUserPage(
						String.valueOf(liveUserDetail.getLiveUserId()), pageIndex, pageSize,
						simpleVoListCallback);

			}
		});

		// Mode "1" hides the self-management controls and checks the streamer id before anything
		// loads.
		switch (fromWhere) {
		case "0": // 后台管理启动
			break;
		case "1": // 精选直播列表启动
			// 隐藏后台管理的帮助、申请等功能
			helpImage.setVisibility(View.GONE);
			focusNumLayout.setVisibility(View.GONE);
			liveButton.setVisibility(View.GONE);

			// 若主播Id为空
			if (liveUserId == 0) {
				// A missing id closes the screen before the loading dialog or any request starts.
				MessageHelper.showToast(this, "主播ID为空");
				finish();
				return;
			}

			break;
		default:
			// An unknown mode returns here, so no profile is requested.
			return;
		}

		showLoading();

		// Fills the header from the profile. For state 3 it then requests page 1 of broadcasts;
		// otherwise it hides the list.
		JsonCallback callback = new JsonCallback() {
			@Override
			public void onSuccess(JSONObject object) {
				super.onSuccess(object);
				// A null or empty object shows a failure toast and falls through to hiding the
				// list.
				if (object != null && object.length() > 0) {
					liveUserDetail = JsonUtils.fromJson2(object.toString(),
							LiveUserDetailVo.class);

					// 加载信息
					if (!AppUtils.isNullOrEmpty(liveUserDetail.getImageUrl())) {
						ImageLoader.loadImage(liveCover,
								liveUserDetail.getImageUrl());
					}
					ImageLoader.loadAvatar(userHead,
							liveUserDetail.getAvatarUrl(),
							liveUserDetail.getGender());
					// Shows the room id, or "无" when it is empty.
					liveId.setText(getString(
							R.string.live_id,
							AppUtils.isNullOrEmpty(liveUserDetail
									.getLiveRoomId()) ? "无" : liveUserDetail
									.getLiveRoomId()));
					userName.setText(liveUserDetail.getName());
					userSignature
							.setText(AppUtils.isNullOrEmpty(liveUserDetail
									.getDescription()) ? "无" : liveUserDetail.getDescription());
					// Shows the profile's broadcast count, which a later page response overwrites
					// with its "size" value.
					liveNum.setText(String.valueOf(liveUserDetail
							.getLiveCount()));
					focusNum.setText(String.valueOf(liveUserDetail
							.getFollowCount()));

					switch (fromWhere) {
					case "0": // 后台启动
						// Uses the "title" extra if present, otherwise the default string
						// resource.
						headerTitle
								.setText(AppUtils.isNullOrEmpty(title) ? getString(R.string.live_manage)
										: title);

						// With a positive id and state 3, the button reads open_live. Otherwise it
						// is shown with its layout text.
						if (liveUserDetail.getLiveUserId() > 0
								&& liveUserDetail.getState() == 3) {
							liveButton.setVisibility(View.VISIBLE);
							liveButton.setText(getString(R.string.open_live));
						} else {
							liveButton.setVisibility(View.VISIBLE);
						}

						break;
					case "1": // 精选直播列表启动
						headerTitle
								.setText(liveUserDetail.getName());

						// When already following, the follow area is disabled so it cannot be
						// tapped again, and the unfollow menu icon is shown.
						if (liveUserDetail.isHandFollow()) { // 已关注
							focusLayout.setEnabled(false);
							focusStateImage
									.setImageResource(R.drawable.live_icon_follow1);
							focusState.setText("已关注");
							focusMenuImage.setVisibility(View.VISIBLE);
						} else { // 未关注
							focusMenuImage.setVisibility(View.INVISIBLE);
						}

						focusLayout.setVisibility(View.VISIBLE);
						break;
					}

					// Only state 3 loads broadcasts, and the early return keeps the list visible.
					if (liveUserDetail.getState() == 3) { // 正常直播
						l simpleVoListCallback = new l() {

							@Override
							public void b(String json) {
								super.b(json);
								if (pageIndex == 1)
									simpleVoList.clear();

								if (!AppUtils.isNullOrEmpty(json)) {
									try {
										JSONObject object = new JSONObject(json);
										Boolean flag = object
												.optBoolean("flag");
										if (!flag) {
											String msg = object
													.optString("msg");
											MessageHelper.showToast(
													LiveManageActivity.this, msg);
											pageIndex--;
										} else {
											String result = object
													.optString("result");
											int size = object.optInt("size");
											liveNum.setText(String.valueOf(size));

											if (!AppUtils
													.isNullOrEmpty(result)) {
												List<LiveSimpleVo> list = JsonUtils
														.fromJsonArray(
																result,
																LiveSimpleVo[].class);

												if (list.size() < pageSize) {
													liveList.setPullLoadEnable(false);
												} else {
													liveList.setPullLoadEnable(true);
												}

												simpleVoList.addAll(list);
											} else {
												liveList.setPullLoadEnable(false);
											}
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}

								}
								adapter.notifyDataSetChanged();
							}

							@Override
							public void b(int errorNo, String strMsg) {
								super.b(errorNo, strMsg);
								MessageHelper.showToast(LiveManageActivity.this,
										getString(R.string.netWork_error));
								pageIndex--;
							}

							@Override
							public void a() {
								super.a();
								liveList.stopRefresh();
								liveList.stopLoadMore();
								if (pageIndex == 1
										&& AppUtils
												.isCollectionEmpty(simpleVoList)) {
									notLiveLayout.setVisibility(View.VISIBLE);
								} else {
									notLiveLayout.setVisibility(View.GONE);
								}

								dismissLoading();
							}
						};
						// First request, with pageIndex still at its starting value of 1.
						ApiClient.queryLiveUserPage(
								String.valueOf(liveUserDetail.getLiveUserId()), pageIndex, pageSize,
								simpleVoListCallback);
						return;
					}
				} else {
					MessageHelper.showToast(LiveManageActivity.this, "获取信息失败");
				}

				// Reached when the profile was empty or its state is not 3. Here the list is
				// hidden and the loading indicators are torn down.
				liveList.setVisibility(View.GONE);
				liveList.stopRefresh();
				liveList.stopLoadMore();
				if (pageIndex == 1
						&& AppUtils.isCollectionEmpty(simpleVoList)) {
					notLiveLayout.setVisibility(View.VISIBLE);
				} else {
					notLiveLayout.setVisibility(View.GONE);
				}

				dismissLoading();
			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				// Shows the server's message, then does the same teardown as the no-playback path.
				MessageHelper.showToast(LiveManageActivity.this, strMsg);
				liveList.setVisibility(View.GONE);
				liveList.stopRefresh();
				liveList.stopLoadMore();
				if (pageIndex == 1 && AppUtils.isCollectionEmpty(simpleVoList)) {
					notLiveLayout.setVisibility(View.VISIBLE);
				} else {
					notLiveLayout.setVisibility(View.GONE);
				}

				dismissLoading();
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}
		};

		// The endpoint matches the launch mode. Own profile takes no id, while another streamer's
		// profile is looked up by liveUserId.
		if (fromWhere.equals("0")) {
			ApiClient.queryMyLiveUserDetail(callback);
		} else if (fromWhere.equals("1")) {
			ApiClient.queryLiveByUser(String.valueOf(liveUserId), callback);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.mBackImage: // 返回按钮
			onBackPressed();
			break;
		case R.id.mLiveHelp: // 直播帮助
			Intent intent = new Intent(this, LiveHelpActivity.class);
			startActivity(intent);
			break;
		case R.id.mFocusLayout: // 部分布局（包括关注）
			// On success, marks the profile as followed, disables the follow area and shows the
			// unfollow menu icon. On failure, it shows the server message.
			JsonCallback callback = new JsonCallback() {
				@Override
				public void onSuccess(String json) {
					super.onSuccess(json);
					MessageHelper.showToast(LiveManageActivity.this, "关注成功");
					liveUserDetail.setHadFollow(1);
					focusLayout.setEnabled(false);
					focusStateImage.setImageResource(R.drawable.live_icon_follow1);
					focusState.setText("已关注");
					focusMenuImage.setVisibility(View.VISIBLE);
				}

				@Override
				public void onFailure(int errorNo, String strMsg) {
					super.onFailure(errorNo, strMsg);
					MessageHelper.showToast(LiveManageActivity.this, strMsg);
				}

				@Override
				public void onFinish() {
					super.onFinish();
				}
			};
			// Uses the loaded profile's id for the follow request.
			ApiClient.followLiveUser(
					String.valueOf(liveUserDetail.getLiveUserId()), callback);
			break;
		case R.id.mFocusNumLayout: // 我的关注
			Intent intent0 = new Intent(this, LiveMyFocusActivity.class);
			// Request code 1012 is handled in onActivityResult to refresh the follow count.
			startActivityForResult(intent0, 1012);
			break;
		case R.id.mLiveFocusMenu: // 取消关注菜单
			// The menu is built on the first tap and reused. Later taps reopen it only if it is
			// not already showing.
			if (followMenu == null) {
				followMenu = new ListPopupMenu(this,
						Arrays.asList(getResources().getStringArray(
								R.array.live_cancel_follow)));
				// A single color applied to the menu items.
				int[] colors = { getResources().getColor(R.color.txt_grey_1) };
				followMenu.setItemColors(colors);
				followMenu.setCancelTextColor(getResources().getColor(
						R.color.v4_sup_fb4e4e));
				followMenu
						.setItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								// Position 0 is the first entry of live_cancel_follow. Every item
								// tap dismisses the menu, and only position 0 sends the unfollow
								// request.
								if (position == 0) { // 取关
									JsonCallback callback = new JsonCallback() {
										@Override
										public void onSuccess(String json) {
											super.onSuccess(json);
											MessageHelper.showToast(LiveManageActivity.this,
													"已取消关注");
											// Reverses the follow state so the follow area can be
											// tapped again and onBackPressed reports 0.
											liveUserDetail.setHadFollow(0);
											focusLayout.setEnabled(true);
											focusStateImage.setImageResource(R.drawable.live_icon_not_follow1);
											focusState.setText("关注");
											focusMenuImage
													.setVisibility(View.INVISIBLE);
										}

										@Override
										public void onFailure(int errorNo,
												String strMsg) {
											super.onFailure(errorNo, strMsg);
										}

										@Override
										public void onFinish() {
											super.onFinish();
										}
									};
									ApiClient
											.cancelFollowLiveUser(
													String.valueOf(liveUserDetail
															.getLiveUserId()),
													callback);
								}
								followMenu.dismiss();
							}
						});
				followMenu.setCancelListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						followMenu.dismiss();
					}
				});
				followMenu.showAtLocation(v.getRootView(),
						Gravity.BOTTOM, 0, 0);
			} else {
				if (!followMenu.isShowing())
					followMenu.showAtLocation(v.getRootView(),
							Gravity.BOTTOM, 0, 0);
			}
			break;
		case R.id.mLiveButton: // 申请/开启按钮
			AppUtils.isRepeatedClick();

			// Without a loaded profile, the user cannot start or apply for a live broadcast.
			if (liveUserDetail == null) {
				MessageHelper.showToast(this, "无权限开启直播");
				return;
			}

			// State 3 checks the camera and then asks for a current broadcast. Any other state
			// opens the apply screen with request code 1011.
			if (liveUserDetail.getState() == 3) {
				
				// 检测硬件
				if (!HardwareChecker.isCameraAvailable()) {
					// Both listener methods are empty, so the dialog only informs the user, and
					// the flow stops at the return.
					ConfirmDialog dialog = new ConfirmDialog(this, 
							"摄像头权限可能被禁用，请在手机授权管理，或管家类软件打开本应用摄像头权限。", new ConfirmDialog.OnConfirmListener() {
						@Override
						public void onCancel() {
						}
						
						@Override
						public void onSure() {
						}
					});
					dialog.persistent = true;
					dialog.singleButton = true;
					dialog.show();
					return;
				}
				
				showLoading();
				JsonCallback checkCallback = new JsonCallback() {
					@Override
					public void onSuccess(JSONObject object) {
						super.onSuccess(object);
						// A non-empty response means a broadcast exists, so its detail opens
						// LivePlayActivity. An empty response opens LiveOpen1Activity with the
						// profile.
						if (object != null && object.length() > 0) {
							if (liveUserDetail != null) {
								LiveDetailVo liveDetailVo = JsonUtils
										.fromJson2(object.toString(),
												LiveDetailVo.class);
								
								LivePlayActivity.start(context, liveDetailVo);
							}
						} else {
							startActivity(new Intent(context, LiveOpen1Activity.class).putExtra("liveUserDetail", liveUserDetail));
						}
					}

					@Override
					public void onFailure(int errorNo, String strMsg) {
						super.onFailure(errorNo, strMsg);
						MessageHelper.showToast(LiveManageActivity.this, strMsg);
					}

					@Override
					public void onFinish() {
						super.onFinish();
						// Dismisses the loading dialog shown before the query.
						dismissLoading();
					}
				};
				ApiClient.queryMyLiveDetail(
						String.valueOf(liveUserDetail.getLiveUserId()), checkCallback);
			} else startActivityForResult(new Intent(this, LiveApplyActivity.class), 1011);

			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// -1 is Activity.RESULT_OK. Any other result code is ignored.
		if (resultCode == -1) {
			switch (requestCode) {
			case 1011: // 直播申请
				// After an application is sent, the button is disabled and shows a waiting label.
				liveButton.setEnabled(false);
				liveButton.setText(getString(R.string.apply_waiting));
				break;
			case 1012:
				// Prefers the "followNum" extra and falls back to the profile's count. For
				// example, an extra of 5 shows "5", and no extra with a profile count of 3 shows
				// "3". Null data leaves the count unchanged.
				if (data != null && (data.hasExtra("followNum") || liveUserDetail != null)) {
					focusNum.setText(String.valueOf(data.hasExtra("followNum") ? data.getIntExtra(
							"followNum", 0) : liveUserDetail.getFollowCount()));
				}
				break;
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Returns the current follow state as "isFollow" with result -1. If the profile never
		// loaded, no result is set.
		if (liveUserDetail != null) {
			Intent intent = new Intent();
			intent.putExtra("isFollow", liveUserDetail.getHadFollow());
			setResult(-1, intent);
		}

		finish();
	}

}
