/*
 * Shows the user's full department, passed in the "fullDept" intent extra, under a header titled
 * "部门" whose back button closes the screen.
 */
package com.sylefen.saas_reconfiguration.modules.usercenter.activity;

import android.widget.TextView;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.v4.view.V4_HeaderView;

import org.kymjs.kjframe.ui.BindView;

public class DepartmentActivity extends BaseActivity {
	@BindView(id = R.id.mV4_HeaderView_Dark)
	private V4_HeaderView header;
	@BindView(id = R.id.mTvDepartment)
	private TextView departmentText;
	
	@Override
	public void setContentLayout() {
		setContentView(R.layout.department_activity);
	}
	
	@Override
	public void initView() {
		super.initView();
		
		header.setTitleAndListener("部门", new V4_HeaderView.OnHeaderClickListener() {
			@Override
			public void onLeftClick() {
				DepartmentActivity.this.finish();
			}
		});
		
		// The text is shown as received; a missing extra gives null, which a TextView shows as
		// empty text.
		String department = getIntent().getStringExtra("fullDept");
		departmentText.setText(department);
	}
}
