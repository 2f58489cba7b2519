/*
 * Lets the user pick a group (人群) from a list loaded from the server and stores the choice in
 * UserPrefs under "V4U013". The current choice is read from that key. A built-in "所有能力" entry with
 * id -1 is placed first, and the row whose id matches the stored one shows a check mark. Tapping a
 * row saves its id, shows a toast and closes the screen.
 */
package com.sylefen.saas_reconfiguration.modules.usercenter.activity;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.AppUtils;
import com.sylefen.saas_reconfiguration.commonUtils.ImageLoader;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.net.ApiClient;
import com.sylefen.saas_reconfiguration.commonUtils.net.PagedJsonCallback;
import com.sylefen.saas_reconfiguration.config.settings.UserPrefs;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.CommonAdapter;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageHelper;
import com.sylefen.saas_reconfiguration.modules.usercenter.bean.PersonGroupVo;
import com.sylefen.saas_reconfiguration.v4.view.V4_HeaderView;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;

/**
 * 类说明：修改人群
 */
public class GroupUpdateActivity extends BaseActivity {
	@BindView(id = R.id.mHeader)
	private V4_HeaderView header;
	@BindView(id = R.id.mListView)
	private ListView listView;

	private List<PersonGroupVo> groups;
	private GroupAdapter adapter;
	/**
	 * A group id kept as a string and compared with each item's id turned into text.
	 */
	private String selectedGroupId;
	
	@Override
	public void setContentLayout() {
		setContentView(R.layout.group_update_activity);
	}
	
	@Override
	public void initView() {
		super.initView();
		
		selectedGroupId = UserPrefs.getString4("V4U013", "");
		// No stored choice means the "all" entry: "-1" equals the text of its id -1L, so that row
		// is checked.
		if(TextUtils.isEmpty(selectedGroupId)){
			selectedGroupId = "-1";
		}
		
		header.setTitleAndListener("人群切换", new V4_HeaderView.OnHeaderClickListener() {
			@Override
			public void onLeftClick() {
				finish();
			}
			@Override
			public void onTitleClick() {
				super.onTitleClick();
				AppUtils.hideKeyboard(listView);
			}
		});
		
		groups = new ArrayList<PersonGroupVo>();
		adapter = new GroupAdapter(this, groups);
		listView.setAdapter(adapter);
		// The ListView has no header, so the click position indexes groups directly.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				PersonGroupVo groupVo = groups.get(position);
				// Concatenation turns the id into text, e.g. id 12 becomes "12", the same form
				// bindItem compares against.
				selectedGroupId = groupVo.getId() + "";
				adapter.notifyDataSetChanged();
				UserPrefs.putString3("V4U013", selectedGroupId);
				MessageHelper.showToast(GroupUpdateActivity.this, "你已成功切换到 " + groupVo.getName());
				finish();
			}
		});
		
		showLoading();
		ApiClient.queryUserOrgPage(new PagedJsonCallback() {
			@Override
			public void onSuccess(String model, int allRowsCount,String version) {
				List<PersonGroupVo> list = JsonUtils.fromJsonArray(
						model, PersonGroupVo[].class);
				
				// Added before the server's groups, so it is always row 0, which bindItem gives a
				// built-in icon instead of a logo URL.
				PersonGroupVo gv = new PersonGroupVo();
				gv.setId(-1L);
				gv.setName("所有能力");
				gv.setDescription("你所拥有的全部人");
				groups.add(gv);
				groups.addAll(list);
				adapter.notifyDataSetChanged();
			
				dismissLoading();
			}
			
			@Override
			public void onFailure(int code, String model) {
				dismissLoading();
				// On failure the list stays empty, so there is no row to pick.
				MessageHelper.showToast(GroupUpdateActivity.this, model);
			}
		});
		
	}
	
	private final class GroupAdapter extends CommonAdapter  {
		@Override
		protected void bindItem(ViewHolder vh, Object item, int position) {
			PersonGroupVo vo = (PersonGroupVo)item;
			
			// Row 0 is the built-in "all" entry, which has no logo URL.
			if(position == 0){
				((ImageView) vh.getView(R.id.mIvIcon)).setImageResource(R.drawable.crow_all);
			}else{
				ImageLoader.loadImage((ImageView) vh.getView(R.id.mIvIcon), vo.getLogoUrl());
			}
			vh.setText2(R.id.mTvTitle, vo.getName());
			vh.setText2(R.id.mTvDesc, vo.getDescription());
			vh.setVisible(R.id.mIvChecked, AppUtils.equalsSafe(selectedGroupId, vo.getId() + ""));
		}

		public GroupAdapter(Context ctx, List<PersonGroupVo> list) {
			super(ctx, list, R.layout.group_update_activity_item);
		}
	}
}
