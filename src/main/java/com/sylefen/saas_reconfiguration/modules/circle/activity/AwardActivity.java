/*
 * Shows a user's avatar, nickname and remark above a grid of tip amounts, and sends a coin tip to
 * the object named in the intent extras when an amount is confirmed. readIntent stores the user
 * and the object type, id and name; initViews then builds the header, fills the amount list and
 * binds the adapter. A grid tap opens a confirm dialog whose onSure calls
 * ApiClient.submitSubjectCoin, and the reply string picks the outcome: SUCCESS posts an IntHolder
 * with the amount and closes; NO_ENOUGH_MONEY shows a one-button dialog; REPEAT_OPE posts an empty
 * IntHolder and closes. The other button forwards the same extras to OtherGoldActivity and closes
 * this screen.
 */
package com.sylefen.saas_reconfiguration.modules.circle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.ImageLoader;
import com.sylefen.saas_reconfiguration.commonUtils.net.ApiClient;
import com.sylefen.saas_reconfiguration.commonUtils.net.JsonCallback;
import com.sylefen.saas_reconfiguration.config.settings.CompanyPrefs;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageHelper;
import com.sylefen.saas_reconfiguration.modules.circle.adapter.StringListAdapter;
import com.sylefen.saas_reconfiguration.modules.circle.event.IntHolder;
import com.sylefen.saas_reconfiguration.modules.course.helper.CourseUtils;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.bean.User;
import com.sylefen.saas_reconfiguration.v4.dialog.ConfirmDialog;
import com.sylefen.saas_reconfiguration.v4.view.V4_HeaderView;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

import org.kymjs.kjframe.ui.BindView;

/**
 * Only the grid item listener is declared here; onClick below overrides the BaseActivity click
 * handler, which receives otherButton taps because initViews registers this as its listener.
 */
public class AwardActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    @BindView(id = R.id.ll_header) private V4_HeaderView headerView;
    @BindView(id = R.id.ds_user_header) private ImageView userHeadImage;
    @BindView(id = R.id.ds_name) private TextView nameText;
    @BindView(id = R.id.ds_signature) private TextView signatureText;
    @BindView(id = R.id.ds_other_btn) private LinearLayout otherButton;
    @BindView(id = R.id.award_icon) private ImageView awardIcon;
    @BindView(id = R.id.ds_gridview) private GridView gridView;
    private User user;
    /**
     * Tip amounts kept as strings; the adapter shows this same list, so a grid position is a
     * direct index into it.
     */
    List<String> awardCounts = new ArrayList<>();

    /** 对象类型 */
    String objType;
    /** 对象ID */
    String objId;
    /** 对象名称 */
    String objName;

    /** 积分名称 */
    String coinName = "";

    private StringListAdapter adapter;

    @Override
    public final void setLayout() {
        setContentView(R.layout.act_award_main);
    }

    @Override
    public final void readIntent() {
        super.readIntent();
        // These four extras are passed on unchanged to OtherGoldActivity and to the coin
        // submission.
        user = (User) getIntent().getSerializableExtra("user");
        objId = getIntent().getStringExtra("objId");
        objName = getIntent().getStringExtra("objName");
        objType = getIntent().getStringExtra("objType");
    }

    @Override
    public final void initViews() {
        super.initViews();
        // Concatenating with "" makes a null nickname show as the text null instead of throwing.
        headerView.setTitleAndListener("" + user.getNickName(), new V4_HeaderView.OnHeaderClickListener() {
            @Override
            public final void onLeftClick() {
                finish();
            }
        });
        gridView.setOnItemClickListener(this);
        otherButton.setOnClickListener(this);
        ImageLoader.loadImageWithPlaceholders(awardIcon, CourseUtils.getCurrentOrgId(), R.drawable.v4_pic_course_icon_gold, R.drawable.v4_pic_course_icon_gold);
        // bindUserInfo must run before the adapter is built so the grid shows all six amounts on
        // its first layout.
        bindUserInfo();
        adapter = new StringListAdapter(this, awardCounts);
        gridView.setAdapter(adapter);

        // coinName is only read when a dialog text is built, so loading it here is early enough
        // for any tap.
        coinName = CompanyPrefs.getString("", "");
    }

    /**
     * Fills the amount list and binds the profile; an empty remark hides the signature view rather
     * than leaving a blank line.
     */
    private void bindUserInfo() {
        // Appends rather than replacing, so a second call would repeat 1 to 6; initViews is the
        // only caller.
        for (int i = 1; i <= 6; i++) {
            awardCounts.add(String.valueOf(i));
        }
        if (user != null) {
            ImageLoader.loadAvatar(userHeadImage, user.getAvasterURL(), user.getSex());
            nameText.setText("" + user.getNickName());
            if (!TextUtils.isEmpty(user.getRemark())) {
                signatureText.setText("" + user.getRemark());
            } else {
                signatureText.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.ds_other_btn:
            Intent intent = new Intent(this, OtherGoldActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("user", user);
            bundle.putString("objId", objId);
            bundle.putString("objName", objName);
            bundle.putString("objType", objType);
            intent.putExtras(bundle);
            startActivity(intent);
            // Finishing here means that pressing back from OtherGoldActivity skips this screen.
            finish();
            break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        new ConfirmDialog(this, "你确定要打赏" + user.getNickName() + coinName + "", new ConfirmDialog.OnConfirmListener() {
            @Override
            public final void onSure() {
                MessageHelper.showLoadingDialog(AwardActivity.this, getString(R.string.loading_tips));

                ApiClient.submitSubjectCoin(objType, objId, objName, awardCounts.get(position), new JsonCallback() {
                    @Override
                    public final void onSuccess(String t) {
                        super.onSuccess(t);
                        // The server reply is a status string, and each branch handles one code;
                        // any other code only shows a toast.
                        if (t.equals("SUCCESS")) {
                            MessageHelper.showToast(getApplicationContext(), "");
                            // The amount string is parsed back to an int, so "3" reaches
                            // subscribers as 3.
                            EventBus.getDefault().post(new IntHolder(Integer.parseInt(awardCounts.get(position))));
                            finish();
                        } else if (t.equals("NO_ENOUGH_MONEY")) {
                            ConfirmDialog notEnoughDialog = new ConfirmDialog(AwardActivity.this, "" + coinName + "不够了，赶紧去兑换啦！", new ConfirmDialog.OnConfirmListener() {
                                @Override public void onSure() {
                                    finish();
                                }
                                @Override public void onCancel() { }
                            });
                            // The flag is set before show so that the dialog is built with one
                            // button, whose confirm closes this screen.
                            notEnoughDialog.singleButton = true;
                            notEnoughDialog.show();
                        } else if (t.equals("REPEAT_OPE")) {
                            MessageHelper.showToast(getApplicationContext(), "已经打赏过了，亲");
                            // An IntHolder with no amount marks the already-tipped case for
                            // subscribers.
                            EventBus.getDefault().post(new IntHolder());
                            finish();
                        } else {
                            MessageHelper.showToast(getApplicationContext(), "");
                        }
                    }

                    @Override
                    public final void onFailure(int errorNo, String strMsg) {
                        super.onFailure(errorNo, strMsg);
                        MessageHelper.showToast(getApplicationContext(), strMsg);
                    }

                    @Override
                    public final void onFinish() {
                        super.onFinish();
                        // The loading dialog opened in onSure is dismissed here once, instead of
                        // in each success and failure branch.
                        MessageHelper.dismissLoadingDialog();
                    }
                });

            }

            @Override
            public final void onCancel() { }
        }).show();
    }
}
