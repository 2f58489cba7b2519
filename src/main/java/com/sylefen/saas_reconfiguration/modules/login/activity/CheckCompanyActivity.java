/*
 * Takes an enterprise code and, on submit, loads that enterprise's branding, then moves on to the
 * guide pages or the login screen. Both the next button and the keyboard's done action go through
 * submitOrgCode. The static isShowing flag and the EventBus registration both last from initView
 * to onDestroy. Starting the next screen does not close this one; it closes only when a
 * FinishEvent arrives.
 */
package com.sylefen.saas_reconfiguration.modules.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.AppUtils;
import com.sylefen.saas_reconfiguration.commonUtils.EventPoster;
import com.sylefen.saas_reconfiguration.commonUtils.ImeActionHelper;
import com.sylefen.saas_reconfiguration.commonUtils.ThemeUtils;
import com.sylefen.saas_reconfiguration.commonUtils.net.ApiClient;
import com.sylefen.saas_reconfiguration.commonUtils.net.PagedJsonCallback;
import com.sylefen.saas_reconfiguration.config.prefs.BrandingLoader;
import com.sylefen.saas_reconfiguration.config.prefs.ChannelUtils;
import com.sylefen.saas_reconfiguration.config.settings.CompanyPrefs;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageHelper;
import com.sylefen.saas_reconfiguration.modules.login.event.FinishEvent;
import com.sylefen.saas_reconfiguration.v4.view.color.ColorTextView;

import de.greenrobot.event.EventBus;

import org.kymjs.kjframe.ui.BindView;

import java.io.Serializable;
import java.util.List;

/**
 * 输入企业代码页面
 * 
 */
public class CheckCompanyActivity extends BaseActivity {
	// 标题
	@BindView(id = R.id.mTvTitle)
	private TextView titleBar;
	// 企业编号
	@BindView(id = R.id.mEdtOrgCode)
	private EditText orgCodeInput;
	// 下一步
	@BindView(id = R.id.mTvNext)
	private ColorTextView nextStepButton;
	// 体验无忧
	@BindView(id = R.id.mTvExperience)
	private ColorTextView experienceButton;

	// 是否正在显示
	public static boolean isShowing = false;

	// 企业编号
	private String orgCode;

	@Override
	public final void initContentView() {
		setContentView(R.layout.check_company_activity);
	}

	@Override
	public final void initView() {
		super.initView();
		// This flag and the EventBus registration below are both undone in onDestroy, so
		// FinishEvent reaches this screen only while it exists.
		isShowing = true;
		// 开始侦听事件
		EventBus.getDefault().register(this);

		// The experience entry is offered only when the build is not a custom edition.
		if (!ChannelUtils.isCustomEdition(this)) {
			experienceButton.setVisibility(View.VISIBLE);
		}
		
		AppUtils.bindClearButton(orgCodeInput, findViewById(R.id.mIvClearInput));
		
		ImeActionHelper.setDoneAction(orgCodeInput, new ImeActionHelper.ImeActionCallback() {
			@Override
			public void onAction() {
				submitOrgCode();
			}
		});
		
		// 下一步
		nextStepButton.setOnClickListener(this);
		// 体验无忧
		experienceButton.setOnClickListener(this);
	}

	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.mTvExperience:
			startActivity(new Intent(context, ExperienceActivity.class));
			break;
		case R.id.mTvNext:// 下一步
			submitOrgCode();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reapplied on every resume, so the title and buttons match the current theme colour each
		// time the screen returns.
		ThemeUtils.applyBackground(titleBar);
		nextStepButton.setBackgroundColorAll(ThemeUtils.getBackgroundColor());
		experienceButton.setBorderColorAll(ThemeUtils.getBackgroundColor());
		experienceButton.setTextColorAll(ThemeUtils.getBackgroundColor());

		// 获取企业编号
		orgCode = CompanyPrefs.getString("", "");
		// Each resume replaces the field's text with the saved code and moves the cursor to its
		// end.
		orgCodeInput.setText(orgCode);
		AppUtils.moveCursorToEnd(orgCodeInput);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		isShowing = false;
		// 停止侦听事件
		EventBus.getDefault().unregister(this);
	}

	/**
	 * 提交并查询企业编号
	 */
	public final void submitOrgCode() {
		orgCode = orgCodeInput.getText().toString();

		// When this check returns true, a toast is shown and no request is sent.
		if (org.kymjs.kjframe.c.c.a(orgCode)) {
			MessageHelper.showToast(this, "");
			return;
		}

		showLoading();

		ApiClient.queryByDeviceTypeAlt(orgCode, new PagedJsonCallback() {
			@Override
			public void onSuccess(String result, int totalPages, String timestamp) {
				// The theme cache is cleared before the new enterprise's branding is applied.
				ThemeUtils.resetCache();
				BrandingLoader.applyConfig(result, new BrandingLoader.Callback() {
					@Override
					public void onResult(List<String> imageList) {
						dismissLoading();
						// A non-empty image list opens the guide pages with that list and posts a
						// login event; otherwise LoginActivity opens. Neither branch finishes this
						// screen.
						if (!AppUtils.isCollectionEmpty(imageList)) {
							Intent intent = new Intent(context, GuidePageActivity.class);
							Bundle bundle = new Bundle();
							bundle.putSerializable("list", (Serializable) imageList);
							intent.putExtras(bundle);
							startActivity(intent);
							// 发起登录事件
							EventPoster.postLoginEvent();
						} else {
							startActivity(new Intent(context, LoginActivity.class));
						}
					}
				});
			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				// On failure the screen stays as it was, with the server message shown and loading
				// dismissed.
				MessageHelper.showToast(CheckCompanyActivity.this, strMsg);
				dismissLoading();
			}
		});
	}

	// 完成事件
	public void onEventMainThread(FinishEvent finishEvent) {
		finish();
	}
}
