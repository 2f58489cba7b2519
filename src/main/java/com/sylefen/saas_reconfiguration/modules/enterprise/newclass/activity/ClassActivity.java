package com.sylefen.saas_reconfiguration.modules.enterprise.newclass.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.fragment.ClassTabFragment;
import com.sylefen.saas_reconfiguration.statistics.EventReporter;
import com.sylefen.saas_reconfiguration.v4.view.V4_HeaderView;

import org.kymjs.kjframe.ui.BindView;

public class ClassActivity extends BaseActivity{

	@BindView(id = R.id.mHeader) private V4_HeaderView header;
	private ClassTabFragment contentFragment;
	
	public static void start(Context context,String title){
		Intent intent=new Intent(context,ClassActivity.class);
		intent.putExtra("title", title);
		context.startActivity(intent);
	}
	
	@Override
	public final void initLayout() {
		setContentView(R.layout.class_activity);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		String title=getIntent().getStringExtra("title");
		title=TextUtils.isEmpty(title)?"":title;
		
		header.setTitleAndListener(title, new V4_HeaderView.OnHeaderClickListener() {
			@Override
			public void onLeftClick() {
				finish();
			}
			@Override
			public void onTitleClick() {
				super.onTitleClick();
				if (null != contentFragment) {
					contentFragment.tryLoadData();
				}
			}
		});
		
		contentFragment=(ClassTabFragment) getSupportFragmentManager().findFragmentById(R.id.mLayoutContainer);
		if (contentFragment==null) {
			contentFragment=new ClassTabFragment();
			getSupportFragmentManager().beginTransaction().add(R.id.mLayoutContainer, contentFragment).commit();
		}
		
		header.setRightImage(R.drawable.v4_pic_theme_icon_search);
		header.setRightClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				EventReporter.reportEvent(context, "");
				startActivity(new Intent(context, ClassSearchActivity.class));
			}
		});
	}
}
