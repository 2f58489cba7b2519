/*
 * Base for the app's pages. onCreate runs a fixed order: layout hooks, @BindView binding against
 * the decor view, intent and parameter hooks, then data and view hooks. A subclass chooses the
 * stage by which hook name it overrides. Clicks reach widgetClick through onClick when a view's
 * listener is this page. It also offers loading-dialog helpers and local behavior logging.
 */
package com.sylefen.saas_reconfiguration.modules.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.sylefen.saas_reconfiguration.commonUtils.DbUtils2;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageHelper;
import com.sylefen.saas_reconfiguration.statistics.Behavior;

import org.kymjs.kjframe.ui.AnnotateUtil;

/**
 * 所有页面的基类：设置布局、绑定 @BindView 控件、读取参数、初始化，并分发点击事件。
 * 子类以不同的名字覆写同一个钩子，这里逐一声明并在对应时机调用。
 */
public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * Both fields point at this page and are set before any hook runs, so every hook can use them.
     */
    public Context context;
    public Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        activity = this;
        // 布局
        initLayout();
        // Every hook defaults to empty. A subclass that overrides several of them gets each one
        // run, in the order listed here.
        setLayout();
        setContentLayout();
        initContentView();
        bindLayout();
        setRootView();
        setupLayout();
        setupContentView();
        // Binding runs after all layout hooks, so fields bind only to views a layout hook has
        // already placed; every later hook can use them.
        AnnotateUtil.initBindView(this, getWindow().getDecorView());
        // 参数
        readIntent();
        readIntentExtras();
        readExtras();
        readIntentData();
        initIntent();
        loadIntentData();
        loadExtras();
        initParams();
        // loadData and loadCoinName run in the parameter group, before initData and the view
        // hooks, so at that point views are bound but not yet set up by initView or similar hooks.
        loadData();
        loadCoinName();
        // 数据与控件
        initData();
        onInit();
        initialize();
        initView();
        initViews();
        initWidget();
        initListeners();
    }

    /**
     * With none of these overridden, no content view is set and the page shows the bare window.
     */
    public void initLayout() {
    }

    public void setLayout() {
    }

    public void setContentLayout() {
    }

    public void initContentView() {
    }

    public void bindLayout() {
    }

    public void setRootView() {
    }

    public void setupLayout() {
    }

    public void setupContentView() {
    }

    public void readIntent() {
    }

    public void readIntentExtras() {
    }

    public void readExtras() {
    }

    public void readIntentData() {
    }

    public void initIntent() {
    }

    public void loadIntentData() {
    }

    public void loadExtras() {
    }

    public void initParams() {
    }

    public void initData() {
    }

    public void onInit() {
    }

    public void initialize() {
    }

    public void initView() {
    }

    public void initViews() {
    }

    public void initWidget() {
    }

    public void initListeners() {
    }

    public void loadData() {
    }

    public void loadCoinName() {
    }

    @Override
    public void onClick(View v) {
        // Any click delivered to this listener is passed straight to widgetClick with the same
        // view.
        widgetClick(v);
    }

    /** @BindView(click = true) 控件的点击 */
    public void widgetClick(View v) {
    }

    public void showLoading() {
        // Passes this page as the context and an empty message.
        MessageHelper.showLoadingDialog(this, "");
    }

    public void dismissLoading() {
        MessageHelper.dismissLoadingDialog();
    }

    /** 行为日志：页面与动作，存入本地库，由“更多”页上传 */
    public void logBehavior(String page, String action) {
        // Builds and saves one Behavior per call; nothing is batched here.
        DbUtils2.saveBehavior(new Behavior(page, action));
    }
}
