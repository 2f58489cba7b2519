/*
 * Hosts a ClassTabFragment under a header whose title comes from the title extra, defaulting to 班级
 * when that extra is missing or empty. The header's right icon opens ClassSearchActivity, and its
 * left button finishes the page.
 */
package com.sylefen.saas_reconfiguration.modules.enterprise.newclass.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.fragment.ClassTabFragment;
import com.sylefen.saas_reconfiguration.v4.view.V4_HeaderView;

/**
 * 我的班级
 */
public class MyClassActivity extends BaseActivity {

    @Override
    public final void initLayout() {
        setContentView(R.layout.act_my_class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String title = getIntent().getStringExtra("title");
        if (TextUtils.isEmpty(title)) {
            title = "班级";
        }

        // The header is looked up right after super.onCreate, so the content view must already be
        // in place by then.
        V4_HeaderView headerView = (V4_HeaderView) findViewById(R.id.mV4_HeaderView_Dark);
        headerView.setTitleWithRightImage(title, R.drawable.v4_pic_theme_icon_search,
                                          new V4_HeaderView.OnHeaderClickListener() {
                                              @Override
                                              public void onLeftClick() {
                                                  finish();
                                              }

                                              @Override
                                              public void onRightClick() {
                                                  super.onRightClick();

                                                  // 跳转到搜索页面
                                                  Intent intent = new Intent(context, ClassSearchActivity.class);
                                                  // The search page is started without extras; it
                                                  // takes its keyword from its own input.
                                                  startActivity(intent);
                                              }
                                          });

        // A new ClassTabFragment is added only on first creation; a restored one is kept as is.
        if (savedInstanceState == null) {
            // fl_myclass must be in the current layout to receive the fragment. commit schedules
            // the add instead of running it at once.
            getSupportFragmentManager().beginTransaction().add(R.id.fl_myclass, new ClassTabFragment()).commit();
        }
    }
}
