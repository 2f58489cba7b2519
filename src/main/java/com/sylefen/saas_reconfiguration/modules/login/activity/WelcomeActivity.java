/*
 * Splash screen that decides where the app goes at launch. onCreate checks a one-time flag. If it
 * is set, the block moves login and company values from the "scho" SharedPreferences into
 * UserPrefs and CompanyPrefs, and a stored token triggers a blocking network refresh of login
 * data. A successful refresh, or no refresh at all, leads to checkVersionUpdate, which reads a
 * push message from the launch intent and runs the update check. Most outcomes of that check, and
 * every failure of the refresh, call runStartupRoute. That method chains requests ending in
 * HomeActivity, AdvertisingActivity, GuidePageActivity, LoginActivity or CheckCompanyActivity.
 * pushMessage, progressDialog and backPressAllowed are the state these steps share.
 */
package com.sylefen.saas_reconfiguration.modules.login.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.JPush.PushManager;
import com.sylefen.saas_reconfiguration.JPush.bean.MyPushMessageVo;
import com.sylefen.saas_reconfiguration.commonUtils.AppUtils;
import com.sylefen.saas_reconfiguration.commonUtils.ImageLoader;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.StorageUtils2;
import com.sylefen.saas_reconfiguration.commonUtils.ThemeUtils;
import com.sylefen.saas_reconfiguration.commonUtils.net.ApiClient;
import com.sylefen.saas_reconfiguration.commonUtils.net.DefaultHeaders;
import com.sylefen.saas_reconfiguration.commonUtils.net.PagedJsonCallback;
import com.sylefen.saas_reconfiguration.commonUtils.net.ServerUrls;
import com.sylefen.saas_reconfiguration.config.prefs.AppConfigSaver;
import com.sylefen.saas_reconfiguration.config.prefs.AppUpdater;
import com.sylefen.saas_reconfiguration.config.prefs.BrandingLoader;
import com.sylefen.saas_reconfiguration.config.prefs.ChannelUtils;
import com.sylefen.saas_reconfiguration.config.settings.CompanyPrefs;
import com.sylefen.saas_reconfiguration.config.settings.UserPrefs;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageHelper;
import com.sylefen.saas_reconfiguration.modules.home.activity.HomeActivity;
import com.sylefen.saas_reconfiguration.modules.login.bean.AuthErrorBean;
import com.sylefen.saas_reconfiguration.v4.dialog.BaseDialog;
import com.sylefen.saas_reconfiguration.v4.dialog.ConfirmDialog;
import com.sylefen.saas_reconfiguration.v4.dialog.LoadingDialog;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.b.l;

import java.io.File;
import java.io.Serializable;
import java.util.List;

/**
 * 启屏页
 */
public class WelcomeActivity extends BaseActivity {

    /**
     * Set only by checkVersionUpdate from the "data" intent extra and forwarded by goToHome and
     * the advertising branch; when runStartupRoute is reached from a refresh failure without
     * passing checkVersionUpdate it is still null.
     */
    private MyPushMessageVo pushMessage;

    @Override
    public final void setupLayout() {
        setContentView(R.layout.welcome_activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean needsDataUpdate;

        final String KEY = "";
        // The flag is reset before any value is copied, so later launches skip this block even if
        // it stops partway through.
        if (UserPrefs.getFlag(KEY)) {
            UserPrefs.putBoolean(KEY, false);
            final SharedPreferences storage = getSharedPreferences("scho", Context.MODE_PRIVATE);
            // The stored image is applied to the background only when the boolean in "scho" is
            // true and the file built from the config directory and the "launcher" value exists.
            if (storage.getBoolean(KEY, false)) {
                String localPath = StorageUtils2.getConfigDir() + KEY + storage.getString("launcher", "");
                if (new File(localPath).exists()) {
                    ImageLoader.loadImageWithPlaceholders((ImageView) findViewById(R.id.iv_bg), localPath,
                            R.drawable.none, R.drawable.pic_load_failed);
                }
            }
            CompanyPrefs.putString2(KEY, storage.getString("orgId", ""));
            CompanyPrefs.putString2(KEY, storage.getString("discriminationStr", ""));
            final String token = storage.getString("accessToken", "");
            // With no token there is nothing to refresh, so login info is cleared and startup goes
            // straight to the update check.
            if (TextUtils.isEmpty(token)) {
                UserPrefs.clearLoginInfo();
                needsDataUpdate = false;
            } else {
                final String userId = storage.getString("userid", "");
                final String userName = storage.getString("username", "");
                UserPrefs.putString3(KEY, userId);
                UserPrefs.putString3(KEY, userName);
                // The token was read above, before this clear, so it is still available for the
                // next line; on the empty-token path the old preferences are left in place.
                storage.edit().clear().apply();
                UserPrefs.putString3(KEY, token);
                needsDataUpdate = true;
            }
        } else {
            needsDataUpdate = false;
        }

        // The dialog is made non-cancelable so the user cannot leave the splash while the
        // refreshed login result is still pending.
        if (needsDataUpdate) {
            progressDialog = new LoadingDialog(this, "正在努力更新数据...");
            progressDialog.cancelable = false;
            progressDialog.show();
            // This override parses its argument as JSON: when "flag" is true it saves "result" as
            // the login result and moves on to the update check; otherwise it shows "msg" in a
            // persistent single-button dialog whose confirm runs runStartupRoute, skipping the
            // update check.
            ApiClient.sendRequest(ServerUrls.getGftkUrl(), new DefaultHeaders(), new l() {
                @Override
                public final void b(String t) {
                    super.b(t);
                    try {
                        JSONObject data = new JSONObject(t);
                        if (data.optBoolean("flag")) {
                            UserPrefs.saveLoginResult(data.optString("result"));
                            progressDialog.cancel();
                            checkVersionUpdate();
                        } else {
                            BaseDialog dialog = new ConfirmDialog(context, data.optString("msg"),
                                    new ConfirmDialog.OnConfirmListener() {
                                        @Override
                                        public void onSure() {
                                            runStartupRoute();
                                        }

                                        @Override
                                        public void onCancel() {
                                        }
                                    });
                            dialog.persistent = true;
                            ((ConfirmDialog) dialog).singleButton = true;
                            dialog.show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        UserPrefs.clearLoginInfo();
                        runStartupRoute();
                    }
                }

                @Override
                public final void b(int errorNo, String message) {
                    super.b(errorNo, message);
                    AuthErrorBean bean = JsonUtils.fromJsonOrEmpty(message, AuthErrorBean.class);
                    // For 401 the stored login is cleared and routing waits for the user to
                    // confirm the dialog; every other error code shows a toast and routes at once.
                    if (errorNo == 401) {
                        UserPrefs.clearLoginInfo();
                        BaseDialog dialog = new ConfirmDialog(context, bean.getMsg(),
                                new ConfirmDialog.OnConfirmListener() {
                                    @Override
                                    public void onSure() {
                                        runStartupRoute();
                                    }

                                    @Override
                                    public void onCancel() {
                                    }
                                });
                        dialog.persistent = true;
                        ((ConfirmDialog) dialog).singleButton = true;
                        dialog.show();
                    } else {
                        // -999 gets a fixed message in place of the server's text.
                        if (errorNo == -999) {
                            MessageHelper.showToast(WelcomeActivity.this, "安全证书已过期，建议更新程序");
                        } else {
                            MessageHelper.showToast(WelcomeActivity.this, bean.getMsg());
                        }
                        UserPrefs.clearLoginInfo();
                        runStartupRoute();
                    }
                }

                @Override
                public final void a() {
                    super.a();
                    progressDialog.cancel();
                }
            });
        } else {
            checkVersionUpdate();
        }
    }

    /**
     * Stays false, so back presses are ignored, until a queryByDeviceType failure in
     * runStartupRoute sets it true; after such a failure back is the only way to leave the splash.
     */
    boolean backPressAllowed = false;

    @Override
    public void onBackPressed() {
        if (backPressAllowed) {
            super.onBackPressed();
        }
    }

    LoadingDialog progressDialog;

    /**
     * 检查升级
     */
    final void checkVersionUpdate() {
        // The extra is cast without a type check, so a Serializable of any other type under "data"
        // would throw ClassCastException here.
        final Object data = getIntent().getSerializableExtra("data");
        if (data != null) {
            this.pushMessage = (MyPushMessageVo) data;
        }
        // The company background is used only if its stored path is non-empty and the file exists;
        // the splash drawable serves both as placeholder and as error image.
        if (!TextUtils.isEmpty(CompanyPrefs.getString2("", ""))
                && com.sylefen.saas_reconfiguration.commonUtils.StorageUtils2.fileExists(CompanyPrefs.getString2("", ""))) {
            ImageLoader.loadImageWithPlaceholders((ImageView) findViewById(R.id.iv_bg),
                    CompanyPrefs.getString2("", ""),
                    R.drawable.splash, R.drawable.splash);
        }
        // Unlike the other three outcomes, onConfirmUpdate does not route; the splash stays behind
        // a loading dialog while the new version downloads.
        AppUpdater.checkUpdate(this, false, new AppUpdater.UpdateListener() {
            @Override
            public void onNoUpdate() {
                runStartupRoute();
            }

            @Override
            public void onConfirmUpdate() {
                MessageHelper.showLoadingDialog(WelcomeActivity.this, "正在下载新版本...");
            }

            @Override
            public void onCancelUpdate() {
                runStartupRoute();
            }

            @Override
            public void onError(String message) {
                MessageHelper.showToast(WelcomeActivity.this, message);
                runStartupRoute();
            }
        });

    }

    /**
     * Both navigation helpers finish this activity so pressing back from the target does not
     * return to the splash.
     */
    final void goToLogin() {
        startActivity(new Intent(context, LoginActivity.class));
        finish();
    }

    final void goToHome() {
        Intent intent = new Intent(context, HomeActivity.class);
        if (pushMessage != null) {
            intent.putExtra("data", pushMessage);
        }
        startActivity(intent);
        finish();
    }

    /**
     * The while loop acts as an if: its body ends in return after issuing one request, and
     * continue only re-tests the login value after clearLoginInfo; if that call empties it,
     * control falls through to the logged-out branch below.
     */
    final void runStartupRoute() {
        while (!TextUtils.isEmpty(UserPrefs.getString4("", ""))) {
            final String eid = CompanyPrefs.getString2("", "");
            if (TextUtils.isEmpty(eid)) {
                UserPrefs.clearLoginInfo();
                continue;
            }
            // Push registration and check-in happen only on the logged-in path.
            PushManager.init(WelcomeActivity.this);
            PushManager.scheduleCheckIn(WelcomeActivity.this);
            ApiClient.queryByDeviceType(eid, new PagedJsonCallback() {

                @Override
                public void onSuccess(String data, int state, String info) {
                    // The theme cache is cleared before new branding is applied, which is done
                    // only on the logged-in path.
                    ThemeUtils.resetCache();
                    BrandingLoader.applyConfig(data, new BrandingLoader.Callback() {
                        @Override
                        public void onResult(List<String> list) {
                            // The list from BrandingLoader is not used here; a logged-in user
                            // never sees the guide page.
                            ApiClient.queryOrgInfo(new PagedJsonCallback() {
                                @Override
                                public void onSuccess(String data, int state, String info) {
                                    AppConfigSaver.saveAll(data, new AppConfigSaver.SaveCallback() {

                                        @Override
                                        public void onSaved() {
                                            // Example: last stored time 1,000,000 ms and now
                                            // 1,600,000 ms gives 600,000, exactly 10*60*1000, so
                                            // ads are requested; at 1,599,999 they are not. When
                                            // no time is stored the default 0 makes the gap the
                                            // whole epoch time, so ads are requested.
                                            final boolean timeout = System.currentTimeMillis()
                                                    - UserPrefs.getLong2("", 0L) >= 10 * 60 * 1000;
                                            if (timeout) {
                                                ApiClient.queryActivityAll(new PagedJsonCallback() {
                                                    @Override
                                                    public void onSuccess(String data, int status, String info) {
                                                        // Empty ad data goes straight home; otherwise the
                                                        // data is stored and AdvertisingActivity gets the
                                                        // push message, possibly null, under "data".
                                                        if (TextUtils.isEmpty(data)) {
                                                            goToHome();
                                                        } else {
                                                            UserPrefs.putString3("", data);
                                                            Intent intent = new Intent(context, AdvertisingActivity.class);
                                                            intent.putExtra("data", pushMessage);
                                                            startActivity(intent);
                                                            finish();
                                                        }
                                                    }

                                                    @Override
                                                    public void onFailure(int errorNo, String message) {
                                                        // An ad request failure only shows a toast and still
                                                        // opens the home screen.
                                                        MessageHelper.showToast(WelcomeActivity.this, message);
                                                        goToHome();
                                                    }
                                                });
                                            } else {
                                                goToHome();
                                            }
                                        }
                                    });
                                }

                                @Override
                                public void onFailure(int errorNo, String message) {
                                    // Failing to load organisation info sends the user to login
                                    // even though a stored login exists.
                                    MessageHelper.showToast(WelcomeActivity.this, message);
                                    goToLogin();
                                }
                            });
                        }
                    });
                }

                // A branding failure leaves the splash open with no navigation; enabling back is
                // the only way out.
                @Override
                public void onFailure(int errorNo, String message) {
                    MessageHelper.showToast(WelcomeActivity.this, message);
                    backPressAllowed = true;
                }
            });
            // Leaves after the first request so the logged-out branch below never runs for a
            // logged-in user.
            return;
        }

        // Manager and custom editions need a stored company id; without one the user is sent to
        // CheckCompanyActivity to pick a company first.
        if (ChannelUtils.isManagerApp(WelcomeActivity.this) || ChannelUtils.isCustomEdition(WelcomeActivity.this)) {
            final String eid = CompanyPrefs.getString2("", "");
            if (TextUtils.isEmpty(eid)) {
                startActivity(new Intent(context, CheckCompanyActivity.class));
                finish();
            } else {
                ApiClient.queryByDeviceType(eid, new PagedJsonCallback() {

                    @Override
                    public void onSuccess(String data, int state, String info) {
                        BrandingLoader.applyConfig(data, new BrandingLoader.Callback() {
                            @Override
                            public void onResult(List<String> list) {
                                // An empty branding list means there are no guide pages, so the
                                // user goes straight to login; otherwise the list is passed to
                                // GuidePageActivity.
                                if (AppUtils.isCollectionEmpty(list)) {
                                    goToLogin();
                                } else {
                                    Intent intent = new Intent(WelcomeActivity.this,
                                            GuidePageActivity.class);
                                    Bundle bundle = new Bundle();
                                    // The cast requires the list object itself to be Serializable;
                                    // a non-serializable List implementation would throw
                                    // ClassCastException here.
                                    bundle.putSerializable("list", (Serializable) list);
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                    finish();
                                }
                            }
                        });
                    }

                    @Override
                    public void onFailure(int errorNo, String message) {
                        MessageHelper.showToast(WelcomeActivity.this, message);
                        backPressAllowed = true;
                    }
                });
            }
        } else {
            // Other editions look up branding by the app's channel code rather than a stored
            // company id, so no company choice is needed.
            ApiClient.queryByDeviceType(ChannelUtils.getChannelCode(WelcomeActivity.this),
                    new PagedJsonCallback() {

                        @Override
                        public void onSuccess(String data, int state, String info) {
                            BrandingLoader.applyConfig(data, new BrandingLoader.Callback() {
                                @Override
                                public void onResult(List<String> list) {
                                    if (AppUtils.isCollectionEmpty(list)) {
                                        goToLogin();
                                    } else {
                                        Intent intent = new Intent(WelcomeActivity.this,
                                                GuidePageActivity.class);
                                        Bundle bundle = new Bundle();
                                        bundle.putSerializable("list", (Serializable) list);
                                        intent.putExtras(bundle);
                                        startActivity(intent);
                                        finish();
                                    }
                                }
                            });
                        }

                        @Override
                        public void onFailure(int errorNo, String message) {
                            MessageHelper.showToast(WelcomeActivity.this, message);
                            backPressAllowed = true;
                        }
                    });
        }
    }
}
