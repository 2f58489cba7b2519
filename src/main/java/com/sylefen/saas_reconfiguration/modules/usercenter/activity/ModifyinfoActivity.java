/*
 * Edits either the user's signature or nickname, chosen by the "fromuserinfo" extra ("signature"
 * or "nickname"). initData installs a header whose Save action validates the text, builds a map
 * with the changed field and the userId from UserPrefs, shows a loading dialog and posts the map
 * with ApiClient.sendMapPost. ModifyinfoCallback then handles the reply and closes the screen on
 * success. The edit box is prefilled from the "sigs" or "nick" extra, and the delete button clears
 * it.
 */
package com.sylefen.saas_reconfiguration.modules.usercenter.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.config.settings.UserPrefs;
import com.sylefen.saas_reconfiguration.commonUtils.net.ApiClient;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageHelper;
import com.sylefen.saas_reconfiguration.v4.view.V4_HeaderView;

import java.util.HashMap;
import java.util.Map;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.f;

/**
 * 修改个人中心信息
 *
 */
public class ModifyinfoActivity extends BaseActivity {

    @BindView(id = R.id.normal_head)
    private V4_HeaderView headerView;
    @BindView(id = R.id.edit_info)
    EditText editInfo;
    @BindView(id = R.id.edit_delete_img)
    ImageButton deleteButton;

    /**
     * Set once in initData and read again inside each Save handler, so the inner branch taken
     * there always matches the outer one that installed the handler.
     */
    private String fromType;
    private String nickname;
    private String signature;

    @Override
    public final void initLayout() {
        setContentView(R.layout.act_modifyinfo);
    }

    @Override
    public final void initData() {
        super.initData();

        // Any other value installs no header listener and prefills nothing.
        fromType = getIntent().getStringExtra("fromuserinfo");
        if (fromType.equals("signature")) {

            headerView.setTitleWithRightText("修改个性签名", "保存", new V4_HeaderView.OnHeaderClickListener() {
                @Override
                public void onLeftClick() {
                    finish();
                }

                @Override
                public void onRightClick() {
                    super.onRightClick();

                    Map<String, Object> map = new HashMap<>();
                    if (fromType.equals("signature")) {
                        String sign = editInfo.getText().toString();
                        // The signature is not trimmed, so surrounding spaces count toward the
                        // 15-character limit, and an empty signature is allowed.
                        if (sign.length() > 15) {
                            f.a(getString(R.string.userCenter_modifyinfo_signatureExceed));
                            return;
                        }
                        map.put("remark", sign);
                    } else if (fromType.equals("nickname")) {
                        // The nickname is trimmed before it is checked: "  Tom  " becomes "Tom",
                        // length 3, and is sent in that form. Text made only of spaces trims to
                        // empty and is rejected.
                        String nickname = editInfo.getText().toString().trim();
                        if (nickname.length() > 30) {
                            f.a(getString(R.string.userCenter_modifyinfo_nickNameExceed));
                            return;
                        }
                        if (nickname.length() <= 0) {
                            f.a(getString(R.string.userCenter_modifyinfo_nickName_notnull));
                            return;
                        }
                        map.put("nickName", nickname);
                    }
                    // The user id is stored as a string under "V4U002" and is parsed to a long
                    // before being sent.
                    map.put("userId", Long.parseLong(UserPrefs.getString4("V4U002", "")));
                    // Shown only after validation passes; both of ModifyinfoCallback's overrides
                    // dismiss it.
                    MessageHelper.showLoadingDialog(ModifyinfoActivity.this, getString(R.string.userCenter_modifyinfo_submitted));
                    ApiClient.sendMapPost(map, new ModifyinfoCallback(ModifyinfoActivity.this));
                }
            });
            signature = getIntent().getStringExtra("sigs");
            // A null or empty extra leaves the box empty.
            if (signature != null && !signature.equals("")) {
                editInfo.setText(signature);
            } else {
                editInfo.setText("");
            }
        } else if (fromType.equals("nickname")) {
            // Same Save logic as the signature header; here the nickname branch inside is the one
            // that runs.
            headerView.setTitleWithRightText("修改昵称", "保存", new V4_HeaderView.OnHeaderClickListener() {
                @Override
                public void onLeftClick() {
                    finish();
                }

                @Override
                public void onRightClick() {
                    super.onRightClick();

                    Map<String, Object> map = new HashMap<String, Object>();
                    if (fromType.equals("signature")) {
                        String sign = editInfo.getText().toString();
                        if (sign.length() > 15) {
                            f.a(getString(R.string.userCenter_modifyinfo_signatureExceed));
                            return;
                        }
                        map.put("remark", sign);
                    } else if (fromType.equals("nickname")) {
                        String nickname = editInfo.getText().toString().trim();
                        if (nickname.length() > 30) {
                            f.a(getString(R.string.userCenter_modifyinfo_nickNameExceed));
                            return;
                        }
                        if (nickname.length() <= 0) {
                            f.a(getString(R.string.userCenter_modifyinfo_nickName_notnull));
                            return;
                        }
                        map.put("nickName", nickname);
                    }
                    map.put("userId", Long.parseLong(UserPrefs.getString4("V4U002", "")));
                    MessageHelper.showLoadingDialog(ModifyinfoActivity.this, getString(R.string.userCenter_modifyinfo_submitted));
                    ApiClient.sendMapPost(map, new ModifyinfoCallback(ModifyinfoActivity.this));
                }
            });

            nickname = getIntent().getStringExtra("nick");
            if (nickname != null && !nickname.equals("")) {
                editInfo.setText(nickname);
            } else {
                editInfo.setText("");
            }
        }
    }

    @Override
    public final void initView() {
        super.initView();
        // The activity itself handles the delete button's clicks in onClick below.
        deleteButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The click is passed to BaseActivity first, then checked for the delete button.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.edit_delete_img:// 删除按钮清空
                editInfo.setText("");
                break;
        }
    }


}
