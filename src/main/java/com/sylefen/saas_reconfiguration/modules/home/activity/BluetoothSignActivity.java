/*
 * Shows the sign definitions passed in the intent as rows and lets the user sign in to one.
 * readIntentExtras must run before initViews, because initViews builds one row per SignDeflneVo
 * from signList. Each row's button calls querySignByUser with the definition's id and class id. A
 * reply carrying QR params opens ClassDetailActivity for that class and closes this screen. The
 * close button calls ignoreSign for the device when the remain box is checked, and the back key
 * does nothing.
 */
package com.sylefen.saas_reconfiguration.modules.home.activity;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.AppUtils;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.net.ApiClient;
import com.sylefen.saas_reconfiguration.commonUtils.net.JsonCallback;
import com.sylefen.saas_reconfiguration.commonUtils.zxing.bean.QrCodeVo;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.bean.SignDeflneVo;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageHelper;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.activity.ClassDetailActivity;

import java.util.List;

import org.json.JSONObject;
import org.kymjs.kjframe.ui.BindView;

/**
 * 签到定义列表
 *
 */
public class BluetoothSignActivity extends BaseActivity{

    @BindView(id = R.id.btn_close)
    ImageView closeButton;

    @BindView(id = R.id.list_content)
    LinearLayout listContainer;

    @BindView(id = R.id.btn_remain,click = true)
    CheckBox remainCheckBox;


    /**
     * Read from the serializable extra signList with an unchecked cast, so the extra must hold
     * SignDeflneVo items.
     */
    List<SignDeflneVo> signList;
    /**
     * Sent to ApiClient.ignoreSign when the screen is closed with the remain box checked.
     */
    String deviceId;

    @Override
    public final void setupLayout() {
        setContentView(R.layout.act_bluetooth_sign);
    }

    @Override
    public final void readIntentExtras() {
        signList = (List<SignDeflneVo>)getIntent().getSerializableExtra("signList");
        deviceId = getIntent().getStringExtra("deviceId");
    }

    @Override
    public final void initViews() {
        closeButton.setOnClickListener(this);
        // A null or empty list leaves the container with no rows.
        if(signList!=null && signList.size()>0){
            for(final SignDeflneVo sign : signList){
                // Inflating with attachToRoot false applies the container's layout params without
                // adding the row; addView below adds it.
                View signView = LayoutInflater.from(this).inflate(R.layout.lv_bluetoothe_sign_item, listContainer, false);
                TextView signName = (TextView)signView.findViewById(R.id.tv_sign_name);
                signName.setText(sign.getName());
                TextView signUp = (TextView)signView.findViewById(R.id.btn_signup);
                signUp.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The request and loading dialog start only when checkClickInterval(2)
                        // returns false, which blocks rapid repeated taps.
                        if(!AppUtils.checkClickInterval(2)){
                            MessageHelper.showLoadingDialog(context,getString(R.string.submit_tips));
                            ApiClient.querySignByUser(sign.getId(), sign.getClassId(), new JsonCallback(){
                                @Override
                                public void onSuccess(JSONObject object, String msg) {
                                    super.onSuccess(object, msg);
                                    MessageHelper.showToast(BluetoothSignActivity.this,msg);
                                    // The reply is re-serialized and parsed as QrCodeVo; without
                                    // params, the toast still shows but this screen stays open.
                                    QrCodeVo codeVo = JsonUtils.fromJson2(object.toString(), QrCodeVo.class);
                                    if(codeVo!=null&&codeVo.getParams()!=null){
                                        Intent intent = new Intent(context, ClassDetailActivity.class);
                                        intent.putExtra("classid", codeVo.getParams().getClassId());
                                        startActivity(intent);
                                        // Finishing here means leaving the class detail screen
                                        // does not return to this list.
                                        finish();
                                    }
                                }

                                @Override
                                public void onFailure(int errCode,String errMsg) {
                                    super.onFailure(errCode,errMsg);
                                    MessageHelper.showToast(BluetoothSignActivity.this,errMsg);
                                }
                                // The loading dialog shown before the request is dismissed only in
                                // this override.
                                @Override
                                public void a() {
                                    super.a();
                                    MessageHelper.dismissLoadingDialog();
                                }
                            });
                        }
                    }
                });
                listContainer.addView(signView);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_close:
                if (remainCheckBox.isChecked()) {
                    // The ignore request is not awaited: finish runs right after it is sent.
                    ApiClient.ignoreSign(deviceId, new JsonCallback() {
                        @Override
                        public void b(String t) {
                            super.b(t);
                        }
                    });
                }
                finish();
                break;
        }
    }

    /**
     * The empty body consumes the back key without finishing; this screen closes through the close
     * button or a successful sign-in.
     */
    @Override
    public void onBackPressed() {

    }
}
