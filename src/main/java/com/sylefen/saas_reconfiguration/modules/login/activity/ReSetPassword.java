/*
 * Lets the user choose a new password, normally reached from ForgetPassword after the SMS code
 * check. The done button validates in a fixed order: the new password is non-empty, it is 8 to 16
 * characters long, the confirmation is non-empty, and the two match; only the first failing check
 * is reported. When all pass, the password is sent with the stored user value (default "0")
 * through ApiClient.resetPassword. onSuccess shows the changed-password message and closes the
 * screen, and onResult shows the server's "msg" whenever "flag" is false.
 */
package com.sylefen.saas_reconfiguration.modules.login.activity;

import android.view.View;
import android.widget.EditText;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.ThemeUtils;
import com.sylefen.saas_reconfiguration.commonUtils.net.ApiClient;
import com.sylefen.saas_reconfiguration.commonUtils.net.JsonCallback;
import com.sylefen.saas_reconfiguration.config.settings.UserPrefs;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.v4.view.V4_HeaderView;
import com.sylefen.saas_reconfiguration.v4.view.color.ColorTextView;

import org.json.JSONException;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.f;

public class ReSetPassword extends BaseActivity {
	@BindView(id = R.id.reset_head) private V4_HeaderView headerView;
	@BindView(id = R.id.et_newpwd) private EditText etNewPwd;
	@BindView(id = R.id.et_surepwd) private EditText etSurePwd;
	@BindView(id = R.id.mTvDone) private ColorTextView doneView;
	@Override
	public final void initLayout() {
		setContentView(R.layout.act_reset_password);
	}

	@Override
	public final void initParams() {
		super.initParams();
	}

	@Override
	public final void initView() {
		super.initView();
	
		headerView.setTitleAndListener("", new V4_HeaderView.OnHeaderClickListener() {
			@Override
			public void onLeftClick() {
				finish();}
		});
		doneView.setBackgroundColorAll(ThemeUtils.getThemeColor());
		doneView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
					String str_pwd=etNewPwd.getText().toString();
					String str_pwdagain=etSurePwd.getText().toString();
					if (str_pwd.equals("")||str_pwd==null) {
						f.a(getString(R.string.login_newpwd_cannot));
					}
					
					else if (str_pwd.length()<8||str_pwd.length()>16) {
						
						f.a(getString(R.string.login_surePwd_pwdLength));
						}
					else if (str_pwdagain.equals("")||str_pwdagain==null) {
				  	       f.a(getString(R.string.login_surepwd_cannot));
					}
					else if(!str_pwd.equals(str_pwdagain)) {
						f.a(getString(R.string.login_not_agree));
						
					} else {
                    // The confirmation text is sent; it equals the new password here because the
                    // previous branch rejected any difference.
                    ApiClient.resetPassword(UserPrefs.getString4("V4U038","0"),str_pwdagain, new JsonCallback() {
						
						@Override
						public void onSuccess(String result) {
							super.onSuccess(result);
							f.a(getString(R.string.login_surePwd_pwdChangeOk));
							finish();
						}
						
						@Override
						public void onResult(String result) {
							super.onResult(result);
							try {
								// A result without "flag" or "msg" throws JSONException, which is
								// only printed, so the user sees no message in that case.
								if (!JsonUtils.parseJsonObject(result).getBoolean("flag")) {
									
									f.a(JsonUtils.parseJsonObject(result).getString("msg"));
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						
						@Override
						public void onFinish() {
							super.onFinish();
						}
						
						@Override
						public void onFailure(int errorCode, String errorMessage) {
							super.onFailure(errorCode, errorMessage);
						}
					});
                    
						
					}
						
			 }
		});
	}
	
}
