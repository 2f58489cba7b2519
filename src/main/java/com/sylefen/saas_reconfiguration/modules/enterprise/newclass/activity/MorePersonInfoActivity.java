/*
 * Shows a user's gender, organization, department and position, fetched once by the userId extra
 * when the views are set up. A loading indicator covers the request and is dismissed in both
 * callbacks. On a parsed result the labels are filled and the department row is set to open
 * DepartmentActivity with the full department name. A response that does not parse gives a retry
 * toast instead.
 */
package com.sylefen.saas_reconfiguration.modules.enterprise.newclass.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.net.ApiClient;
import com.sylefen.saas_reconfiguration.commonUtils.net.PagedJsonCallback;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageHelper;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.bean.UserInfoVo;
import com.sylefen.saas_reconfiguration.modules.usercenter.activity.DepartmentActivity;
import com.sylefen.saas_reconfiguration.v4.view.V4_HeaderView;

import org.kymjs.kjframe.ui.BindView;

/**
 * 用户更多信息页面
 */
public class MorePersonInfoActivity extends BaseActivity {

    @BindView(id = R.id.mV4_HeaderView_Dark)
    private V4_HeaderView header;

    // 性别
    @BindView(id = R.id.mTvSex)
    private TextView genderView;

    // 组织
    @BindView(id = R.id.mTvCompany)
    private TextView companyView;

    // 部门
    @BindView(id = R.id.mTvDepartment)
    private TextView departmentView;

    // 职务
    @BindView(id = R.id.mTvJob)
    private TextView jobView;

    @Override
    public final void initLayout() {
        setContentView(R.layout.more_personinfo_activity);
    }

    @Override
    public final void initViews() {
        super.initViews();

        this.header.setTitleAndListener("更多信息", new V4_HeaderView.OnHeaderClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });

        this.showLoading();
        String userId = getIntent().getStringExtra("userId");
        ApiClient.queryUserRecords(userId, new PagedJsonCallback() {
            @Override
            public void onSuccess(String json, int totalCount, String msg) {
                dismissLoading();

                // 解析用户信息
                final UserInfoVo userInfoVo = JsonUtils.fromJson2(json, UserInfoVo.class);

                // Null here means the response could not be turned into a UserInfoVo; the labels
                // are then left as they were.
                if (userInfoVo == null) {
                    MessageHelper.showToast(MorePersonInfoActivity.this, "用户信息获取失败，请重试");
                } else {
                    // 部门
                    findViewById(R.id.mLayoutDepartment).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, DepartmentActivity.class);
                            // The full department name is passed here, while the label below shows
                            // the short name from getDeptName.
                            intent.putExtra("fullDept", userInfoVo.getDeptFullName());

                            startActivity(intent);
                        }
                    });

                    // 性别
                    genderView.setText(userInfoVo.getGender());

                    // 组织
                    companyView.setText(userInfoVo.getOrgName());

                    // 部门
                    departmentView.setText(userInfoVo.getDeptName());

                    // 职务
                    jobView.setText(userInfoVo.getPosition());
                }
            }

            @Override
            public void onFailure(int statusCode, String info) {
                dismissLoading();
                // On failure the server's message is shown, and no department listener is
                // attached.
                MessageHelper.showToast(MorePersonInfoActivity.this, info);
            }
        });
    }
}
