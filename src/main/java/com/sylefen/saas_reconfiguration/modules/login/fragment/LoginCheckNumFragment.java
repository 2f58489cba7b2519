/*
 * Runs the phone-number and SMS-code login screen. initViews wires the inputs and registers an
 * SmsCodeReceiver that writes into the code field; onDestroy unregisters it. performLogin checks
 * the input locally, then sends loginByCheckCode. On success it saves the login result, starts
 * push setup and download-state restore, and starts a chain of requests: queryOrgInfo, then
 * AppConfigSaver.saveAll, then queryActivityAll. The last callback closes the loading dialog,
 * opens either AdvertisingActivity or HomeActivity, and finishes the host activity.
 */
package com.sylefen.saas_reconfiguration.modules.login.fragment;

import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.JPush.PushManager;
import com.sylefen.saas_reconfiguration.commonUtils.AppUtils;
import com.sylefen.saas_reconfiguration.commonUtils.EventPoster;
import com.sylefen.saas_reconfiguration.commonUtils.ImageLoader;
import com.sylefen.saas_reconfiguration.commonUtils.ImeActionHelper;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.StorageUtils2;
import com.sylefen.saas_reconfiguration.commonUtils.ThemeUtils;
import com.sylefen.saas_reconfiguration.commonUtils.net.ApiClient;
import com.sylefen.saas_reconfiguration.commonUtils.net.PagedJsonCallback;
import com.sylefen.saas_reconfiguration.config.prefs.AppConfigSaver;
import com.sylefen.saas_reconfiguration.config.settings.CompanyPrefs;
import com.sylefen.saas_reconfiguration.config.settings.UserPrefs;
import com.sylefen.saas_reconfiguration.modules.base.BaseRequestFragment;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageHelper;
import com.sylefen.saas_reconfiguration.modules.home.activity.HomeActivity;
import com.sylefen.saas_reconfiguration.modules.login.activity.AdvertisingActivity;
import com.sylefen.saas_reconfiguration.modules.login.bean.AdvertisementInfoBean;
import com.sylefen.saas_reconfiguration.modules.login.sms.SmsCodeReceiver;
import com.sylefen.saas_reconfiguration.modules.login.verify.InputValidator;
import com.sylefen.saas_reconfiguration.modules.login.verify.SmsCodeHelper;
import com.sylefen.saas_reconfiguration.modules.usercenter.download.DownloadService;
import com.sylefen.saas_reconfiguration.statistics.EventReporter;
import com.sylefen.saas_reconfiguration.v4.view.color.ColorTextView;

public final class LoginCheckNumFragment extends BaseRequestFragment implements View.OnClickListener {
	/**
	 * Both inputs are assigned in initViews and read by performLogin, so login must not run before
	 * the views exist.
	 */
	private EditText			mobileInput, verifyCodeInput;
	/**
	 * Read once in initViews and passed to both the send-code binding and the login request, so
	 * both use the same value.
	 */
	private String				channelCode;
	/**
	 * Stays null until initViews runs, so onDestroy skips unregistering when no receiver was ever
	 * registered.
	 */
	public SmsCodeReceiver		smsReceiver;
	/**
	 * Package-private so the nested callbacks can write it; set to null when the advertisement
	 * query fails.
	 */
	AdvertisementInfoBean		advertisementInfo;

	@Override
	public final void onDestroy() {
		super.onDestroy();
		// unregisterReceiver throws for a receiver that is not registered, so the call is wrapped
		// and the exception is only printed.
		if (smsReceiver != null) {
			try {
				getActivity().unregisterReceiver(smsReceiver);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected final int getLayoutId() {
		return R.layout.login_with_check_num_fragment;
	}

	@Override
	protected final void initViews() {
		mobileInput = findView(R.id.mEdtMobile);
		verifyCodeInput = findView(R.id.mEdtVerifyCode);
		ColorTextView loginButton = findView(R.id.mTvLogin);
		TextView getCodeButton = findView(R.id.mTvGetVerifyCode);

		loginButton.setOnClickListener(this);

		// The image is loaded only when the stored path is non-empty and the file exists on disk;
		// otherwise the layout's default image stays.
		if (!TextUtils.isEmpty(CompanyPrefs.getString("", "")) && StorageUtils2.fileExists(CompanyPrefs.getString("", ""))) {
			ImageLoader.loadImageWithPlaceholders(((ImageView) findView(R.id.mIvLogo)), CompanyPrefs.getString("", ""), R.drawable.login_logo, R.drawable.login_logo);
		}
		if (!TextUtils.isEmpty(CompanyPrefs.getString("", "")) && StorageUtils2.fileExists(CompanyPrefs.getString("", ""))) {
			ImageLoader.loadImageWithPlaceholders(((ImageView) findView(R.id.mIvBackground)), CompanyPrefs.getString("", ""), R.drawable.login_bg, R.drawable.login_bg);
		}

		// The keyboard's done action on the code field calls the same performLogin as the button,
		// so both paths pass the same checks.
		ImeActionHelper.setDoneAction(verifyCodeInput, new ImeActionHelper.ImeActionCallback() {
			@Override
			public void onAction() {
				performLogin();
			}
		});

		AppUtils.bindClearButton(mobileInput, findView(R.id.mIvClearMobile));
		AppUtils.bindClearButton(verifyCodeInput, findView(R.id.mIvClearVerifyCode));
		// The get-code button is tied to the mobile field alone, while the login button below
		// needs both fields filled.
		AppUtils.bindEnableWhenFilled(getCodeButton, mobileInput);
		AppUtils.bindEnableWhenFilled(loginButton, mobileInput, verifyCodeInput);
		loginButton.setBackgroundColorWithoutUnable(ThemeUtils.getThemeColor());
		channelCode = CompanyPrefs.getString("", "");
		// Pre-fills the last login name and moves the cursor to its end so the user can edit it at
		// once.
		mobileInput.setText(UserPrefs.getLastLoginName("", ""));
		AppUtils.moveCursorToEnd(mobileInput);
		// The arguments, including the literal 1, are passed through unchanged to the helper that
		// handles the send-code click.
		SmsCodeHelper.bindSendCodeClick(getActivity(), mobileInput, getCodeButton, 1, channelCode);
		smsReceiver = new SmsCodeReceiver(verifyCodeInput);
		IntentFilter filter = new IntentFilter("");
		// Integer.MAX_VALUE is the highest priority a receiver can ask for among ordered-broadcast
		// receivers matching this filter.
		filter.setPriority(Integer.MAX_VALUE);
		getActivity().registerReceiver(smsReceiver, filter);
	}

	@Override
	protected final void loadData() {
	}

	@Override
	public final void onClick(View view) {
		switch (view.getId()) {
			case R.id.mTvLogin:
				performLogin();
				break;
			default:
				break;
		}
	}

	/**
	 * Both fields are trimmed first. Checks run in order: empty phone, phone format, empty code,
	 * then the network check. Each failure shows a message and returns before the loading dialog
	 * appears, so no dialog is left open.
	 */
	private void performLogin() {
		String account = mobileInput.getText().toString().trim();
		String code = verifyCodeInput.getText().toString().trim();

		if (TextUtils.isEmpty(account)) {
			org.kymjs.kjframe.ui.f.a(getString(R.string.login_loginWithChcekNum_phonenum));
			return;
		}

		if (!InputValidator.isMobileNumber(account)) {
			org.kymjs.kjframe.ui.f.a(getString(R.string.login_loginWithCheckNum_phoneNumEffective));
			return;
		}

		if (TextUtils.isEmpty(code)) {
			org.kymjs.kjframe.ui.f.a(getString(R.string.login_loginWithCheckNum_verificationCode));
			return;
		}

		if (!org.kymjs.kjframe.c.d.a(getContext())) {
			org.kymjs.kjframe.ui.f.a(getString(R.string.netWork_error));
			return;
		}

		// Shown only after every check passes; it is closed by a failure callback or by
		// AdvertisementLoadCallback.
		showLoadingDialog();
		ApiClient.loginByCheckCode(account, code, channelCode, new PagedJsonCallback() {
			@Override
			public void onSuccess(String content, int total, final String userId) {
				// Returns early when the fragment is detached, because getString and getContext
				// need an attached fragment.
				if (!isAdded()) {
					return;
				}
				EventReporter.reportEvent(getContext(), "");
				org.kymjs.kjframe.ui.f.a(getString(R.string.login_loginWithpwd_loginOk));
				UserPrefs.saveLoginResult(content);
				// Starts the follow-up chain, which receives this fragment explicitly.
				ApiClient.queryOrgInfo(new ConfigLoadCallback(LoginCheckNumFragment.this));
				PushManager.init(getContext());
				PushManager.scheduleCheckIn(getContext());
				DownloadService.restoreState();
			}

			@Override
			public void onFailure(int errorCode, String errorMessage) {
				if (isAdded()) {
					showToast(errorMessage);
					MessageHelper.dismissLoadingDialog();
				}
			}
		});
	}

	/**
	 * The advertisement query is sent only from the onSaved callback, so it always follows the
	 * save of the organisation config.
	 */
	final class ConfigLoadCallback extends PagedJsonCallback {
		final LoginCheckNumFragment	fragment;

		ConfigLoadCallback(LoginCheckNumFragment fragment) {
			super();
			this.fragment = fragment;
		}

		@Override
		public final void onSuccess(String json, int total, String strTotal) {
			AppConfigSaver.saveAll(json, new AppConfigSaver.SaveCallback() {
				@Override
				public void onSaved() {
					ApiClient.queryActivityAll(new AdvertisementLoadCallback(fragment));
				}
			});
		}

		@Override
		public void onFailure(int errorCode, String errorMessage) {
			fragment.showToast(errorMessage);
			MessageHelper.dismissLoadingDialog();
		}
	}

	final class AdvertisementLoadCallback extends PagedJsonCallback {
		final LoginCheckNumFragment	fragment;

		AdvertisementLoadCallback(LoginCheckNumFragment fragment) {
			super();
			this.fragment = fragment;
		}

		@Override
		public final void onSuccess(String json, int total, String strTotal) {
			// The dialog is closed first, and the advertisement JSON is parsed and stored even if
			// the fragment is no longer attached.
			MessageHelper.dismissLoadingDialog();
			fragment.advertisementInfo = JsonUtils.fromJson(json, AdvertisementInfoBean.class);
			UserPrefs.setAdvertiseInfo("", json);
			if (!fragment.isAdded()) {
				return;
			}
			// A bean with a non-empty activityImg opens AdvertisingActivity; a null bean or an
			// empty image opens HomeActivity. Both branches finish the host activity and post the
			// login event.
			if (fragment.advertisementInfo != null && !TextUtils.isEmpty(fragment.advertisementInfo.getActivityImg())) {
				fragment.getActivity().startActivity(new Intent(fragment.getActivity(), AdvertisingActivity.class));
				fragment.getActivity().finish();
				EventPoster.postLoginEvent();
			} else {

				Intent intent = new Intent(fragment.getActivity(), HomeActivity.class);
				fragment.getActivity().startActivity(intent);
				fragment.getActivity().finish();
				EventPoster.postLoginEvent();
			}
		}

		@Override
		public void onFailure(int errorCode, String errorMessage) {
			// Clears both the in-memory and the stored advertisement info. The user still goes to
			// HomeActivity, so a failed advertisement query does not block login.
			fragment.advertisementInfo = null;
			UserPrefs.setAdvertiseInfo("", "");
			if (!fragment.isAdded()) {
				return;
			}
			fragment.showToast(errorMessage);
			Intent intent = new Intent(fragment.getActivity(), HomeActivity.class);
			fragment.getActivity().startActivity(intent);
			fragment.getActivity().finish();
			EventPoster.postLoginEvent();
		}
	}
}
