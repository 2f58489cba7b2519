package com.sylefen.saas_reconfiguration.modules.enterprise.newclass.activity;

import android.content.Intent;

import com.google.gson.reflect.TypeToken;
import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.AppUtils;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.net.ApiClient;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageHelper;
import com.sylefen.saas_reconfiguration.modules.base.view.xListView.XListView;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.adapter.AttenHistoryAdapter;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.bean.AttenHistoryVo;
import com.sylefen.saas_reconfiguration.v4.view.V4_HeaderView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.kymjs.kjframe.b.l;
import org.kymjs.kjframe.ui.BindView;

/**
 * 考勤记录
 * 
 */
public class AttenHistoryActivity extends BaseActivity{

	private XListView listView;
	private AttenHistoryAdapter adapter;
	private int fromType = 2;// 1：返回时打开班级详情，2：直接返回
	private String classId;
	private List<AttenHistoryVo> records = new ArrayList<AttenHistoryVo>();
	private int pageIndex = 1;
	@BindView(id = R.id.ll_header) private V4_HeaderView header;
	private String defaultText = "";

	@Override
	public final void initLayout() {
		setContentView(R.layout.act_attendance_history);
	}

	@Override
	public final void initData() {
		super.initData();
		classId = getIntent().getStringExtra("classId");
		fromType = getIntent().getIntExtra("fromType", 2);
	}

	@Override
	public final void initView() {
		super.initView();

		header.setTitleAndListener(defaultText, new V4_HeaderView.OnHeaderClickListener() {
			@Override
			public final void onLeftClick() {
				if (fromType == 2) {
					finish();
				} else if (fromType == 1) {
					Intent intent = new Intent(context, ClassDetailActivity.class);
					intent.putExtra("classid", classId);
					startActivity(intent);
					finish();
				}
			}
		});

		listView = (XListView) findViewById(R.id.lv_attendance_history);
		adapter = new AttenHistoryAdapter(AttenHistoryActivity.this, records);
		listView.setAdapter(adapter);
		listView.setXListViewListener(new XListView.XListViewListener() {
			@Override
			public final void onRefresh() {// 当下拉刷新时
				pageIndex = 1;
				loadHistory();
				MessageHelper.dismissLoadingDialog();
			}

			@Override
			public final void onLoadMore() {// 当上拉加载更多时
				pageIndex = pageIndex + 1;
				loadHistory();
			}
		});
		loadHistory();
	}

	private void loadHistory() {
		ApiClient.queryUserClassRecords(pageIndex, classId, new l() {

			@Override
			public void b(String t) {
				super.b(t);
				JSONObject jobj = JsonUtils.parseJsonObject(t);
				MessageHelper.dismissLoadingDialog();
				if (pageIndex == 1) {
					records.clear();
				}

				JSONArray jObjects = jobj.optJSONArray("result");
				listView.stopRefresh();
				listView.stopLoadMore();
				if (jObjects != null && jObjects.length() > 0) {
					List<AttenHistoryVo> list = new ArrayList<AttenHistoryVo>();
					list = JsonUtils.fromJsonList(jObjects.toString(), new TypeToken<List<AttenHistoryVo>>() {
					}.getType());
					int size = list.size();
					if (size < 10) {
						listView.setPullLoadEnable(false);
					} else if (size == 10) {
						listView.setPullLoadEnable(true);
					}
					records.addAll(list);
					adapter.notifyDataSetChanged();
				} else {
					listView.setPullLoadEnable(false);
				}
				if (pageIndex == 1 && AppUtils.isCollectionEmpty(records)) {
					listView.setBackgroundResource(R.drawable.v4_pic_default_img_null_date);
				} else {
					listView.setBackgroundResource(R.drawable.none);
				}
			}

			@Override
			public void b(int errorNo, String strMsg) {
				super.b(errorNo, strMsg);
				listView.stopRefresh();
				listView.stopLoadMore();
				listView.setPullLoadEnable(false);
				MessageHelper.showToast(AttenHistoryActivity.this, getString(R.string.netWork_error));
			}
		});
	}
}
