/*
 * Loads network images into ImageView objects through one GlideRequests chain: loadString,
 * applySizeMultiplier(0.2F), applyOptions with the placeholder and error resources, then
 * a(imageView). loadImage, loadAvatar and loadImageWithDefaults only pick resource ids and
 * delegate. The three worker methods share the same guard order: an empty URL sets the error
 * resource directly, a dead context skips the load, and any Throwable from the chain is printed
 * and swallowed. loadOriginalImage differs only by also passing Integer.MIN_VALUE to c on the
 * options.
 */
package com.sylefen.saas_reconfiguration.commonUtils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.d_2;
import com.bumptech.glide.f.e;
import com.sylefen.manager_cps.R;

/**
 * 使用Glide加载网络图片的工具类
 */
public final class ImageLoader {

    /**
     * 加载普通图片，根据图片网络地址
     */
    public static void loadImage(ImageView imageView, String imageUrl) {
        loadImageWithPlaceholder(imageView, imageUrl, R.drawable.pic_load_ing, R.drawable.pic_load_failed);
    }

    /**
     * 加载图片，根据图片网络地址
     */
    public static void loadImageWithPlaceholder(ImageView imageView, String imageUrl, int placeholder, int error) {
        // A null or empty URL shows the error resource at once without involving Glide, so the
        // placeholder never appears in that case.
        if (TextUtils.isEmpty(imageUrl)) {
            imageView.setImageResource(error);
        } else {
            final e options = new e().a(placeholder).b(error);

            // When the context is dead nothing is set, so the view keeps whatever image it showed
            // before.
            if (isContextAlive(imageView.getContext())) { // 避免传入的Activity Context已经finished
                try {
                    ((GlideRequests) d_2.b(imageView.getContext()))
                            .loadString(imageUrl)
                            .applySizeMultiplier(0.2F)
                            .applyOptions(options)
                            .a(imageView);
                } catch (Throwable ex) {
                    // Catching Throwable also covers a ClassCastException if the returned manager
                    // is not a GlideRequests; the failure is only printed and the view is left as
                    // it was.
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * 加载头像，根据图片网络地址
     */
    public static void loadAvatar(ImageView imageView, String imageUrl, int sex) {
        final int holder;

        // sex 0 maps to head_person, 2 to head_women, and any other value, including 1 or a
        // negative number, to head_man. The chosen id serves as both placeholder and error image.
        if (sex == 0) {
            holder = R.drawable.head_person;
        } else if (sex == 2) {
            holder = R.drawable.head_women;
        } else {
            holder = R.drawable.head_man;
        }

        loadImageWithPlaceholder(imageView, imageUrl, holder, holder);
    }

    /**
     * 加载图片，根据图片网络地址
     *
     * @param placeholder 图片未加载的图
     * @param error       图片不存在的占位图
     */
    public static void loadImageWithPlaceholders(ImageView imageView, String imageUrl, int placeholder, int error) {
        if (TextUtils.isEmpty(imageUrl)) {
            imageView.setImageResource(error);
        } else {
            final e options = new e().a(placeholder).b(error);

            if (isContextAlive(imageView.getContext())) {  // 避免传入的Activity Context已经finished
                try {
                    ((GlideRequests) d_2.b(imageView.getContext()))
                            .loadString(imageUrl)
                            .applySizeMultiplier(0.2F)
                            .applyOptions(options)
                            .a(imageView);
                } catch (Throwable ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * 加载图片，根据图片网络地址
     */
    public static void loadImageWithDefaults(ImageView imageView, String imageUrl) {
        loadOriginalImage(imageView, imageUrl, R.drawable.pic_load_ing, R.drawable.pic_load_failed);
    }

    /**
     * 返回原图
     *
     * @param placeholder 图片未加载的图
     * @param error       图片不存在的占位图
     */
    public static void loadOriginalImage(ImageView imageView, String imageUrl, int placeholder, int error) {
        if (TextUtils.isEmpty(imageUrl)) {
            imageView.setImageResource(error);
        } else {
            final e options = new e().a(placeholder).b(error).c(Integer.MIN_VALUE);

            if (isContextAlive(imageView.getContext())) {  // 避免传入的Activity Context已经finished
                try {
                    ((GlideRequests) d_2.b(imageView.getContext()))
                            .loadString(imageUrl)
                            .applySizeMultiplier(0.2F)
                            .applyOptions(options)
                            .a(imageView);
                } catch (Throwable ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * 判定context hold的Activity是否已经finished，避免传入Activity参数却已经finished的情况
     * 如果是传入的Application参数，返回true
     */
    public static boolean isContextAlive(Context context) {
        if (context == null) {
            return false;
        }

        // Any non-Activity context, such as the Application or a wrapper around an Activity,
        // counts as alive even if an underlying Activity has finished.
        if (!(context instanceof Activity)) {
            return true;
        }

        // Both checks must pass, so an Activity that is finishing but not yet destroyed already
        // returns false; isDestroyed needs API 17 or later.
        return !((Activity) context).isFinishing() && !((Activity) context).isDestroyed();
    }
}
