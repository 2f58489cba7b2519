/*
 * Shows the message from the "msg" extra and, once the user confirms, restarts at LoginActivity in
 * a new task and clears app data. The back key is overridden to do nothing, so the confirm button
 * is the only way off this screen.
 */
package com.sylefen.saas_reconfiguration.modules.login.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.SaasApplication;

import org.kymjs.kjframe.ui.BindView;

public class OfflineTipsActivity extends BaseActivity {
  @BindView(id=R.id.mTvContent)private TextView contentText ;
  @BindView(id=R.id.mTvSureBig)private TextView sureButton;
  
  @Override
  public final void initLayout() {
    setContentView(R.layout.offline_tips_activity);
  }

  @Override
  public final void initView() {
    sureButton.setOnClickListener(this);
    contentText.setText(getIntent().getStringExtra("msg"));
    
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
    case R.id.mTvSureBig:
      Intent intent = new Intent(SaasApplication.instance, LoginActivity.class);
      // NEW_TASK is needed because the start uses the application context, and CLEAR_TASK removes
      // every earlier screen so only the login screen remains.
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
      SaasApplication.instance.startActivity(intent);
      SaasApplication.instance.clearAppData();
      break;

    default:
      break;
    }
  }
  
  /**
   * Left empty so the back key cannot dismiss the notice without confirming.
   */
  @Override
  public void onBackPressed() {
  }
  
}
