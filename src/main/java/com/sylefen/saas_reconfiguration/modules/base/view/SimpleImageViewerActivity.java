/*
 * Shows one image full screen. start passes the image URL as an extra, loadData loads it into a
 * zoomable PhotoView, and a tap on the image or on the background closes the activity.
 */
package com.sylefen.saas_reconfiguration.modules.base.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.bm.library.PhotoView;
import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.ImageLoader;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;

import org.kymjs.kjframe.ui.BindView;

/*
 *  图片查看
 */

public class SimpleImageViewerActivity extends BaseActivity {

    /**
     * With click = true, taps on the image reach onClick, which closes the screen.
     */
    @BindView(id = R.id.image_content, click = true)
    private PhotoView imageView;

    @BindView(id = R.id.bg)
    LinearLayout backgroundLayout;

    private String imageUrl;

    public static void start(final Context context, final String imageUrl) {
        final Intent intent = new Intent(context, SimpleImageViewerActivity.class);
        // The key must match the one read in loadData.
        intent.putExtra("imageurl", imageUrl);
        context.startActivity(intent);
    }

    @Override
    public final void setContentLayout() {
        setContentView(R.layout.act_simple_image_viewer);
    }

    @Override
    public final void loadData() {
        imageUrl = getIntent().getStringExtra("imageurl");
        ImageLoader.loadImage(imageView, imageUrl);
        // Turns on the PhotoView's gesture zooming.
        imageView.enable();
        // The background needs its listener set here, since its binding does not ask for clicks.
        backgroundLayout.setOnClickListener(this);
    }

    /**
     * Both ids close the screen, so a tap anywhere dismisses it.
     */
    @Override
    public void onClick(final View v) {
        if (v.getId() == R.id.bg) {
            finish();
        } else if (v.getId() == R.id.image_content) {
            finish();
        }
    }
}
