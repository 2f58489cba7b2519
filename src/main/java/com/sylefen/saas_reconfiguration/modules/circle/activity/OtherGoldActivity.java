/*
 * Lets the user give coins to another user's object, after checking the amount against a daily
 * limit and the known balance. initData reads the target user, object id, name and type, and picks
 * dailyLimit from the type. initViews sets the header, hint and icon, then validates the button
 * input, asks for confirmation and submits through ApiClient. At the same time it loads the user's
 * balance into goldNumText and maxGold. A successful gift posts an IntHolder on EventBus and
 * closes the screen.
 */
package com.sylefen.saas_reconfiguration.modules.circle.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.AppUtils;
import com.sylefen.saas_reconfiguration.commonUtils.ImageLoader;
import com.sylefen.saas_reconfiguration.commonUtils.net.ApiClient;
import com.sylefen.saas_reconfiguration.commonUtils.net.JsonCallback;
import com.sylefen.saas_reconfiguration.config.settings.CompanyPrefs;
import com.sylefen.saas_reconfiguration.config.settings.ModulePrefs;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageHelper;
import com.sylefen.saas_reconfiguration.modules.circle.event.IntHolder;
import com.sylefen.saas_reconfiguration.modules.course.helper.CourseUtils;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.bean.User;
import com.sylefen.saas_reconfiguration.v4.dialog.ConfirmDialog;
import com.sylefen.saas_reconfiguration.v4.view.V4_HeaderView;

import de.greenrobot.event.EventBus;
import org.kymjs.kjframe.ui.BindView;

/**
 * Function: give gold to others
 */
public class OtherGoldActivity extends BaseActivity {

	@BindView(id = R.id.ll_header)
	private V4_HeaderView headerView;
	@BindView(id = R.id.other_edit)
	EditText goldEdit;
	@BindView(id = R.id.other_gold_num)
	TextView goldNumText;// gold amount
	@BindView(id = R.id.other_gold_btn)
	private Button confirmButton;// confirm
	@BindView(id = R.id.tv_quwei)
	private TextView rankText;
	@BindView(id = R.id.ic_award_other_icon)
	private ImageView awardIcon;// gold icon

	/**
	 * Read from the "user" extra; initViews dereferences it for the title and the confirm text, so
	 * the extra must be present.
	 */
	User targetUser;
	String objId, objName;
	/**
	 * -1 means the balance is unknown, which skips the balance check in the click handler.
	 */
	int maxGold = -1;
	String goldName = "";
	/**
	 * The largest amount accepted in one gift.
	 */
	int dailyLimit = 10;
	String objType = "";

	@Override
	public void setContentLayout() {
		setContentView(R.layout.act_award_other);
	}

	@Override
	public void initData() {
		super.initData();
		targetUser = (User) getIntent().getSerializableExtra("user");
		objId = getIntent().getStringExtra("objId");
		objName = getIntent().getStringExtra("objName");
		objType = getIntent().getStringExtra("objType");

		// dailyLimit stays 10 unless objType matches one of the branches below, which read
		// ModulePrefs with 10 or 20 as the fallback.
		if (AppUtils.isNullOrEmpty(objType)) {
			dailyLimit = 10;
		} else if (objType.equals("")) {
			dailyLimit = ModulePrefs.getInt2("", 10);
		} else if (objType.equals("")) {
			dailyLimit = ModulePrefs.getInt2("", 20);
		}
	}

	@Override
	public void initViews() {
		super.initViews();
		headerView.setTitleAndListener("" + targetUser.getNickName(), new V4_HeaderView.OnHeaderClickListener() {

			@Override
			public void onLeftClick() {
				finish();
			}
		});

		// The coin name comes from CompanyPrefs, falling back to its current value, and is used in
		// the hint, labels and messages.
		goldName = CompanyPrefs.getString2("", goldName);
		goldEdit.setHint("" + goldName);

		ImageLoader.loadImageWithPlaceholders(awardIcon, CourseUtils.getCurrentOrgId(), R.drawable.v4_pic_circle_icon_reward_nor, R.drawable.v4_pic_circle_icon_reward_nor);

		rankText.setText(goldName + "");

		// 打赏
		confirmButton.setOnClickListener(new View.OnClickListener() {

			/*
			 * 打赏
			 */
			@Override
			public void onClick(View v) {
				// The input is trimmed; empty input goes to the toast in the else branch below.
				String goldNumStr = goldEdit.getText().toString().trim();
				if (!TextUtils.isEmpty(goldNumStr)) {
					final int goldNum;

					// parseInt throws on non-digits or on values outside int range, e.g. "12a" or
					// "99999999999"; the handler shows a toast and returns.
					try {
						goldNum = Integer.parseInt(goldNumStr);
					} catch (Exception e) {
						MessageHelper.showToast(getApplicationContext(), "");
						return;
					}

					// Checked in order: not positive, above dailyLimit, above the known balance.
					// With dailyLimit 10 and maxGold 5, 7 hits the balance dialog and 3 reaches
					// the confirmation.
					if (goldNum <= 0) {
						MessageHelper.showToast(getApplicationContext(), "" + goldName + "不能少于1个哦");
					} else if (goldNum > dailyLimit) {
						MessageHelper.showToast(getApplicationContext(), "土豪，打赏不要超过" + dailyLimit + "");
					} else if (maxGold != -1 && goldNum > maxGold) {
						ConfirmDialog dialog = new ConfirmDialog(OtherGoldActivity.this, "" + goldName + "不够了，赶紧去兑换啦！", new ConfirmDialog.OnConfirmListener() {

							@Override
							public void onSure() {
								finish();
							}

							@Override
							public void onCancel() {
							}
						});
						// One button only; confirming closes the screen.
						dialog.singleButton = true;
						dialog.show();
					} else {
						new ConfirmDialog(OtherGoldActivity.this, "你确定要打赏" + targetUser.getNickName() + goldName + "", new ConfirmDialog.OnConfirmListener() {

							@Override
							public void onSure() {
								// The loading dialog is dismissed in the b() override of this
								// callback.
								MessageHelper.showLoadingDialog(OtherGoldActivity.this, getString(R.string.loading_tips));
								JsonCallback jsonCallback = new JsonCallback() {
									@Override
									public void onSuccess(String t) {
										super.onSuccess(t);

										// The body is matched as exact strings, and anything other
										// than the two named values falls to the last branch.
										if (t.equals("SUCCESS")) {
											MessageHelper.showToast(context, "");
											// Posts the amount from the edit box, wrapped in
											// IntHolder, to EventBus listeners before closing.
											EventBus.getDefault().post(new IntHolder(Integer.parseInt(goldEdit.getText().toString().trim())));
											finish();
										} else if (t.equals("NO_ENOUGH_MONEY")) {
											ConfirmDialog dialog = new ConfirmDialog(OtherGoldActivity.this, "" + goldName + "不够了，赶紧去兑换啦！", new ConfirmDialog.OnConfirmListener() {

												@Override
												public void onSure() {
													finish();
												}

												@Override
												public void onCancel() {
												}
											});
											dialog.singleButton = true;
											dialog.show();
										} else { // already rewarded
											MessageHelper.showToast(context, "已经打赏过了，亲");
											// This branch posts an IntHolder built with no
											// argument instead of the amount.
											EventBus.getDefault().post(new IntHolder());
											finish();
										}
									};

									@Override
									public void onFailure(int errorNo, String strMsg) {
										super.onFailure(errorNo, strMsg);
										// Shows the failure message and closes without retrying.
										MessageHelper.showToast(context, strMsg);
										finish();
									};

									@Override
									public void b() {
										super.b();
										MessageHelper.dismissLoadingDialog();
									};
								};
								// The amount is sent as a decimal string together with the
								// object's type, id and name.
								ApiClient.submitSubjectCoin(objType, objId, objName, String.valueOf(goldNum), jsonCallback);
							}

							@Override
							public void onCancel() {
							}
						}).show();
					}

				} else {
					MessageHelper.showToast(getApplicationContext(), "");
				}
			}
		});

		// The balance request is started as soon as the views are set up; a click before it
		// returns sees maxGold as -1.
		ApiClient.queryCoinList(new JsonCallback() {

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				goldNumText.setText(t);
				try {
					maxGold = Integer.parseInt(t);
				} catch (Exception e) {
					e.printStackTrace();
				}
			};

			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				// If the balance cannot be loaded, the screen closes.
				MessageHelper.showToast(getApplicationContext(), strMsg);
				finish();
			};

			@Override
			public void b() {
				super.b();
			}
		});
	}
}
