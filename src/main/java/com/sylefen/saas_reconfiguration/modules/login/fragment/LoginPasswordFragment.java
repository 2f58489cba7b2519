/*
 * Runs the account-and-password login screen. initViews fills in the last login name and wires the
 * clear buttons, the enable rules and the keyboard action. performLogin checks for empty fields
 * and for network, then sends loginByPassword. On success, the same chain as the SMS screen
 * follows: queryOrgInfo, saving the config, then the advertisement query. That chain ends by
 * opening AdvertisingActivity or HomeActivity and finishing the host activity. A forgot-password
 * tap opens ForgetPassword instead.
 */
package com.sylefen.saas_reconfiguration.modules.login.fragment;

import android.content.Intent;
import android.os.Bundle;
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
import com.sylefen.saas_reconfiguration.modules.login.activity.ForgetPassword;
import com.sylefen.saas_reconfiguration.modules.login.bean.AdvertisementInfoBean;
import com.sylefen.saas_reconfiguration.modules.usercenter.download.DownloadService;
import com.sylefen.saas_reconfiguration.statistics.EventReporter;
import com.sylefen.saas_reconfiguration.v4.view.color.ColorTextView;

public final class LoginPasswordFragment extends BaseRequestFragment implements View.OnClickListener {
	private EditText		accountInput;
	/**
	 * Kept as fields because onClick tells the two clickable views apart by comparing references.
	 */
	private ColorTextView	loginButton;
	private EditText		passwordInput;
	private TextView		forgotPasswordView;
	/**
	 * Package-private so the nested callbacks can set it; null after the advertisement query
	 * fails.
	 */
	AdvertisementInfoBean	advertisementInfo;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected final int getLayoutId() {
		return R.layout.login_with_password_fragment;
	}

	@Override
	protected final void initViews() {
		loginButton = findView(R.id.mTvLogin);
		accountInput = findView(R.id.mEdtAccount);
		passwordInput = findView(R.id.mEdtPassword);
		forgotPasswordView = findView(R.id.mTvForgotPassword);

		loginButton.setOnClickListener(this);
		forgotPasswordView.setOnClickListener(this);

		// The logo and the background are replaced only when the stored path is non-empty and the
		// file exists; otherwise the layout's drawable stays.
		if (!TextUtils.isEmpty(CompanyPrefs.getString("", "")) && StorageUtils2.fileExists(CompanyPrefs.getString("", ""))) {
			ImageLoader.loadImageWithPlaceholders(((ImageView) findView(R.id.mIvLogo)), CompanyPrefs.getString("", ""), R.drawable.login_logo, R.drawable.login_logo);
		}
		// 设置背景图片
		if (!TextUtils.isEmpty(CompanyPrefs.getString("", "")) && StorageUtils2.fileExists(CompanyPrefs.getString("", ""))) {
			ImageLoader.loadImageWithPlaceholders(((ImageView) findView(R.id.mIvBackground)), CompanyPrefs.getString("", ""), R.drawable.login_bg, R.drawable.login_bg);
		}
		AppUtils.bindClearButton(accountInput, findView(R.id.mIvClearAccount));
		AppUtils.bindClearButton(passwordInput, findView(R.id.mIvClearPassword));
		// The login button becomes enabled only while both the account and the password fields
		// hold text.
		AppUtils.bindEnableWhenFilled(loginButton, accountInput, passwordInput);
		loginButton.setBackgroundColorWithoutUnable(ThemeUtils.getThemeColor());
		// The done action on the password field runs performLogin, so it passes the same checks as
		// the button.
		ImeActionHelper.setDoneAction(passwordInput, new ImeActionHelper.ImeActionCallback() {
			@Override
			public void onAction() {
				performLogin();
			}
		});
		accountInput.setText(UserPrefs.getLastLoginName("", ""));
		AppUtils.moveCursorToEnd(accountInput);
	}

	@Override
	protected final void loadData() {

	}

	@Override
	public final void onClick(View view) {
		// Compares view identity instead of switching on view ids.
		if (view == loginButton) {
			performLogin();
		} else if (view == forgotPasswordView) {
			startActivity(new Intent(getContext(), ForgetPassword.class));
		}
	}

	/**
	 * The inputs are not trimmed and the account format is not checked, so an account of only
	 * spaces passes the empty check and is sent as typed. Each failed check shows a message and
	 * returns before the loading dialog is shown.
	 */
	private void performLogin() {
		String account = accountInput.getText().toString();
		String password = passwordInput.getText().toString();

		if (TextUtils.isEmpty(account)) {
			showToast(getString(R.string.login_loginWithpwd_account));
			return;
		}

		if (TextUtils.isEmpty(password)) {
			showToast(getString(R.string.login_loginWithpwd_password));
			return;
		}

		if (!org.kymjs.kjframe.c.d.a(getContext())) {
			showToast(getString(R.string.netWork_error));
			return;
		}

		showLoadingDialog();
		// The third argument is read from CompanyPrefs at the time of each request, not cached in
		// a field.
		ApiClient.loginByPassword(account, password, CompanyPrefs.getString("", ""), new PagedJsonCallback() {
			@Override
			public void onSuccess(String content, int total, final String userId) {
				// Skips all follow-up work when the fragment is detached, since getString and
				// getContext need it attached.
				if (!isAdded()) {
					return;
				}
				EventReporter.reportEvent(getContext(), "");
				org.kymjs.kjframe.ui.f.a(getString(R.string.login_loginWithpwd_loginOk));
				UserPrefs.saveLoginResult(content);
				// Saves the login result before starting the organisation query, which receives
				// this fragment explicitly.
				ApiClient.queryOrgInfo(new ConfigLoadCallback(LoginPasswordFragment.this));
				PushManager.init(getContext());
				PushManager.scheduleCheckIn(getContext());
				DownloadService.restoreState();
			}

			@Override
			public void onFailure(int errorCode, String errorMessage) {
				// Only when attached is the error shown and the dialog closed.
				if (isAdded()) {
					showToast(errorMessage);
					MessageHelper.dismissLoadingDialog();
				}
			}
		});
	}

	final class ConfigLoadCallback extends PagedJsonCallback {
		final LoginPasswordFragment	fragment;

		ConfigLoadCallback(LoginPasswordFragment fragment) {
			super();
			this.fragment = fragment;
		}

		@Override
		public final void onSuccess(String json, int total, String strTotal) {
			// The advertisement request is sent only after saveAll reports through onSaved.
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
		final LoginPasswordFragment	fragment;

		AdvertisementLoadCallback(LoginPasswordFragment fragment) {
			super();
			this.fragment = fragment;
		}

		@Override
		public final void onSuccess(String json, int total, String strTotal) {
			// Closes the dialog and stores the raw JSON before the attachment check, so both
			// happen even when navigation is skipped.
			MessageHelper.dismissLoadingDialog();
			fragment.advertisementInfo = JsonUtils.fromJson(json, AdvertisementInfoBean.class);
			UserPrefs.setAdvertiseInfo("", json);
			if (!fragment.isAdded()) {
				return;
			}
			// A non-null bean with a non-empty activityImg goes to AdvertisingActivity; anything
			// else goes to HomeActivity. Either way the host activity finishes and the login event
			// is posted.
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
			// Stores an empty value in place of earlier advertisement info, then still continues
			// to HomeActivity after showing the error.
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
