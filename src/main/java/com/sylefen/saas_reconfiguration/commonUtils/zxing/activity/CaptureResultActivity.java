/*
 * Builds its screen in code from two intent extras: the text under "result" and the flag under
 * "ishttp", which defaults to false. A header whose left button finishes the activity sits above a
 * padded text view. When the flag is set, the text gets its own colour and a click handler that
 * passes it as "resUrl" to DisplayHtmlActivity.
 */
package com.sylefen.saas_reconfiguration.commonUtils.zxing.activity;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylefen.saas_reconfiguration.commonUtils.DensityUtils;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.course.activity.DisplayHtmlActivity;
import com.sylefen.saas_reconfiguration.v4.view.V4_HeaderView;

/**
 * 扫描结果页：显示二维码的文字；是网址时点击可打开该网页。
 */
public class CaptureResultActivity extends BaseActivity {

    @Override
    public void setupLayout() {
        // Final because the click listener captures it; only the ishttp flag, not the text itself,
        // decides whether the text becomes clickable.
        final String result = getIntent().getStringExtra("result");
        boolean isHttp = getIntent().getBooleanExtra("ishttp", false);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        V4_HeaderView headerView = new V4_HeaderView(this);
        headerView.setTitleAndListener("扫描结果", new V4_HeaderView.OnHeaderClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });
        root.addView(headerView);

        TextView resultText = new TextView(this);
        int padding = DensityUtils.dip2px(this, 15);
        resultText.setPadding(padding, padding, padding, padding);
        resultText.setText(result);
        if (isHttp) {
            resultText.setTextColor(0xff1a73e8);
            resultText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(CaptureResultActivity.this, DisplayHtmlActivity.class);
                    intent.putExtra("resUrl", result);
                    intent.putExtra("title", "网页");
                    startActivity(intent);
                }
            });
        }
        root.addView(resultText);
        setContentView(root);
    }
}
