/*
 * Shows a circle's summary page from a MyCircleVo passed in the launching intent's extras under
 * "myCircle". initViews sets the header title and its back action, then fills the name, icon,
 * counts line, notice and description from that object. Empty notice or description fields fall
 * back to fixed placeholder texts.
 */
package com.sylefen.saas_reconfiguration.modules.circle.activity;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.ImageLoader;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.circle.bean.MyCircleVo;
import com.sylefen.saas_reconfiguration.v4.view.V4_HeaderView;

import org.kymjs.kjframe.ui.BindView;

/**
 * 圈子简介明细界面
 */
public class CircleCircleInfoDetailActivity extends BaseActivity {
    @BindView(id = R.id.mV4_HeaderView_Dark)
    private V4_HeaderView mV4_HeaderView_Dark;
    @BindView(id = R.id.mIvIcon)
    private ImageView mImageView;
    @BindView(id = R.id.mTvTitle)
    private TextView mTvTitle;
    @BindView(id = R.id.mTvDesc)
    private TextView mTvDesc;
    @BindView(id = R.id.mTvNotice)
    private TextView mTvNotice;
    @BindView(id = R.id.mTvInfo)
    private TextView mTvInfo;

    @Override
    public void setLayout() {
        setContentView(R.layout.act_circle_circle_info_detail);
    }

    @Override
    public void initViews() {
        // The left header button only closes this screen; no result is returned to the caller.
        mV4_HeaderView_Dark.setTitleAndListener("圈子简介", new V4_HeaderView.OnHeaderClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });

        // Expects the launching intent to carry extras; when the "myCircle" entry is absent the
        // cast yields null and every view keeps its layout default.
        MyCircleVo circle = (MyCircleVo) getIntent().getExtras().getSerializable("myCircle");
        if (circle != null) {
            mTvTitle.setText(circle.getName());
            // Shows pic_load_ing while the icon loads and circle_defaultpic as the fallback image.
            ImageLoader.loadImageWithPlaceholder(mImageView, circle.getIconURL(), R.drawable.pic_load_ing, R.drawable.circle_defaultpic);
            StringBuilder str = new StringBuilder();
            str.append("话题").append(" ").append(circle.getSubjectsCount()).append("　");
            // For group type "AT00" the member count is not shown and the fixed text "所有成员"
            // replaces it.
            if ("AT00".equals(circle.getGroupType())) {
                str.append("所有成员");
            } else {
                str.append("成员").append(" ").append(circle.getMembersCount());
            }
            mTvDesc.setText(str.toString());
            mTvNotice.setText(TextUtils.isEmpty(circle.getRemark()) ? "暂无公告" : circle.getRemark());
            mTvInfo.setText(TextUtils.isEmpty(circle.getDesc()) ? "暂无简介" : circle.getDesc());
        }
    }
}
