/*
 * Lets the user pick circle members from a friend list fetched for a group, filter that list by
 * name, and return the picks to the caller. initData seeds the picks from a serializable
 * FriendListBean extra and reads an optional member cap. initViews wires the header, the search
 * box and list clicks, then requests the group's members. chosenList and chosenUserIds are
 * parallel lists kept aligned index by index, and displayedFriends is the subset of allFriends
 * currently shown. Each edit to these shared lists is followed by notifyDataSetChanged on the
 * adapters, and the picks go back under the "choose" key with RESULT_OK.
 */
package com.sylefen.saas_reconfiguration.modules.circle.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.AppUtils;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.net.ApiClient;
import com.sylefen.saas_reconfiguration.config.settings.UserPrefs;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageHelper;
import com.sylefen.saas_reconfiguration.modules.circle.adapter.ContactListAdapter;
import com.sylefen.saas_reconfiguration.modules.circle.adapter.SelectedMemberAdapter;
import com.sylefen.saas_reconfiguration.modules.circle.bean.FriendListBean;
import com.sylefen.saas_reconfiguration.modules.circle.bean.UserInfo3rdVo;
import com.sylefen.saas_reconfiguration.modules.circle.view.SideBar;
import com.sylefen.saas_reconfiguration.v4.view.V4_HeaderView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.kymjs.kjframe.b.l;
import org.kymjs.kjframe.ui.BindView;

/**
 * Function:selecting peers
 */
public class MyFriendActivity extends BaseActivity {

	@BindView(id = R.id.ll_header)
	private V4_HeaderView headerView;
	@BindView(id = R.id.friend_search)
	private EditText searchEdit;// search edit
	@BindView(id = R.id.lvContact)
	private ListView listView;// contact list
	@BindView(id = R.id.sideBar)
	private SideBar sideBar;// side nav bar
	@BindView(id = R.id.tv_contact_index)
	private TextView indexTextView;

	ContactListAdapter friendAdapter;// contact list adapter
	private SelectedMemberAdapter chosenAdapter;// selected users adapter

	/**
	 * Integer.MAX_VALUE means no cap; updateRightText switches to the count-only header text in
	 * that case.
	 */
	private int memberLimit = Integer.MAX_VALUE; // limitation
	String indexKeys = ""; // initial strings for all user names
	private String groupId = "";

	/**
	 * Entry i here is the id of entry i in chosenList; every add and remove touches both lists at
	 * the same index.
	 */
	private ArrayList<Long> chosenUserIds = new ArrayList<Long>(); // selected
																	// user ids
	List<UserInfo3rdVo> chosenList = new ArrayList<UserInfo3rdVo>();// selected
																		// users

	List<UserInfo3rdVo> allFriends = new ArrayList<UserInfo3rdVo>();// all friends
																	
	/**
	 * Backs friendAdapter, so it is cleared and refilled in place rather than reassigned.
	 */
	List<UserInfo3rdVo> displayedFriends=new ArrayList<UserInfo3rdVo>(); // list shown
															

	String currentUserId;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.act_my_friend);
	}

	@Override
	public void initData() {
		// Without extras, groupId stays "" and memberLimit keeps its uncapped default.
		Bundle b = getIntent().getExtras();
		if (b != null) {
			groupId = getIntent().getStringExtra("groupId");
			FriendListBean choosedList = (FriendListBean) b.getSerializable("choosed");
			if (choosedList != null) {
				// The bean's two lists must line up index by index, since later removals go by
				// position in both.
				chosenUserIds.addAll(choosedList.getChosenUserIdList());
				chosenList.addAll(choosedList.getChosenList());
			}

			memberLimit = getIntent().getIntExtra("limited", Integer.MAX_VALUE);
		}

		currentUserId = UserPrefs.getString("", "");
	}

	@Override
	public void initViews() {

		headerView.setTitleWithRightText("选择圈子成员", "", new V4_HeaderView.OnHeaderClickListener() {

			@Override
			public void onLeftClick() {
				finish();
			}

			@Override
			public void onRightClick() {
				super.onRightClick();
				// The result is sent only when at least one member is picked; otherwise a toast
				// shows and the screen stays open.
				if (!AppUtils.isCollectionEmpty(chosenList)) {
					Intent data = new Intent();
					FriendListBean bean = new FriendListBean();
					bean.setChosenList(chosenList);
					bean.setChosenUserIdList(chosenUserIds);
					Bundle bundle = new Bundle();
					bundle.putSerializable("choose", bean);
					data.putExtras(bundle);
					setResult(Activity.RESULT_OK, data);
					finish();
				} else {
					MessageHelper.showToast(MyFriendActivity.this, "先选择成员啊！亲");
				}
			};
		});

		// friend list
		friendAdapter = new ContactListAdapter(MyFriendActivity.this, displayedFriends, chosenUserIds, indexKeys);
		// The adapter is built on displayedFriends and chosenUserIds, so in-place edits to them
		// appear after notifyDataSetChanged.
		listView.setAdapter(friendAdapter);
		friendAdapter.notifyDataSetChanged();

		sideBar.setListView(listView);
		sideBar.setTextView(indexTextView);

		searchEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Keeps friends whose nick or real name contains the typed text, case-sensitively;
				// an empty search keeps everyone because contains("") is true, e.g. "an" keeps the
				// nick "Dan".
				String searchStr = s.toString();
				List<UserInfo3rdVo> currentList = new ArrayList<UserInfo3rdVo>();
				for (int i = 0; i < allFriends.size(); i++) {
					if (allFriends.get(i).getNickName().contains(searchStr)
							|| allFriends.get(i).getRealName().contains(searchStr)) {
						currentList.add(allFriends.get(i));
					}
				}
				StringBuilder sb = new StringBuilder();
				for (int i = 0; i < currentList.size(); i++) {
					sb.append(currentList.get(i).getNickIndexKey());
				}
				// indexKeys is rebuilt from the filtered list only; the adapter holds the string
				// it got at construction, so sectionLetters is set explicitly.
				indexKeys = sb.toString();
				displayedFriends.clear();
				displayedFriends.addAll(currentList);

				friendAdapter.sectionLetters = indexKeys;
				friendAdapter.notifyDataSetChanged();
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes displayedFriends, the list behind the adapter, not allFriends.
				UserInfo3rdVo friend = displayedFriends.get(position);
				boolean flag = false;
				int user_position = -1;
				// Looks up the tapped friend among the picks by userId; a hit means the tap
				// deselects.
				for (int i = 0; i < chosenList.size(); i++) {
					if (chosenList.get(i).getUserId() == friend.getUserId()) {
						flag = true;
						user_position = i;
						break;
					}
				}

				if (flag && user_position != -1) { // delete
					chosenList.remove(user_position);
					// remove(int) on an ArrayList<Long> removes by index, not by value, which
					// keeps the two pick lists aligned.
					chosenUserIds.remove(user_position);
					chosenAdapter.notifyDataSetChanged();
					friendAdapter.notifyDataSetChanged();

					updateRightText();
				} else { // add user
					// The current user cannot pick themself: the friend's id is turned into a
					// string and compared with currentUserId.
					if (!TextUtils.isEmpty(currentUserId) && currentUserId.equals(friend.getUserId() + "")) {
						MessageHelper.showToast(MyFriendActivity.this, "");
					} else if (chosenList.size() >= memberLimit) { // has reached
																	// the
																	// limit
						MessageHelper.showToast(MyFriendActivity.this, "最多只能邀请" + memberLimit + "");
					} else { // act accordingly
						// Appends to both lists in the same order so their indexes keep matching.
						chosenList.add(friend);
						chosenUserIds.add(friend.getUserId());
						chosenAdapter.notifyDataSetChanged();
						friendAdapter.notifyDataSetChanged();

						// while choosing, update the text
						updateRightText();
					}
				}

			}
		});

		// Shows the count of the picks seeded from the intent before any data loads.
		updateRightText();

		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
		linearLayoutManager.setOrientation(0);

		// The click listener above uses chosenAdapter; clicks can only arrive after initViews has
		// returned and this assignment has run.
		chosenAdapter = new SelectedMemberAdapter(context);
		chosenAdapter.showNickName = true;
		chosenAdapter.setMembers(chosenList);

		// show dialog during loading
		MessageHelper.showLoadingDialog(MyFriendActivity.this, getString(R.string.xlistview_header_hint_loading));
		// The loading dialog opened just before this request is dismissed in the a() override
		// below.
		ApiClient.queryGroupById(groupId, new l() {

			@Override
			public void a() {
				MessageHelper.dismissLoadingDialog();
			}

			@Override
			public void b(int errorNo, String strMsg) {
				// On error only a toast shows; the friend lists stay as they were.
				MessageHelper.showToast(MyFriendActivity.this, getString(R.string.netWork_error));
			}

			@Override
			public void b(String t) {
				if (org.kymjs.kjframe.c.c.a(t)) {
					MessageHelper.showToast(MyFriendActivity.this, getString(R.string.getData_error));
				} else {
					JSONObject json = JsonUtils.parseJsonObject(t);
					// The response carries a boolean "flag"; when false, "errorMsg" is shown, and
					// when true "result" holds the JSON user array.
					if (!json.optBoolean("flag")) {
						MessageHelper.showToast(MyFriendActivity.this, json.optString("errorMsg"));
					} else {
						String resultStr = json.optString("result");
						if (AppUtils.isNullOrEmpty(resultStr)) {
							MessageHelper.showToast(MyFriendActivity.this, getString(R.string.loading_dataNull));
						} else {
							List<UserInfo3rdVo> currentFriendList = JsonUtils.fromJsonList(resultStr, new TypeToken<List<UserInfo3rdVo>>() {
							}.getType());

							// Both lists are cleared before the refill, so a repeated response
							// does not duplicate entries.
							allFriends.clear();
							displayedFriends.clear();

							// remove user himself
							if (!TextUtils.isEmpty(currentUserId)) {
								// Removes only the first entry matching the current user; the
								// break also stops the loop right after the removal shifts the
								// indexes.
								for (int i = 0; i < currentFriendList.size(); i++) {
									if (currentUserId.equals(currentFriendList.get(i).getUserId() + "")) {
										currentFriendList.remove(i);
										break;
									}
								}
							}

							// drop chosen users that are not in the fetched list
							List<Boolean> isLikeChoosen = new ArrayList<Boolean>();
							// isLikeChoosen[j] becomes true when pick j is in the fetched list,
							// e.g. picks [A,B] and fetched [B,C] give [false,true], so A is
							// dropped.
							for (int i = 0; i < chosenList.size(); i++) {
								isLikeChoosen.add(false);
							}
							for (int i = 0; i < currentFriendList.size(); i++) {
								for (int j = 0; j < chosenList.size(); j++) {
									if (currentFriendList.get(i).getUserId() == chosenList.get(j).getUserId()) {
										isLikeChoosen.set(j, true);
									}
								}
							}
							// Walks backwards so that removing index i does not shift indexes not
							// yet visited; the same index leaves both parallel lists.
							for (int i = chosenList.size() - 1; i >= 0; i--) {
								if (!isLikeChoosen.get(i)) {
									chosenList.remove(i);
									chosenUserIds.remove(i);
								}
							}
							// The header count is refreshed after pruning.
							updateRightText();

							allFriends.addAll(currentFriendList);
							displayedFriends.addAll(currentFriendList);

							// The full fetched list is shown and indexed here regardless of any
							// text already in the search box.
							StringBuilder sb = new StringBuilder();
							for (int i = 0; i < allFriends.size(); i++) {
								sb.append(allFriends.get(i).getNickIndexKey());
							}

							indexKeys = sb.toString();
							friendAdapter.sectionLetters = indexKeys;
							friendAdapter.notifyDataSetChanged();

						}
					}
				}
			}

		});
	}

	/**
	 * Uncapped: the num2 string is formatted with the pick count; capped: num gets the count and
	 * the limit, e.g. 3 picks with limit 5 give arguments (3, 5).
	 */
	private void updateRightText() {
		String rightText = memberLimit == Integer.MAX_VALUE ? String.format(getString(R.string.userCenter_myFriend_num2), chosenUserIds.size()) : String.format(
				getString(R.string.userCenter_myFriend_num), chosenUserIds.size(), memberLimit);

		headerView.setRightText(rightText);
	}

}
