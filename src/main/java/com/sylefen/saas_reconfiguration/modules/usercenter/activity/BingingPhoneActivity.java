/*
 * Collects a mobile number and an SMS code, checks that both are non-empty, and sends them to
 * ApiClient.verifyMobileCode. On success it hands the number back to the calling screen in a
 * result Intent and closes. The "bingding" extra, read in initData, picks the screen's mode in
 * initView: a numeric value gives the change-number title with the tips hidden, and anything else
 * gives the binding title with the tips shown. Sending the code is handed to SmsCodeHelper, which
 * is bound to the phone field and the get-code button.
 */
package com.sylefen.saas_reconfiguration.modules.usercenter.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.AppUtils;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.ThemeUtils;
import com.sylefen.saas_reconfiguration.commonUtils.net.ApiClient;
import com.sylefen.saas_reconfiguration.commonUtils.net.JsonCallback;
import com.sylefen.saas_reconfiguration.config.settings.CompanyPrefs;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.login.verify.SmsCodeHelper;
import com.sylefen.saas_reconfiguration.v4.view.V4_HeaderView;
import com.sylefen.saas_reconfiguration.v4.view.color.ColorTextView;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.f;

public class BingingPhoneActivity extends BaseActivity{
	@BindView(id = R.id.binging_head)private V4_HeaderView headerView;
	
	@BindView(id = R.id.tv_tips)private TextView tipsView;
	@BindView(id = R.id.et_mobile)EditText mobileEdit;
	@BindView(id = R.id.et_checknumber)private EditText checkCodeEdit;
	
	@BindView(id = R.id.bt_getcode, click = true)
	private Button getCodeButton;
	
	@BindView(id = R.id.mTvDone, click = true)
	private ColorTextView doneView;
	
	/**
	 * Passed to setResult in place of a standard result constant, so the caller must compare
	 * against this same value to read the "mobilephone" extra.
	 */
	int resultCode = 10009;
	
	/**
	 * Overwritten in initData with the "bingding" extra, which is null when the caller did not put
	 * it.
	 */
	private String bindingFlag = "";
	
	private String placeholder = "";
	private String title = "";
	
	@Override
	public final void initLayout() {
		setContentView(R.layout.act_binging_phone);
	}
	
	@Override
	public final void initData() {
		super.initData();
		
		bindingFlag = getIntent().getStringExtra("bingding");
	}

	@Override
	public final void initView() {
		super.initView();
		doneView.setBackgroundColorAll(ThemeUtils.getThemeColor());

		// Only the title and the tips visibility depend on the flag; the verify flow below is the
		// same in both modes.
		if(AppUtils.isNumeric(bindingFlag)){
			title =getString(R.string.user_center_chang_phonenum);
			tipsView.setVisibility(View.GONE);
		}else{
			title =getString(R.string.user_center_bingingnum);
			tipsView.setVisibility(View.VISIBLE);
		}
		headerView.setTitleAndListener(title, new V4_HeaderView.OnHeaderClickListener() {
			@Override
			public void onLeftClick() {
				finish();
			}
		});
		
		// The button sends a code for whatever number mobileEdit holds when tapped; the 3 and the
		// company preference value are passed through unchanged.
		SmsCodeHelper.bindSendCodeClick(this, mobileEdit, getCodeButton, 3, CompanyPrefs.getString2("", ""));
	}
	
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.mTvDone:
			// The phone is checked before the code, and each break leaves the switch before any
			// request is made, so at most one message shows per tap.
			if (AppUtils.isNullOrEmpty(mobileEdit.getText().toString())) {
				f.a(getString(R.string.login_experience_phoneNumNotEmpty));
				break;
			}

			if (AppUtils.isNullOrEmpty(checkCodeEdit.getText().toString())) {
				f.a(getString(R.string.login_getCheckNumcheckCodeNotEmpty));
				break;
			}

			// The raw field text is sent untrimmed, so surrounding spaces go to the server as
			// typed.
			ApiClient.verifyMobileCode(mobileEdit.getText().toString(), checkCodeEdit.getText().toString(),
					new JsonCallback() {
						@Override
						public void onFinish() {
							super.onFinish();
						}

						@Override
						public void onSuccess(String data, String extroInfo) {
							super.onSuccess(data, extroInfo);
							Intent intent =new Intent();
							// The number is read from the field again when the response arrives,
							// so an edit made while the request is in flight changes the number
							// handed back.
							intent.putExtra("mobilephone", mobileEdit.getText().toString());
							activity.setResult(resultCode, intent);
							finish();
							
						}

						@Override
						public void onError(int code, String msg) {
							super.onError(code, msg);
						}

						@Override
						public void onFailed(String data) {
							super.onFailed(data);
							try {
								// The failure body is expected to be JSON with a string "result",
								// which is shown. If parsing fails or the key is absent, the
								// JSONException is only printed and the user sees nothing.
								JSONObject jsonObj = JsonUtils.parseJsonObject(data);
								f.a(jsonObj.getString("result"));
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});
			break;
		default:
			break;
		}
	}
}
