/*
 * Full-screen, swipeable image viewer. The intent supplies an "imgURLs" string list and a
 * "position" string. PictureAdapter builds one PhotoView per URL up front, and the pager opens on
 * the given position. tv_current shows the 1-based index of the current page and list_size the
 * total; both come from the same URL list the adapter was built from. Tapping any image closes the
 * activity.
 */
package com.sylefen.saas_reconfiguration.modules.circle.activity;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.library.PhotoView;
import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.ImageLoader;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;

import java.util.ArrayList;

/**
 * 自定义图片查看器
 */
public class CirclePictureViewerActivity extends BaseActivity {
    private TextView tv_current;
    private TextView list_size;

    @Override
    public void setLayout() {
        setContentView(R.layout.act_circle_iv_viewpager);
    }

    @Override
    public void initViews() {

        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        tv_current = (TextView) findViewById(R.id.tv_current);
        list_size = (TextView) findViewById(R.id.list_size);
        // The adapter copies nothing back; page count equals the number of URLs in the extra.
        PictureAdapter mAdapter = new PictureAdapter(getIntent().getStringArrayListExtra("imgURLs"));
        viewPager.setAdapter(mAdapter);

        // "position" is a decimal string, not an int extra; "2" opens the third image and the
        // counter below then shows 3.
        viewPager.setCurrentItem(Integer.parseInt(getIntent().getStringExtra("position")));
        tv_current.setText((Integer.parseInt(getIntent().getStringExtra("position")) + 1) + "");
        list_size.setText(getIntent().getStringArrayListExtra("imgURLs").size() + "");

        // Only onPageSelected matters here; it keeps the 1-based counter in step with swipes, e.g.
        // page index 4 shows "5".
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                tv_current.setText((position + 1) + "");
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Hides the status bar so the images fill the whole screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Pages are not created lazily: every URL gets its PhotoView and starts loading in the
     * constructor, and the same view instances are reused each time a page is shown.
     */
    final class PictureAdapter extends PagerAdapter {
        private ArrayList<ImageView> mImgs = new ArrayList<>();

        PictureAdapter(final ArrayList<String> imgURLs) {
            loadImages(imgURLs);
        }

        @Override
        public int getCount() {
            return mImgs.size();
        }


        @Override
        public CharSequence getPageTitle(int position) {
            return super.getPageTitle(position);
        }


        @Override
        public boolean isViewFromObject(View view, Object o) {
            // The page key returned by instantiateItem is the view itself, so identity comparison
            // is enough.
            return view == o;
        }


        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Returns the prebuilt view for this index; destroyItem detaches it again, so the same
            // instance can be re-added later without a parent conflict.
            View view = mImgs.get(position);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            container.addView(view);
            return view;
        }


        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }


        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager treat every page as changed whenever
            // notifyDataSetChanged is called, so it rebuilds all visible pages.
            return POSITION_NONE;
        }


        private void loadImages(final ArrayList<String> imgURLs) {
            for (String url : imgURLs) {
                PhotoView photoView = new PhotoView(CirclePictureViewerActivity.this);
                // FIT_CENTER shows the whole image scaled to fit, keeping its aspect ratio.
                photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                photoView.enable();
                ImageLoader.loadImageWithDefaults(photoView, url);
                mImgs.add(photoView);
            }
        }
    }
}
