/*
 * Pairs a slide image URL with a soft reference to the view that shows it. loadImage can then load
 * the image into that view's mIvItem child for as long as the view is still reachable.
 */
package com.sylefen.saas_reconfiguration.modules.live.bean;

import android.view.View;
import android.widget.ImageView;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.ImageLoader;

import java.lang.ref.SoftReference;

public class PPTItem {

    private String mItemUrl;

    /**
     * The soft reference lets the view be garbage-collected under memory pressure. After that,
     * loadImage quietly does nothing.
     */
    private SoftReference<View> mViewSoftReference;


    public PPTItem(String ItemUrl) {
        super();
        mItemUrl = ItemUrl;
    }


    public SoftReference<View> getViewSoftReference() {
        return mViewSoftReference;
    }

    public void setViewSoftReference(SoftReference<View> mViewRef) {
        this.mViewSoftReference = mViewRef;
    }


    public String getItemUrl() {
        return mItemUrl;
    }

    public void setItemUrl(String text) {
        this.mItemUrl = text;
    }

    /**
     * Does nothing if no reference was set or the view is gone. The cast requires that mIvItem
     * inside the view is an ImageView.
     */
    public void loadImage() {
        if (mViewSoftReference != null) {
            View view = mViewSoftReference.get();
            if (view != null) {
                ImageLoader.loadImage((ImageView) view.findViewById(R.id.mIvItem), mItemUrl);
            }
        }
    }
}
