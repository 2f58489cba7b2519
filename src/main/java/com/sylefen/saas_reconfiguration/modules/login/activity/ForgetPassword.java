/*
 * Checks a mobile number and an SMS verification code before the user may set a new password.
 * initView styles the done button, wires the header back arrow to close the screen, and hands the
 * mobile field and send-code button to SmsCodeHelper. Tapping done checks that both fields are
 * non-empty, then sends the stored user value, the number and the code to
 * ApiClient.resetPasswordByCheckCode. A callback reporting a false "flag" shows the server's
 * "msg", and onSuccess replaces this screen with ReSetPassword.
 */
package com.sylefen.saas_reconfiguration.modules.login.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.ThemeUtils;
import com.sylefen.saas_reconfiguration.commonUtils.AppUtils;
import com.sylefen.saas_reconfiguration.commonUtils.net.ApiClient;
import com.sylefen.saas_reconfiguration.commonUtils.net.JsonCallback;
import com.sylefen.saas_reconfiguration.config.settings.CompanyPrefs;
import com.sylefen.saas_reconfiguration.config.settings.UserPrefs;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.login.verify.SmsCodeHelper;
import com.sylefen.saas_reconfiguration.v4.view.V4_HeaderView;
import com.sylefen.saas_reconfiguration.v4.view.color.ColorTextView;

import org.json.JSONException;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.f;

public class ForgetPassword extends BaseActivity {
  @BindView(id = R.id.forgetpwd_head) private V4_HeaderView headerView;
  @BindView(id = R.id.et_mobile) private EditText etMobile;
  @BindView(id = R.id.et_code) private EditText etCode;
  @BindView(id = R.id.bt_getcode) private Button btGetCode;
  /**
   * click = true marks this view for click handling, so its taps reach onClick below, where
   * R.id.mTvDone is the only case that does anything.
   */
  @BindView(id = R.id.mTvDone, click = true) private ColorTextView doneView;

  @Override
  public final void initLayout() {
    setContentView(R.layout.act_forget_password);
  }

  @Override
  public final void initParams() {
    super.initParams();
  }

  @Override
  public final void initView() {
    super.initView();
    doneView.setBackgroundColorAll(ThemeUtils.getThemeColor());
    headerView.setTitleAndListener("", new V4_HeaderView.OnHeaderClickListener() {
      @Override
      public void onLeftClick() {
        finish();
      }
    });

    // SmsCodeHelper takes the mobile field and button together, so sending a code works from
    // whatever number is typed at the time of the tap.
    SmsCodeHelper.bindSendCodeClick(context, etMobile, btGetCode, 4,
        CompanyPrefs.getString2("", ""));
  }

  @Override
  public void onClick(final View v) {
    super.onClick(v);
    switch (v.getId()) {
    case R.id.mTvDone:
      // The mobile check comes first, so if both fields are empty only the phone-number message is
      // shown.
      if (AppUtils.isNullOrEmpty(etMobile.getText().toString())) {
        f.a(getString(R.string.login_experience_phoneNumNotEmpty));

      } else if (AppUtils.isNullOrEmpty(etCode.getText().toString())) {
        f.a(getString(R.string.login_experience_checkCodeNotEmpty));

      } else {

        // The text of both fields is read again here rather than reused from the checks, so the
        // values sent are the ones on screen when done was tapped.
        ApiClient.resetPasswordByCheckCode(UserPrefs.getString4("V4U038", ""),
            etMobile.getText().toString(), etCode.getText().toString(), new JsonCallback() {

              @Override
              public void onResult(String result) {
                super.onResult(result);
                try {
                  // The result is parsed as JSON here and parsed again for "msg"; a body without
                  // "flag" or "msg" throws JSONException, which is only printed, so no message is
                  // shown.
                  if (!JsonUtils.parseJsonObject(result).getBoolean("flag")) {

                    f.a(JsonUtils.parseJsonObject(result).getString("msg"));
                  }
                } catch (JSONException e) {
                  e.printStackTrace();
                }
              }

              @Override
              public void onSuccess(String result, String message) {
                super.onSuccess(result, message);
                // ReSetPassword is opened and this screen is finished, so pressing back there does
                // not return to the code-entry step.
                Intent intent = new Intent(context, ReSetPassword.class);
                startActivity(intent);
                finish();
              }

              @Override
              public void onFailure(int errorCode, String errorMessage) {
                super.onFailure(errorCode, errorMessage);
              }

              @Override
              public void onFinish() {
                super.onFinish();
              }
            });
      }

      break;
    default:
      break;
    }

  }

}
