/*
 * Builds a "more" settings screen. It makes rows visible and relabels them from a JSON list of
 * page-item configs, and it fills in the app version, the current font-size label and the combined
 * size of four cache directories. Each row click is handled in onClick. Most rows open another
 * screen, clear the caches or check for updates. Log reporting is a chain: it writes the last 30
 * days of Behavior records to a JSON file on an IO thread, asks the backend for an upload
 * signature, uploads the file to OSS, and then reports the uploaded location. The earliestLogTime
 * and latestLogTime fields carry the record time range from the background step to that final
 * report call.
 */
package com.sylefen.saas_reconfiguration.modules.usercenter.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.litesuits.orm.db.assit.QueryBuilder;
import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.AppUtils;
import com.sylefen.saas_reconfiguration.commonUtils.DbUtils2;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.StorageUtils2;
import com.sylefen.saas_reconfiguration.commonUtils.net.ApiClient;
import com.sylefen.saas_reconfiguration.commonUtils.net.PagedJsonCallback;
import com.sylefen.saas_reconfiguration.config.prefs.AppUpdater;
import com.sylefen.saas_reconfiguration.config.settings.ModulePrefs;
import com.sylefen.saas_reconfiguration.config.settings.UserPrefs;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.bean.AppModulePageItemConfigVo;
import com.sylefen.saas_reconfiguration.modules.base.bean.OSSSignatureBean;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageHelper;
import com.sylefen.saas_reconfiguration.modules.usercenter.event.EnabledFlagAlt;
import com.sylefen.saas_reconfiguration.statistics.Behavior;
import com.sylefen.saas_reconfiguration.statistics.LogData;
import com.sylefen.saas_reconfiguration.v4.dialog.ConfirmDialog;
import com.sylefen.saas_reconfiguration.v4.view.V4_HeaderView;

import de.greenrobot.event.EventBus;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.kymjs.kjframe.b.l;
import org.kymjs.kjframe.ui.BindView;

public class MoreActivity extends BaseActivity {

    @BindView(id = R.id.rl_more_change, click = true)
    private RelativeLayout changePasswordLayout;
    @BindView(id = R.id.more_change_password)
    private TextView changePasswordText;


    @BindView(id = R.id.rl_more_help, click = true)
    private RelativeLayout helpLayout;
    @BindView(id = R.id.more_change_help)
    private TextView helpText;

    @BindView(id = R.id.rl_more_introduce, click = true)
    private RelativeLayout introduceLayout;
    @BindView(id = R.id.more_change_introduce)
    private TextView introduceText;


    @BindView(id = R.id.tv_banben)
    private TextView versionText;

    /**
     * 日志上报
     */
    @BindView(id = R.id.mLayoutReport)
    private RelativeLayout reportLayout;
    /**
     * 黑色头部
     */
    @BindView(id = R.id.mV4_HeaderView_Dark)
    private V4_HeaderView headerView;

    /**
     * Time range of the reported records. Each report run resets both to 0 and then sets them from
     * the first and last record of the ascending query, so both stay 0 when there are no records;
     * the last network callback reads them.
     */
    long earliestLogTime = 0, latestLogTime = 0;

    //绑定手机
    @BindView(id = R.id.rl_bingding_phone, click = true)
    private RelativeLayout bindPhoneLayout;
    @BindView(id = R.id.tv_bingding_password)
    private TextView bindPhoneStatusText;

    /**
     * The request code is passed to startActivityForResult for the bind-phone screen.
     * onActivityResult only compares the result code, 10009, and never checks this request code.
     */
    private int bindPhoneRequestCode = 10008;
    private int bindPhoneResultCode = 10009;

    @BindView(id = R.id.tv_gobing)
    private TextView bindPhoneText;

    @BindView(id = R.id.rl_more_font, click = true)
    private RelativeLayout fontSizeLayout;
    @BindView(id = R.id.more_font_size)
    private TextView fontSizeText;


    @BindView(id = R.id.rl_more_aboutus, click = true)
    private RelativeLayout aboutUsLayout;
    @BindView(id = R.id.more_aboutus)
    private TextView aboutUsText;

    @BindView(id = R.id.rl_more_clean, click = true)
    private RelativeLayout cleanCacheLayout;
    @BindView(id = R.id.more_clean)
    private TextView cleanCacheText;

    @BindView(id = R.id.rl_more_update, click = true)
    private RelativeLayout updateLayout;
    @BindView(id = R.id.more_update)
    private TextView updateText;

    @BindView(id = R.id.more_size)
    private TextView cacheSizeText;
    /**
     * Stays empty unless the help-center item carries an attribute whose code contains
     * HELP_CENTER_URL; it is passed unchanged to HelpActivity.
     */
    private String helpUrl = "";

    /**
     * The default is replaced in readIntentExtras by the "mobile" extra, which is null when the
     * extra is absent; initViews covers both null and empty with isNullOrEmpty.
     */
    private String mobile = "未绑定";

    @Override
    public final void initLayout() {
        setContentView(R.layout.act_usercenter_more);
    }

    @Override
    public final void readIntentExtras() {
        super.readIntentExtras();
        mobile = getIntent().getStringExtra("mobile");

    }

    @Override
    public final void initViews() {
        super.initViews();
        reportLayout.setOnClickListener(this);
        // The header's left button only finishes this activity; no result is set.
        headerView.setTitleAndListener("更多", new V4_HeaderView.OnHeaderClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });


        // An empty or missing mobile number shows "未绑定". Otherwise the number itself is shown, and
        // the bind-phone click later forwards whichever text is displayed.
        if (AppUtils.isNullOrEmpty(mobile)) {
            bindPhoneText.setText("未绑定");
        } else {
            bindPhoneText.setText(mobile);
        }

        updateFontTypeText();

        // Reads the config list stored under key V4M086, defaulting to "[]", so with nothing
        // stored the loop runs zero times and no configured row is made visible here.
        List<AppModulePageItemConfigVo> list = JsonUtils.fromJsonArray(
                ModulePrefs.getString3("V4M086", "[]"), AppModulePageItemConfigVo[].class);

        int size = list.size();
        for (int i = 0; i < size; i++) {

            AppModulePageItemConfigVo configVo = list.get(i);

            // Codes are matched by substring, so a code with extra characters around a key still
            // matches. The else-if order decides which row gets an item that matches more than one
            // key.
            if (configVo.getItemCode().contains("FUN_MINE_PAGE_MORE_MOD_PASSWORD")) {
                changePasswordText.setText(configVo.getItemName());
                changePasswordLayout.setVisibility(View.VISIBLE);
            } else if (configVo.getItemCode().contains("FUN_MINE_PAGE_MORE_BIND_MOBILE")) {
                bindPhoneStatusText.setText(configVo.getItemName());
                bindPhoneLayout.setVisibility(View.VISIBLE);
            } else if (configVo.getItemCode().contains("FUN_MINE_PAGE_MORE_HELP_CENTER")) {
                helpText.setText(configVo.getItemName());
                helpLayout.setVisibility(View.VISIBLE);
                // The item's attributes are scanned for one whose code contains HELP_CENTER_URL.
                // If several match, the last one's value wins.
                int attrSize = configVo.getAttributes().size();
                for (int j = 0; j < attrSize; j++) {
                    if (configVo.getAttributes().get(j).getAttrCode().contains("HELP_CENTER_URL")) {
                        helpUrl = configVo.getAttributes().get(j).getAttrValue();
                    }
                }
            } else if (configVo.getItemCode().contains("FUN_MINE_PAGE_MORE_FUN_INTRODUCE")) {
                introduceText.setText(configVo.getItemName());
                introduceLayout.setVisibility(View.VISIBLE);
            } else if (configVo.getItemCode().contains("FUN_MINE_PAGE_MORE_WORD_SIZE")) {
                fontSizeText.setText(configVo.getItemName());
                fontSizeLayout.setVisibility(View.VISIBLE);
            } else if (configVo.getItemCode().contains("FUN_MINE_PAGE_MORE_CLEAN_CACHE")) {
                cleanCacheText.setText(configVo.getItemName());
                cleanCacheLayout.setVisibility(View.VISIBLE);
            } else if (configVo.getItemCode().contains("FUN_MINE_PAGE_MORE_CHECK_UPDATE")) {
                updateText.setText(configVo.getItemName());
                updateLayout.setVisibility(View.VISIBLE);
            } else if (configVo.getItemCode().contains("FUN_MINE_PAGE_MORE_ABOUT_US")) {
                aboutUsText.setText(configVo.getItemName());
                aboutUsLayout.setVisibility(View.VISIBLE);
            } else if (configVo.getItemCode().contains("FUN_MINE_PAGE_MORE_INTRODUCE")) {

            }

        }

        // The label is a resource prefix plus the installed versionName. If the package lookup
        // throws, the stack trace is printed and the label keeps its layout text.
        try {
            versionText.setText(getString(R.string.userCenter_more_verson) + getPackageManager().
                    getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Sums the byte sizes of the same four directories that the clean-cache action deletes.
        // Any directory that does not exist adds nothing.
        long size2 = 0;
        File newfile = new File(StorageUtils2.getKJCacheDir());
        if (newfile.exists()) {
            size2 += computeDirSize(newfile);
        }
        newfile = new File(StorageUtils2.getCachePath());
        if (newfile.exists()) {
            size2 += computeDirSize(newfile);
        }
        newfile = new File(StorageUtils2.getCacheFolder());
        if (newfile.exists()) {
            size2 += computeDirSize(newfile);
        }
        newfile = new File(StorageUtils2.getImageCacheDir());
        if (newfile.exists()) {
            size2 += computeDirSize(newfile);
        }

        // Converts bytes to megabytes with two decimals. For example, 5,767,168 bytes / 1,048,576
        // = 5.5, shown as "5.50M"; 0 bytes gives "0.00M" because the pattern keeps one integer
        // digit.
        String m = new DecimalFormat("######0.00").
                format(size2 / (1024 * 1024d));

        cacheSizeText.setText(m + "M");
    }

    @Override
    protected void onResume() {
        // Refreshes the font label every time the screen returns to the front. This is how a
        // choice made in TypeFontActivity appears, since onActivityResult does not handle request
        // code 100.
        updateFontTypeText();
        super.onResume();
    }

    /**
     * The preference V4U033 holds the layout id of the chosen font row. The middle size is the
     * default, and any id not in the four branches also falls back to the middle label.
     */
    private void updateFontTypeText() {
        int id = UserPrefs.getInt3("V4U033", R.id.font_rl_middle);
        String fontTypeString;
        if (id == R.id.font_rl_biggest) {
            fontTypeString = getString(R.string.font_type_biggest);
        } else if (id == R.id.font_rl_big) {
            fontTypeString = getString(R.string.font_type_big);
        } else if (id == R.id.font_rl_middle) {
            fontTypeString = getString(R.string.font_type_middle);
        } else if (id == R.id.font_rl_small) {
            fontTypeString = getString(R.string.font_type_small);
        } else {
            fontTypeString = getString(R.string.font_type_middle);
        }
        // The label view is looked up by id on each call instead of through a bound field, so this
        // works from onResume as well as initViews.
        TextView textView = (TextView) findViewById(R.id.more_font_type);
        textView.setText(fontTypeString);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mLayoutReport:
                // Opens a confirmation dialog first. Only onSure starts the loading dialog and the
                // report chain, and cancelling does nothing.
                final ConfirmDialog dialog = new ConfirmDialog(this,
                        "日志上报", "请与运营人员取得联系后，再进行日志上报。（不包含用户隐私数据）", new ConfirmDialog.OnConfirmListener() {
                    @Override
                    public void onSure() {
                        MessageHelper.showLoadingDialog(MoreActivity.this, getString(R.string.loading_tips));
                        Observable.create(new ObservableOnSubscribe<File>() {
                            @Override
                            public void subscribe(@NonNull ObservableEmitter<File> subscriber) throws Exception {
                                FileOutputStream outputStream = null;
                                try {
                                    // Both times are reset so that a run that finds no records
                                    // reports 0 and 0 instead of the previous run's range.
                                    earliestLogTime = 0;
                                    latestLogTime = 0;

                                    // 1.查询数据库
                                    QueryBuilder<Behavior> qb = QueryBuilder.create(Behavior.class);
                                    DateTime now = new DateTime();
                                    // 获取30天内的数据
                                    now = now.minusDays(30);
                                    long timeLong = now.getMillis();
                                    qb.whereGreaterThan("_time", timeLong).orderBy("_time asc");
                                    List<Behavior> retList = DbUtils2.getLiteOrm().query(qb);
                                    // A null query result is treated as an empty list, so the
                                    // steps below still produce a file with no records.
                                    if (retList == null) {
                                        retList = new ArrayList<>();
                                    }
                                    if (!retList.isEmpty()) {
                                        earliestLogTime = retList.get(0).getTime();
                                        latestLogTime = retList.get(retList.size() - 1).getTime();
                                    }
                                    // 2.时间转化为string形式
                                    for (Behavior behavior : retList) {
                                        // Each record's time is formatted for the JSON only after
                                        // the numeric range has been read via getTime.
                                        behavior.formatTimeToString();
                                    }
                                    PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);

                                    // 3.数据Json化
                                    LogData logData = new LogData(retList);
                                    logData.setSystem("ANDROID");
                                    // Joins SDK_INT, SDK and RELEASE with underscores. For
                                    // example, API 28 on release 9 gives "28_28_9".
                                    logData.setSystemVersion(Build.VERSION.SDK_INT + "_" + Build.VERSION.SDK + "_" + Build.VERSION.RELEASE);
                                    logData.setModel(Build.BRAND + "_" + Build.MODEL + "_" + Build.PRODUCT);
                                    // The version code and name are only set when package info is
                                    // present; the package name is always set.
                                    if (packageInfo != null) {
                                        logData.setAppVersion(packageInfo.versionCode + "");
                                        logData.setAppVersionName(packageInfo.versionName);
                                    }
                                    logData.setAppPackageName(getPackageName());
                                    String createJsonString = JsonUtils.toJson2(logData);
                                    // 4.生成文件
                                    String fileName = "dailyLog.json";
                                    // The file lives in the app's private cache directory under a
                                    // fixed name, so each run replaces the previous report file.
                                    File file = new File(getCacheDir(), fileName);
                                    if (file.exists()) {
                                        file.delete();
                                    }
                                    outputStream = new FileOutputStream(file);
                                    outputStream.write(createJsonString.getBytes());
                                    outputStream.flush();
                                    outputStream.close();
                                    // Emits the finished file exactly once on success; the catch
                                    // block sends errors down the error path instead.
                                    subscriber.onNext(file);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    // A failure anywhere in building the file is reported
                                    // downstream as an error. The error consumer below dismisses
                                    // the loading dialog and shows the retry toast.
                                    subscriber.onError(e);
                                } finally {
                                    if (outputStream != null) {
                                        outputStream.close();
                                    }
                                }
                            }
                        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
                            @Override
                            public void accept(@NonNull Object o) throws Exception {
                                final File file = (File) o;
                                // A null file is treated as a failure. The
                                // loading dialog must be dismissed on this path, or it stays on
                                // screen because no network callback will run.
                                if (file == null) {
                                    MessageHelper.dismissLoadingDialog();
                                    MessageHelper.showToast(getApplicationContext(), "上报失败，请重试");
                                    return;
                                }
                                // 5.请求后台，获取oss地址
                                ApiClient.uploadFileByType("dailyLog.json", "5", new PagedJsonCallback() {
                                    @Override
                                    public void onSuccess(String t, int totalPages, String totalElements) {
                                        final OSSSignatureBean result = JsonUtils.fromJson2(t, OSSSignatureBean.class);

                                        // Uploads the local file with that signature. The override
                                        // that takes only a String continues the chain, and the
                                        // override that takes an error number and message ends it
                                        // with a toast.
                                        ApiClient.uploadFileToOss(file, result, new l() {
                                            @Override
                                            public void b(String t) {
                                                super.b(t);
                                                // 6.oss上传成功后，请求后台上报
                                                ApiClient.uploadLogFile(result.getHost() + result.getDir(), earliestLogTime, latestLogTime, new PagedJsonCallback() {
                                                    @Override
                                                    public void onSuccess(String t, int totalPages, String totalElements) {
                                                        // Every terminal branch of the chain, success or
                                                        // failure, dismisses the loading dialog before
                                                        // showing its toast.
                                                        MessageHelper.dismissLoadingDialog();
                                                        MessageHelper.showToast(getApplicationContext(), "上报成功");
                                                    }

                                                    @Override
                                                    public void onFailure(int errorNo, String strMsg) {
                                                        MessageHelper.dismissLoadingDialog();
                                                        MessageHelper.showToast(getApplicationContext(), strMsg);
                                                    }
                                                });
                                            }

                                            @Override
                                            public void b(int errorNo, String strMsg) {
                                                super.b(errorNo, strMsg);
                                                MessageHelper.dismissLoadingDialog();
                                                MessageHelper.showToast(getApplicationContext(), strMsg);
                                            }
                                        });
                                    }

                                    @Override
                                    public void onFailure(int errorNo, String strMsg) {
                                        MessageHelper.dismissLoadingDialog();
                                        MessageHelper.showToast(getApplicationContext(), strMsg);
                                    }
                                });
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(@NonNull Throwable throwable) throws Exception {
                                MessageHelper.dismissLoadingDialog();
                                MessageHelper.showToast(getApplicationContext(), "上报失败，请重试");
                            }
                        });
                    }

                    @Override
                    public void onCancel() {
                    }
                });
                // The confirm button's text is changed after construction and before show.
                dialog.sureText = "开始上报";
                dialog.show();
                break;


            case R.id.rl_bingding_phone:
                // Sends the currently displayed label, which may be the "未绑定" placeholder rather
                // than a number.
                Intent intent = new Intent(MoreActivity.this, BingingPhoneActivity.class);
                // 传递字段
                intent.putExtra("bingding", bindPhoneText.getText().toString());
                startActivityForResult(intent, bindPhoneRequestCode);
                break;


            case R.id.rl_more_aboutus:
                startActivity(new Intent(MoreActivity.this, HtmlAboutActivity.class));
                break;

            case R.id.rl_more_introduce:
                startActivity(new Intent(MoreActivity.this, HtmlPowerActivity.class));
                break;
            case R.id.rl_more_change:
                startActivity(new Intent(MoreActivity.this, ChangePwdActivity.class));
                break;


            case R.id.rl_more_font:
                // Request code 100 is not checked on return; the font label is refreshed in
                // onResume instead.
                startActivityForResult(new Intent(MoreActivity.this, TypeFontActivity.class), 100);
                break;


            case R.id.rl_more_help:
                Intent intentH = new Intent(MoreActivity.this, HelpActivity.class);
                // The URL is empty when no help-center attribute was configured.
                intentH.putExtra("helpUrl", helpUrl);
                startActivity(intentH);
                break;

            case R.id.rl_more_clean:
                ConfirmDialog confirmDialog = new ConfirmDialog(this,
                        "是否清除缓存？", new ConfirmDialog.OnConfirmListener() {
                    @Override
                    public void onSure() {

                        // Deletes the same four directories that initViews measured. The label is
                        // then set straight to "0M" without measuring again, so its format differs
                        // from the "0.00M" computed form.
                        StorageUtils2.deleteRecursively(new File(StorageUtils2.getKJCacheDir()));
                        StorageUtils2.deleteRecursively(new File(StorageUtils2.getCachePath()));
                        StorageUtils2.deleteRecursively(new File(StorageUtils2.getCacheFolder()));
                        StorageUtils2.deleteRecursively(new File(StorageUtils2.getImageCacheDir()));
                        cacheSizeText.setText("0M");
                    }

                    @Override
                    public void onCancel() {
                    }
                });
                confirmDialog.show();

                break;

            case R.id.rl_more_update:
                // Passing true asks AppUpdater for a manual check. This screen only reacts to the
                // no-update and error outcomes, each with a toast.
                AppUpdater.checkUpdate(this, true, new AppUpdater.UpdateListener() {

                    @Override
                    public void onNoUpdate() {
                        MessageHelper.showToast(MoreActivity.this,
                                "已经是最新版本啦！");
                    }

                    @Override
                    public void onError(String info) {
                        MessageHelper.showToast(MoreActivity.this, info);
                    }

                    @Override
                    public void onConfirmUpdate() {
                    }

                    @Override
                    public void onCancelUpdate() {
                    }
                });
                break;
        }
    }

    /**
     * Recursively adds up the byte lengths of all files below the directory; directories add
     * nothing themselves. For example, a.txt of 100 bytes plus sub/b.txt of 50 bytes gives 150.
     */
    private long computeDirSize(File file) {
        long size = 0;
        File[] chileds = file.listFiles();
        for (int i = 0; i < chileds.length; i++) {
            if (chileds[i].isDirectory()) {
                size += computeDirSize(chileds[i]);
            } else {
                size += chileds[i].length();
            }
        }
        return size;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // 绑定手机页面回调
        if (resultCode == bindPhoneResultCode) {
            String bindString = intent.getStringExtra("mobilephone");
            bindPhoneText.setText(bindString);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each time this screen is destroyed, posts an EnabledFlagAlt event on the default
        // EventBus after the base teardown.
        EventBus.getDefault().post(new EnabledFlagAlt());
    }
}
