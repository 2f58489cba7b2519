/*
 * Shows a swipeable series of guide images whose URLs come from the "list" extra, with a row of
 * gray dots and a theme-coloured dot that slides over them. initParams reads the extras, and
 * initView builds one ImageView and one gray dot per URL up front. A global layout listener
 * measures the gap between dots once they are laid out, and PageChangeListener uses that gap to
 * move the coloured dot and shows the start button on the last page. The start button opens
 * HomeActivity when the "homePage" extra is true, otherwise LoginActivity, and finishes the guide
 * in both cases.
 */
package com.sylefen.saas_reconfiguration.modules.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.ImageLoader;
import com.sylefen.saas_reconfiguration.commonUtils.ThemeUtils;
import com.sylefen.saas_reconfiguration.commonUtils.AppUtils;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.home.activity.HomeActivity;
import com.sylefen.saas_reconfiguration.v4.view.color.ColorTextView;
import com.sylefen.saas_reconfiguration.v4.view.color.ColorView;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;

public class GuidePageActivity extends BaseActivity {
	/**
	 * Reassigned for each dot created, so after initView it holds the last gray dot;
	 * onPageScrolled copies its measured size to the coloured dot.
	 */
	private View dotView;
	@BindView(id = R.id.viewpointred) private ColorView redDot;
	@BindView(id = R.id.btstart) ColorTextView startButton;
	@BindView(id = R.id.vp_guidepage) private ViewPager viewPager;
	private int dotSize;
	int dotSpacing;
	@BindView(id = R.id.llshapegray) LinearLayout dotLayout;

	private ArrayList<ImageView> pageViews;
	List<String> imageUrls;
	private boolean homePage = false;

	@Override
	public final void initLayout() {
		setContentView(R.layout.guide_page_activity);
	}

	@Override
	public final void initParams() {
		super.initParams();
		// Each dot is a 6 dp square, converted to pixels for this screen's density.
		dotSize = AppUtils.dpToPx(this, 6.0F);
		// The "list" extra is the only source of pages; the page count, the dot count and the
		// adapter size all come from this one list.
		imageUrls = (List<String>) getIntent().getExtras().getSerializable("list");
		homePage = getIntent().getBooleanExtra("homePage", false);
	}

	@Override
	public final void initView() {
		super.initView();
		startButton.setBackgroundColorAll(ThemeUtils.getThemeColor());
		redDot.setBackgroundColorAll(ThemeUtils.getThemeColor());
		startButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (homePage) {
					startActivity(new Intent(context, HomeActivity.class));
					finish();
				} else {
					startActivity(new Intent(context, LoginActivity.class));
					finish();
				}

			}

		});

		pageViews = new ArrayList<ImageView>();
		for (int i = 0; i < imageUrls.size(); i++) {
			ImageView imageView = new ImageView(this);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageView.setBackgroundColor(getResources().getColor(R.color.v4_sup_ffffff));
			ImageLoader.loadImageWithPlaceholders(imageView, imageUrls.get(i), R.drawable.none, R.drawable.pic_load_failed);
			pageViews.add(imageView);

		}
		for (int i = 0; i < imageUrls.size(); i++) {
			dotView = new View(this);
			dotView.setBackgroundResource(R.drawable.shape_guide_gray);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dotSize, dotSize);
			// Only the second and later dots get a 6 dp left margin, so the first dot sits at the
			// row's start and the spacing measured later is dot width plus 6 dp.
			if (i > 0) {
				params.leftMargin = AppUtils.dpToPx(this, 6.0F);
			}
			dotView.setLayoutParams(params);
			dotLayout.addView(dotView);
		}


		dotLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				// An empty list has nothing to show, so the guide is skipped straight to
				// LoginActivity.
				if (imageUrls.size() <= 0) {
					startActivity(new Intent(GuidePageActivity.this, LoginActivity.class));
					finish();
				} else if (imageUrls.size() == 1) {
					// With a single page there is no second dot to measure from and no swipe to
					// another page, so the start button is shown at once.
					startButton.setVisibility(View.VISIBLE);
				} else {
					// The listener is removed after the first measurement so later layout passes
					// do not rerun it.
					dotLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
					// distance between two neighbouring dots, used to move the highlighted dot
					dotSpacing = dotLayout.getChildAt(1).getLeft() - dotLayout.getChildAt(0).getLeft();

				}
			}
		});

		viewPager.setAdapter(new PageAdapter());
		viewPager.setOnPageChangeListener(new PageChangeListener());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	final class PageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			// Offset in pixels of the coloured dot from the first dot; with dotSpacing 30,
			// position 1 and positionOffset 0.5 it is 15 + 30 = 45, halfway between the second and
			// third dots.
			int leftMargin = (int) (dotSpacing * positionOffset) + dotSpacing * position;

			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) redDot.getLayoutParams();

			params.leftMargin = leftMargin;

			// The coloured dot takes the gray dots' measured size so it covers exactly one dot as
			// it moves.
			params.width = dotView.getMeasuredWidth();

			params.height = dotView.getMeasuredHeight();
			redDot.setLayoutParams(params);

		}

		@Override
		public void onPageSelected(int position) {
			// The start button is visible only on the last index (size - 1) and hidden again if
			// the user swipes back.
			if (position == imageUrls.size() - 1) {
				startButton.setVisibility(View.VISIBLE);
			} else {
				startButton.setVisibility(View.INVISIBLE);
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}
	}

	public final class PageAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return imageUrls.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself as the key, so identity comparison is
			// enough.
			return view == (object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Views are prebuilt in initView and reused; destroyItem removes them from the
			// container so the same view can be added again when the page comes back.
			container.addView(pageViews.get(position));
			return pageViews.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);

		}
	}
}
