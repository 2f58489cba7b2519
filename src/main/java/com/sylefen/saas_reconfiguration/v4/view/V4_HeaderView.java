/*
 * Header bar with optional left and right buttons, each shown as text or an image, and a centre
 * title, inflated from v4_view_header into this RelativeLayout. Setters store the wanted text or
 * drawable in fields and call refresh, which decides for each side whether to show the text, the
 * image or nothing. Clicks on the five views go by default to onClick, which forwards them to an
 * OnHeaderClickListener. setLeftClickListener and setRightClickListener replace that routing for
 * their side.
 */
package com.sylefen.saas_reconfiguration.v4.view;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.ThemeUtils;

/**
 * 头部视图
 */
public class V4_HeaderView extends RelativeLayout implements View.OnClickListener {
    public V4_HeaderView(Context context) {
        super(context);
        init();
    }

    public V4_HeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public V4_HeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @RequiresApi(api = 21)
    public V4_HeaderView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        // Inflated with a null root and then added, so layout params on the XML root are not
        // applied; addView uses default params instead.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.v4_view_header, null);

        addView(view);

        /*拿到所有引用实例*/
        leftTextView = ((TextView) findViewById(R.id.mHeaderTvLeft));
        leftImageView = ((ImageView) findViewById(R.id.mHeaderIvLeft));
        titleView = ((TextView) findViewById(R.id.mHeaderTvTitle));
        rightTextView = ((TextView) findViewById(R.id.mHeaderTvRight));
        rightImageView = ((ImageView) findViewById(R.id.mHeaderIvRight));

        // Set only here; once a setter runs refresh, this icon shows on the left as long as left
        // text is empty.
        leftImageRes = R.drawable.v4_pic_theme_icon_return;// 默认为返回图片

        /*设置自定义监听器*/
        leftTextView.setOnClickListener(this);
        leftImageView.setOnClickListener(this);
        titleView.setOnClickListener(this);
        rightTextView.setOnClickListener(this);
        rightImageView.setOnClickListener(this);

        // The theme background is applied only at run time, not in the layout editor preview.
        if (!isInEditMode()) {
            ThemeUtils.applyBackground(findViewById(R.id.mHeaderLayout));
        }
    }

    /**
     * 统一设置标题文本和点击监听器
     *
     * @param title
     * @param listener
     */
    public final void setTitleAndListener(String title, OnHeaderClickListener listener) {
        this.titleText = title;
        this.listener = listener;
        this.refresh();
    }

    /**
     * 统一设置标题、右边文本以及点击监听器
     *
     * @param title
     * @param rightText
     * @param listener
     */
    public final void setTitleWithRightText(String title, String rightText, OnHeaderClickListener listener) {
        this.titleText = title;
        this.rightText = rightText;
        this.listener = listener;
        this.refresh();
    }

    /**
     * 统一设置标题、右边图标以及点击监听器
     *
     * @param title
     * @param rightImage
     * @param listener
     */
    public final void setTitleWithRightImage(String title, @DrawableRes int rightImage, OnHeaderClickListener listener) {
        this.titleText = title;
        this.rightImageRes = rightImage;
        this.listener = listener;
        this.refresh();
    }

    /**
     * 刷新
     */
    private void refresh() {
        // Non-empty text shows the text view and leaves the image view's visibility as it was.
        // Empty or null text hides the text view and shows the image, or hides the image too when
        // the drawable id is 0. Example: setLeftImage(0) with no left text hides both left views.
        if (TextUtils.isEmpty(leftText)) {
            leftTextView.setVisibility(View.GONE);

            if (leftImageRes == 0) {
                leftImageView.setVisibility(View.GONE);
            } else {
                leftImageView.setImageResource(leftImageRes);
                leftImageView.setVisibility(View.VISIBLE);
            }
        } else {
            leftTextView.setText(leftText);
            leftTextView.setVisibility(View.VISIBLE);
        }

        // The title is rewritten on every refresh from titleText.
        titleView.setText(titleText);

        if (TextUtils.isEmpty(rightText)) {
            rightTextView.setVisibility(View.GONE);

            if (rightImageRes == 0)
                rightImageView.setVisibility(View.GONE);
            else {
                rightImageView.setImageResource(rightImageRes);
                rightImageView.setVisibility(View.VISIBLE);
            }

        } else {
            rightTextView.setText(rightText);
            rightTextView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Unlike the other setters, this updates only the title view and skips refresh.
     */
    public void setTitle(String title) {
        this.titleText = title;
        titleView.setText(title);
    }

    public void setLeftText(String leftText) {
        this.leftText = leftText;
        this.refresh();
    }

    /**
     * Passing 0 hides the left image, provided no left text is set.
     */
    public void setLeftImage(int leftImage) {
        this.leftImageRes = leftImage;
        this.refresh();
    }

    public void setRightText(String rightText) {
        this.rightText = rightText;
        this.refresh();
    }

    public void setRightImage(int rightImage) {
        this.rightImageRes = rightImage;
        this.refresh();
    }

    /**
     * 设置左边按钮的点击监听器
     *
     * @param listener
     */
    public void setLeftClickListener(View.OnClickListener listener) {
        // Replaces this view as the click handler for both left views, so onLeftClick is no longer
        // called for them.
        leftTextView.setOnClickListener(listener);
        leftImageView.setOnClickListener(listener);
    }

    /**
     * 设置右边按钮的点击监听器
     *
     * @param listener
     */
    public void setRightClickListener(View.OnClickListener listener) {
        // Same for the right side: onRightClick stops being called for both right views.
        rightTextView.setOnClickListener(listener);
        rightImageView.setOnClickListener(listener);
    }

    /* 点击监听器 */
    private OnHeaderClickListener listener;

    @Override
    public void onClick(View v) {
        // Clicks are matched by view identity; with a null listener, clicks do nothing.
        if (v == leftTextView || v == leftImageView) {
            if (listener != null) {
                listener.onLeftClick();
            }
        } else if (v == rightTextView || v == rightImageView) {
            if (listener != null) {
                listener.onRightClick();
            }
        } else if (v == titleView) {
            if (listener != null) {
                listener.onTitleClick();
            }
        }
    }

    /*头部的组件们========= Begin =================*/
    /* 左边的文字 */
    private String leftText;
    /* 左边的图标 */
    protected @DrawableRes
    int leftImageRes;
    /* 标题 */
    private String titleText;
    /* 右边的文字 */
    private String rightText;
    /* 右边的图标 */
    private @DrawableRes
    int rightImageRes;

    /* 左边按钮 */
    public TextView leftTextView;
    public ImageView leftImageView;
    /* 中间标题 */
    private TextView titleView;
    /* 右边按钮 */
    private TextView rightTextView;
    private ImageView rightImageView;
    /*头部的组件们========= End =================*/

    /**
     * 点击监听器
     */
    public abstract static class OnHeaderClickListener {

        /**
         * Only onLeftClick must be implemented; title and right clicks do nothing unless
         * overridden.
         */
        public abstract void onLeftClick();

        public void onTitleClick() {
        }

        public void onRightClick() {
        }
    }
}
