/*
 * Shows a level title and its description, both taken from intent extras set by start, under a
 * header with a fixed title whose back action finishes the screen.
 */
package com.sylefen.saas_reconfiguration.modules.study.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.v4.view.V4_HeaderView;

import org.kymjs.kjframe.ui.BindView;

public class CompanyInfoActivity extends BaseActivity {

    /**
     * CompanyActivity calls this with the game's name and description once they have loaded.
     */
    public static void start(Context context, String title, String info) {
        Intent intent = new Intent(context, CompanyInfoActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("info", info);
        context.startActivity(intent);
    }

    @Override
    public final void initLayout() {
        this.setContentView(R.layout.company_info_activity);
    }

    @BindView(id = R.id.mHeader)
    private V4_HeaderView header;

    @BindView(id = R.id.mTvTitle)
    private TextView titleView;

    @BindView(id = R.id.mTvInfo)
    private TextView infoView;

    @Override
    public final void initViews() {
        super.initViews();
        this.header.setTitleAndListener("关卡简介", new V4_HeaderView.OnHeaderClickListener() {
            @Override
            public void onLeftClick() {
                CompanyInfoActivity.this.finish();
            }
        });

        // Both views are filled once, from the extras that start put into the intent.
        this.titleView.setText(this.getIntent().getStringExtra("title"));
        this.infoView.setText(this.getIntent().getStringExtra("info"));
    }
}
