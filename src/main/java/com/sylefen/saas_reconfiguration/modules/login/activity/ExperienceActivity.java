/*
 * Collects company, department, email and phone for a trial account, sends an SMS code, registers
 * the account and signs in through a chain of network calls. initView wires clear buttons,
 * enable-when-filled bindings, and an SMS receiver that is given the code field and is
 * unregistered in onDestroy. Submitting registers the user and stores the login result. It then
 * fetches module configuration with the new ids as headers, saves it, queries and applies
 * branding, and opens the guide pages or home. Each network failure dismisses loading and shows
 * the server message.
 */
package com.sylefen.saas_reconfiguration.modules.login.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.AppUtils;
import com.sylefen.saas_reconfiguration.commonUtils.EventPoster;
import com.sylefen.saas_reconfiguration.commonUtils.ThemeUtils;
import com.sylefen.saas_reconfiguration.commonUtils.net.ApiClient;
import com.sylefen.saas_reconfiguration.commonUtils.net.DefaultHeaders;
import com.sylefen.saas_reconfiguration.commonUtils.net.PagedJsonCallback;
import com.sylefen.saas_reconfiguration.commonUtils.net.ServerUrls;
import com.sylefen.saas_reconfiguration.config.prefs.AppConfigSaver;
import com.sylefen.saas_reconfiguration.config.prefs.BrandingLoader;
import com.sylefen.saas_reconfiguration.config.settings.UserPrefs;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageHelper;
import com.sylefen.saas_reconfiguration.modules.home.activity.HomeActivity;
import com.sylefen.saas_reconfiguration.modules.login.sms.SmsCodeReceiver;
import com.sylefen.saas_reconfiguration.v4.view.V4_HeaderView;
import com.sylefen.saas_reconfiguration.v4.view.color.ColorTextView;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.ui.BindView;

import java.io.Serializable;
import java.util.List;

/**
 * 体验无忧页面
 */
public class ExperienceActivity extends BaseActivity {
	// 头部控件
	@BindView(id = R.id.normal_head)
	private V4_HeaderView headerView;
	// 企业名称
	@BindView(id = R.id.mEdtCompany)
	private EditText companyName;
	// 部门名称
	@BindView(id = R.id.mEdtName)
	private EditText departName;
	// 电子邮箱
	@BindView(id = R.id.mEdtEmail)
	private EditText email;
	// 手机号码
	@BindView(id = R.id.mEdtPhone)
	private EditText phone;
	// 手机验证码
	@BindView(id = R.id.mEdtVerifyCode)
	private EditText verifyCode;
	// 获取验证码
	@BindView(click = true, id = R.id.mTvGetVerifyCode)
	TextView getVerifyCode;
	// 提交
	@BindView(click = true, id = R.id.mTvSubmit)
	private ColorTextView submit;

	// 短信广播
	private SmsCodeReceiver receiver;
	
	/**
	 * Shared by the nested submit callbacks. Both are set from the registration response, then
	 * sent as request headers, and accountId is also the branding query key. Both start as "0".
	 */
	String orgId = "0";
	String accountId = "0";

	@Override
	public final void initContentView() {
		setContentView(R.layout.experience_activity);
	}

	@Override
	public final void initView() {
		super.initView();

		headerView.setTitleAndListener("", new V4_HeaderView.OnHeaderClickListener() {
			@Override
			public void onLeftClick() {
				finish();
			}
		});

		AppUtils.bindClearButton(companyName, findViewById(R.id.mIvClearCompany));
		AppUtils.bindClearButton(departName, findViewById(R.id.mIvClearName));
		AppUtils.bindClearButton(email, findViewById(R.id.mIvClearEmail));
		AppUtils.bindClearButton(phone, findViewById(R.id.mIvClearPhone));
		AppUtils.bindClearButton(verifyCode, findViewById(R.id.mIvClearVerifyCode));
		
		// The code button depends only on the phone field, while submit needs all five fields
		// filled.
		AppUtils.bindEnableWhenFilled(getVerifyCode, phone);
		AppUtils.bindEnableWhenFilled(submit, companyName, departName, email, phone, verifyCode);
		
		submit.setBackgroundColorWithoutUnable(ThemeUtils.getBackgroundColor());

		// 广播接收器，用于接收短信验证码
		receiver = new SmsCodeReceiver(verifyCode);
		// Requests the highest priority among receivers of incoming SMS broadcasts; the receiver
		// is constructed with the code field.
		IntentFilter filter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
		filter.setPriority(Integer.MAX_VALUE);
		this.registerReceiver(receiver, filter);
	}

	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.mTvGetVerifyCode: {
			String company = companyName.getText().toString().trim();
			String name = departName.getText().toString().trim();
			String em = email.getText().toString().trim();
			String ph = phone.getText().toString().trim();

			// All four profile fields must pass validation before a code is requested, not only
			// the phone.
			if (validateInput(company, name, em, ph)) {
				// 显示加载中状态
				MessageHelper.showLoadingDialog(context, getString(R.string.loading_tips));

				// 发送手机验证码
				ApiClient.sendMobileCode(ph, new PagedJsonCallback() {
					@Override
					public void onSuccess(String result, int totalPages, String timestamp) {
						// 按钮定时启用
						new CountDownTimer(60000, 1000) {
							@Override
							public void onTick(long millisUntilFinished) {
								getVerifyCode.setEnabled(false);
								getVerifyCode.setText("" + millisUntilFinished / 1000 + "");
							}
							@Override
							public void onFinish() {
								getVerifyCode.setEnabled(true);
								getVerifyCode.setText("");
							}
						}.start();

						dismissLoading();
					}

					@Override
					public void onFailure(int errorNo, String strMsg) {
						MessageHelper.showToast(ExperienceActivity.this, strMsg);
						dismissLoading();
					}
				});
			}

			break;
		}
		case R.id.mTvSubmit: {
			String company = companyName.getText().toString().trim();
			String name = departName.getText().toString().trim();
			String em = email.getText().toString().trim();
			String ph = phone.getText().toString().trim();
			String code = verifyCode.getText().toString().trim();

			// Applies the same validation as the code request, plus a non-empty code.
			if (validateInput(company, name, em, ph)) {
				if (TextUtils.isEmpty(code)) {
					MessageHelper.showToast(this, "");
					return;
				}
				showLoading();

				// 注册用户
				ApiClient.registerUser(ph, code, company, em, name, new PagedJsonCallback() {
					@Override
					public void onSuccess(String result, int totalPages, String timestamp) {
						// If the response is not valid JSON, both ids keep their previous values
						// and the later steps still run with them.
						try {
							JSONObject object = new JSONObject(result);
							accountId = object.optString("");
							orgId = object.optString("orgId");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						
						// Saved before the configuration request, whether or not the ids were
						// parsed.
						UserPrefs.saveLoginResult(result);
						final DefaultHeaders headers = new DefaultHeaders();
						headers.addHeader("", accountId);
						headers.addHeader("orgId", orgId);
						
						// Configuration is requested with the new account's headers. The branding
						// query starts only after AppConfigSaver calls onSaved, and no failure
						// path for the save is handled here.
						ApiClient.sendRequest(ServerUrls.getModuleConfigUrl(), headers, new PagedJsonCallback() {
							@Override
							public void onSuccess(String result, int totalPages, String timestamp) {
								AppConfigSaver.saveAll(result, new AppConfigSaver.SaveCallback() {
									@Override
									public void onSaved() {
										// Here the branding query uses the account id returned by
										// registration rather than a typed enterprise code.
										ApiClient.queryByDeviceTypeAlt(accountId, new PagedJsonCallback() {
											@Override
											public void onSuccess(String result, int totalPages, String timestamp) {
												final Activity activity = ExperienceActivity.this;
												BrandingLoader.applyConfig(result, new BrandingLoader.Callback() {
													@Override
													public void onResult(List<String> imageList) {
														dismissLoading();
														// Both outcomes finish this screen and post the
														// login event. The guide-page path also sets
														// homePage to true.
														if (!AppUtils.isCollectionEmpty(imageList)) {
															Intent intent = new Intent(activity, GuidePageActivity.class);
															Bundle bundle = new Bundle();
															bundle.putBoolean("homePage", true);
															bundle.putSerializable("list", (Serializable) imageList);
															intent.putExtras(bundle);
															activity.startActivity(intent);
															activity.finish();
															// 发起登录事件
															EventPoster.postLoginEvent();
														} else {
															activity.startActivity(new Intent(context, HomeActivity.class));
															activity.finish();
															// 发起登录事件
															EventPoster.postLoginEvent();
														}
													}
												});
											}

											@Override
											public void onFailure(int errorNo, String strMsg) {
												// Each failing request in the chain dismisses
												// loading and shows the message, leaving the form
												// filled for another attempt.
												dismissLoading();
												MessageHelper.showToast(ExperienceActivity.this, strMsg);
											}
										});
									}
								});
							}

							@Override
							public void onFailure(int errorNo, String strMsg) {
								dismissLoading();
								MessageHelper.showToast(ExperienceActivity.this, strMsg);
							}
						});
					}

					@Override
					public void onFailure(int errorNo, String strMsg) {
						MessageHelper.showToast(ExperienceActivity.this, strMsg);
						dismissLoading();
					}
				});
			}

			break;
		}
		default:
			break;
		}
	}

	/**
	 * 校验输入内容
	 * 
	 * @param company
	 * @param name
	 * @param em
	 * @param ph
	 * @return
	 */
	private static boolean validateInput(String company, String name, String em, String ph) {
		// Checks run in a fixed order and stop at the first failure: company, department, email
		// present, email format, phone present, phone format. Each failure calls f.a with a
		// message and returns false.
		if (TextUtils.isEmpty(company)) {
			org.kymjs.kjframe.ui.f.a("");
			return false;
		}

		if (TextUtils.isEmpty(name)) {
			org.kymjs.kjframe.ui.f.a("");
			return false;
		}

		if (TextUtils.isEmpty(em)) {
			org.kymjs.kjframe.ui.f.a("请输入电子邮箱");
			return false;
		}

		if (!AppUtils.isEmail(em)) {
			org.kymjs.kjframe.ui.f.a("电子邮箱格式有误，请重新输入");
			return false;
		}

		if (TextUtils.isEmpty(ph)) {
			org.kymjs.kjframe.ui.f.a("请输入手机号码");
			return false;
		}

		if (!AppUtils.isPhoneNumber(ph)) {
			org.kymjs.kjframe.ui.f.a("手机号码格式有误，请重新输入");
			return false;
		}

		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// receiver stays null only if initView never ran; otherwise this undoes the registration
		// made there.
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
	}
}
