/*
 * Lets the user pick a head image from files bundled in the app assets, shown in two ViewPager
 * pages: one lists files under "cartoonHead", the other lists files at the asset root. Tapping a
 * grid cell stores its asset path in selectedHead and refreshes both grids so the check mark
 * follows it. The header's right button returns that path as the "headFile" extra with RESULT_OK,
 * or finishes without a result when nothing was picked. A cursor image slides under the two tab
 * labels and their colors swap as pages change, whether from a swipe or a tab tap.
 */
package com.sylefen.saas_reconfiguration.modules.usercenter.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.DensityUtils;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.v4.view.V4_HeaderView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;

public class ChooseHeadImgActivity extends BaseActivity {
	@BindView(id = R.id.normal_head)
	private V4_HeaderView headerView;
	
	private AssetManager assetManager;
	private HeadImgAdapter cartoonAdapter = null;
	private HeadImgAdapter localAdapter = null;
	private ViewPager    viewPager;  // 页卡内容
	private List<View>   pageViews;  // Tab页面列表
	private ImageView    cursorView; // 动画图片
	private TextView     tab1View;   // 卡通TAB
	private TextView 	 tab2View;   // 本地TAB
	private int 		 cursor_Width;
	private int cursor_Offset = 0;   // 动画图片偏移量
	private int currentTab = 0;		 // 当前页卡编号
	/**
	 * Asset path of the chosen image, shared by both grids and the header; null until a cell is
	 * tapped.
	 */
	String selectedHead;

	@Override
	public final void initLayout() {
		setContentView(R.layout.act_chooseheadimg_system);
	}

	@Override
	public final void initData() {
		super.initData();

		headerView.setTitleWithRightText("", "", new V4_HeaderView.OnHeaderClickListener() {

			@Override
			public void onLeftClick() {
				finish();
			}

			@Override
			public void onRightClick() {
				super.onRightClick();
				// With no selection no result is set, so the caller gets the platform default,
				// RESULT_CANCELED.
				if(selectedHead != null && !"".equals(selectedHead)){
					Intent intent = new Intent();
					intent.putExtra("headFile", selectedHead);
					setResult(Activity.RESULT_OK, intent);
				}
				finish();
			}
		});

	}

	@Override
	public final void initView() {
		super.initView();

		/** 初始化动画偏移量并设置动画 */
		cursorView   = (ImageView) findViewById(R.id.cursor);
		cursor_Width = BitmapFactory.decodeResource(getResources(), R.drawable.chat_tab_a).getWidth();
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		int screenW = displayMetrics.widthPixels;
		// Centers the cursor under the first tab, each tab being half the screen wide. For a 1080
		// px wide screen and a 140 px cursor: (540 - 140) / 2 = 200.
		cursor_Offset = (screenW/2 - cursor_Width)/2;
		Matrix matrix = new Matrix();
		matrix.postTranslate(cursor_Offset,0);
		cursorView.setImageMatrix(matrix);

		tab1View = (TextView) findViewById(R.id.text1);
		tab2View = (TextView) findViewById(R.id.text2);
		tab1View.setOnClickListener(new TabClickListener(0));
		tab2View.setOnClickListener(new TabClickListener(1));
		// Page 0 starts selected, so its tab begins in the theme color to match.
		tab1View.setTextColor(getResources().getColor(R.color.v4_theme));

		viewPager = (ViewPager) findViewById(R.id.vPager);

		pageViews = new ArrayList<View>();
		LayoutInflater inflater = getLayoutInflater();
		// Both pages inflate the same grid layout; which files each page shows is decided when the
		// pager instantiates it.
		pageViews.add(inflater.inflate(R.layout.choose_head_img_grid, null));
		pageViews.add(inflater.inflate(R.layout.choose_head_img_grid, null));

		viewPager.setAdapter(new PagerAdapter(pageViews));

		viewPager.setCurrentItem(0);

		// The listener computes its slide distance when it is constructed, so it must be created
		// after cursor_Offset and cursor_Width are set above.
		viewPager.setOnPageChangeListener(new PageChangeListener());

		assetManager = getAssets();

	}

	/**
	 * Returns paths of the files directly under path, relative to the assets root. Each entry is
	 * joined as path/name, or kept bare when path is empty. An entry is kept only if listing it
	 * yields no children, so entries with contents, such as subfolders, are left out. For example,
	 * "cartoonHead" with entry "a.png" gives "cartoonHead/a.png".
	 */
	private List<String> listAssetFiles(String path) {

		String [] list = null;
		try {
			list = assetManager.list(path);
		} catch (IOException e) {
		}
		List<String> files = new ArrayList<String>();
		for(int i=0;i<list.length;i++){
			String file = path.length() == 0 ? list[i] : path+"/"+list[i];
			try {
				if (assetManager.list(file).length == 0) {
					files.add(file);
				}
			} catch (IOException e) {
			}
		}
		
		return files;
	}

	/**
	 * 内容适配器
	 * 
	 */
	public final class HeadImgAdapter extends BaseAdapter {
		private List<String> imagePaths;
		LayoutInflater inflater;
		private int itemSize;

		public HeadImgAdapter(Context context, List<String> paths) {
			this.imagePaths = paths;
			inflater = LayoutInflater.from(context);
			itemSize = DensityUtils.dip2px(context, 80.0F);
		}

		public final int getCount() {
			return imagePaths.size();
		}

		public final Object getItem(int position) {
			return imagePaths.get(position);
		}

		public final long getItemId(int position) {
			return position;
		}

		/**
		 * Inflates a fresh row on every call, ignoring convertView, and decodes the image from
		 * assets each time; when the asset cannot be opened the image is left empty.
		 */
		public final View getView(int position, View convertView, ViewGroup parent) {
			convertView = inflater.inflate(R.layout.lv_choose_headimg_item, null);
			ImageView headimg = (ImageView) convertView.findViewById(R.id.headimg);
			ImageView chooseImg = (ImageView) convertView.findViewById(R.id.chooseImg);

			InputStream is = null;
			try {
				is = assetManager.open(imagePaths.get(position));
				
			} catch (IOException e) {
				e.printStackTrace();
			}
			
			headimg.setImageBitmap(is == null ? null : BitmapFactory.decodeStream(is));
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
				}
			}
			
			// The check mark shows only on the cell whose path equals selectedHead.
			if(selectedHead != null && selectedHead.equals(imagePaths.get(position))){
				chooseImg.setVisibility(View.VISIBLE);
			}else{
				chooseImg.setVisibility(View.GONE);
			}
			
			AbsListView.LayoutParams param = new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT);
			// Cells get a fixed height of 80 dp, converted to pixels in the constructor.
			param.height = itemSize;
			convertView.setLayoutParams(param);
			
			convertView.setOnClickListener(new ItemClickListener(position));
			
			return convertView;
		}
		
		final class ItemClickListener implements View.OnClickListener {
			private int position;
			public ItemClickListener(int positionInt) {
				position = positionInt;
			}

			public final void onClick(View v) {
				// Both adapters are refreshed so the mark also clears in the other page. This
				// needs both pages to have been instantiated, since the adapters are created
				// there.
				selectedHead = imagePaths.get(position);
				cartoonAdapter.notifyDataSetChanged();
				localAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * ViewPager适配器
	 * 
	 */
	public final class PagerAdapter extends android.support.v4.view.PagerAdapter {
		public List<View> pageViews;

		public PagerAdapter(List<View> pageViews) {
			this.pageViews = pageViews;
		}

		public final void destroyItem(View view, int position, Object object) {
			((ViewPager) view).removeView(pageViews.get(position));
		}

		public final int getCount() {
			return pageViews.size();
		}

		public final Object instantiateItem(View view, int position) {
			// With two pages, position is only 0 or 1, so this check always passes and position %
			// 3 and position % 2 both equal position. Adding at index 0 puts the new page first
			// among the pager's children, so the findViewById calls below reach its grid before
			// the other page's.
			if(position < 3)
			((ViewPager) view).addView(pageViews.get(position % 3), 0);
			
			if(position == 0){
				GridView gridView = (GridView) view.findViewById(R.id.gridview);
				// Each time the page is instantiated a new adapter is built and replaces the
				// previous one in the field.
				List<String> paths = listAssetFiles("cartoonHead");
				cartoonAdapter = new HeadImgAdapter(ChooseHeadImgActivity.this, paths);
				gridView.setAdapter(cartoonAdapter);
			}
			if(position == 1){
				GridView gridView = (GridView) view.findViewById(R.id.gridview);
				List<String> paths = listAssetFiles("");
				localAdapter = new HeadImgAdapter(ChooseHeadImgActivity.this, paths);
				gridView.setAdapter(localAdapter);
			}

			return pageViews.get(position % 2);
		}

		public final boolean isViewFromObject(View holder, Object obj) {
			return holder == obj;
		}
	}

	/**
	 * 页卡切换监听
	 */
	public final class PageChangeListener implements ViewPager.OnPageChangeListener {
        /**
         * Distance between the cursor's rest positions under the two tabs: 2 × offset + cursor
         * width, which comes to half the screen. With the example above, 2 × 200 + 140 = 540.
         */
        int one = (cursor_Offset * 2) + cursor_Width;
        
		public final void onPageSelected(int position) {
			Animation animation = null;
			switch (position) {
			case 0:
				if (currentTab == 1) { // 摸拟动画效果的
					animation = new TranslateAnimation(one, 0, 0, 0);
				}
				// currentTab records the page just selected so the next selection knows which way
				// to slide.
				currentTab = position;
				animation.setFillAfter(true); // True:图片停在动画结束位置
				animation.setDuration(300); // 动画时间
				cursorView.startAnimation(animation); // 启动动画
				tab1View.setTextColor(getResources().getColor(R.color.v4_theme));
				tab2View.setTextColor(getResources().getColor(R.color.Text_gray));
				break; // 卡通tab

			case 1:
				if (currentTab == 0) { // 摸拟动画效果的
					animation = new TranslateAnimation(cursor_Offset, one, 0, 0);
				}
				currentTab = position;
				animation.setFillAfter(true); // 图片停在动画结束位置
				animation.setDuration(300); // 动画时间
				cursorView.startAnimation(animation);//启动动画
				tab1View.setTextColor(getResources().getColor(R.color.Text_gray));
				tab2View.setTextColor(getResources().getColor(R.color.v4_theme));
				break;
			}
		}
		
		public final void onPageScrolled(int arg0, float arg1, int arg2) { }
		
		public final void onPageScrollStateChanged(int arg0) { }
	}

	/**
	 * 标签切换监听
	 * 
	 */
	public final class TabClickListener implements View.OnClickListener {
		private int tabIndex = 0;
		
		public TabClickListener(int index) {
			tabIndex = index;
		}
		
		public final void onClick(View v) { 
			// Tapping a tab only changes the pager page; the cursor and colors update through
			// onPageSelected when the page actually changes.
			viewPager.setCurrentItem(tabIndex);
		}
	}
	
}
