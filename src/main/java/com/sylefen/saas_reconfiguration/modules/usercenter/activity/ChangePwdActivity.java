/*
 * Validates a new password and its confirmation, then submits it through ApiClient.changePassword
 * while a loading dialog is shown. The dialog is closed only from onFinish. The screen finishes
 * only from onSuccess, so a failure leaves the user on the form with the server's message.
 */
package com.sylefen.saas_reconfiguration.modules.usercenter.activity;

import android.view.View;
import android.widget.EditText;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.ThemeUtils;
import com.sylefen.saas_reconfiguration.commonUtils.net.ApiClient;
import com.sylefen.saas_reconfiguration.commonUtils.net.JsonCallback;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageHelper;
import com.sylefen.saas_reconfiguration.v4.view.V4_HeaderView;
import com.sylefen.saas_reconfiguration.v4.view.color.ColorTextView;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.f;

public class ChangePwdActivity extends BaseActivity {
	
	@BindView(id = R.id.reset_head)private V4_HeaderView headerView;
	
	@BindView(id = R.id.et_newpwd)    private EditText newPwdEdit;
	@BindView(id = R.id.et_surepwd)   private EditText surePwdEdit;
	
	@BindView(id = R.id.mTvDone, click = true)
	private ColorTextView doneView;

	@Override
	public final void initLayout() {
		setContentView(R.layout.act_reset_password);
	}

	@Override
	public final void initData() {
		super.initData();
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
		doneView.setBackgroundColorAll(ThemeUtils.getThemeColor());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.mTvDone:
				final String psdStr = newPwdEdit.getText().toString();
				final String surePsdStr = surePwdEdit.getText().toString();
				
				// Checks run in this order, and the first failure shows its message and breaks out
				// before the request: new password empty, new password length, confirmation empty,
				// then mismatch. For example, "abc" stops at the length check, and a valid
				// "abcdefgh" with confirmation "abcdefgi" stops at the mismatch check.
				if(psdStr.equals("") || psdStr == null){
					f.a(getString(R.string.login_newpwd_cannot));
					break;
				}
				// The allowed length is 8 to 16 characters inclusive: 7 and 17 are rejected, while
				// 8 and 16 pass. Only the new password is length-checked; the confirmation just
				// has to equal it.
				if(psdStr.length() <8 || psdStr.length() >16){
					f.a(getString(R.string.login_surePwd_pwdLength));
					break;
				}
				if(surePsdStr.equals("") || surePsdStr == null){
					f.a(getString(R.string.login_surepwd_cannot));
					break;
				}
				if(!psdStr.equals(surePsdStr)){
					f.a(getString(R.string.login_not_agree));
					break;
				}
				
				MessageHelper.showLoadingDialog(ChangePwdActivity.this, 
						getString(R.string.userCenter_changepassword_loading));
				ApiClient.changePassword(psdStr, new JsonCallback() {
							@Override
							public void onSuccess(String data, String extroInfo) {
								super.onSuccess(data, extroInfo);
								MessageHelper.showToast(ChangePwdActivity.this, "");
								finish();
							}

							@Override
							public void onFailure(int code, String msg) {
								super.onFailure(code, msg);
								// The server message is shown as given, with no local fallback
								// text.
								MessageHelper.showToast(context, msg);
							}

							@Override
							public void onFinish() {
								super.onFinish();
								MessageHelper.dismissLoadingDialog();
							}
						});
				break;
		default:
			break;
		}
	}
}
