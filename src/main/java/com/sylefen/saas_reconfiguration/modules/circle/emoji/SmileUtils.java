/*
 * Maps the tokens "[emoji001]" to "[emoji040]" to drawables and replaces those tokens in text with
 * image spans. A table built once in the static block pairs each token with the drawable at the
 * same index in EMOJI_RES. The lookups containsKey and getEmojiResId and the span scan addSmiles
 * all read that table. getSmiledText copies text into a new Spannable, and transSmilsAndaite
 * copies it into a builder with a colored tail, so both put spans on a copy before it is set back
 * on the view.
 */
package com.sylefen.saas_reconfiguration.modules.circle.emoji;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.widget.TextView;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.DensityUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 表情文字与表情图片的转换。表情在文字里写作 "[emojiNNN]"，每个常量名与其图片的 drawable 同名
 * （EmojiPanel 按常量名反射取文字）。
 */
public final class SmileUtils {
    /**
     * The static block does not read these constants; it rebuilds the same strings with emojiName.
     * A new token is recognised only if EMOJI_RES gets a drawable at the matching position.
     */
    public static final String emoji001 = "[emoji001]";
    public static final String emoji002 = "[emoji002]";
    public static final String emoji003 = "[emoji003]";
    public static final String emoji004 = "[emoji004]";
    public static final String emoji005 = "[emoji005]";
    public static final String emoji006 = "[emoji006]";
    public static final String emoji007 = "[emoji007]";
    public static final String emoji008 = "[emoji008]";
    public static final String emoji009 = "[emoji009]";
    public static final String emoji010 = "[emoji010]";
    public static final String emoji011 = "[emoji011]";
    public static final String emoji012 = "[emoji012]";
    public static final String emoji013 = "[emoji013]";
    public static final String emoji014 = "[emoji014]";
    public static final String emoji015 = "[emoji015]";
    public static final String emoji016 = "[emoji016]";
    public static final String emoji017 = "[emoji017]";
    public static final String emoji018 = "[emoji018]";
    public static final String emoji019 = "[emoji019]";
    public static final String emoji020 = "[emoji020]";
    public static final String emoji021 = "[emoji021]";
    public static final String emoji022 = "[emoji022]";
    public static final String emoji023 = "[emoji023]";
    public static final String emoji024 = "[emoji024]";
    public static final String emoji025 = "[emoji025]";
    public static final String emoji026 = "[emoji026]";
    public static final String emoji027 = "[emoji027]";
    public static final String emoji028 = "[emoji028]";
    public static final String emoji029 = "[emoji029]";
    public static final String emoji030 = "[emoji030]";
    public static final String emoji031 = "[emoji031]";
    public static final String emoji032 = "[emoji032]";
    public static final String emoji033 = "[emoji033]";
    public static final String emoji034 = "[emoji034]";
    public static final String emoji035 = "[emoji035]";
    public static final String emoji036 = "[emoji036]";
    public static final String emoji037 = "[emoji037]";
    public static final String emoji038 = "[emoji038]";
    public static final String emoji039 = "[emoji039]";
    public static final String emoji040 = "[emoji040]";

    /**
     * Position i holds the drawable for token number i + 1, and the array length sets how many
     * tokens exist, so the order must follow the numbering.
     */
    private static final int[] EMOJI_RES = {
            R.drawable.emoji001,
            R.drawable.emoji002,
            R.drawable.emoji003,
            R.drawable.emoji004,
            R.drawable.emoji005,
            R.drawable.emoji006,
            R.drawable.emoji007,
            R.drawable.emoji008,
            R.drawable.emoji009,
            R.drawable.emoji010,
            R.drawable.emoji011,
            R.drawable.emoji012,
            R.drawable.emoji013,
            R.drawable.emoji014,
            R.drawable.emoji015,
            R.drawable.emoji016,
            R.drawable.emoji017,
            R.drawable.emoji018,
            R.drawable.emoji019,
            R.drawable.emoji020,
            R.drawable.emoji021,
            R.drawable.emoji022,
            R.drawable.emoji023,
            R.drawable.emoji024,
            R.drawable.emoji025,
            R.drawable.emoji026,
            R.drawable.emoji027,
            R.drawable.emoji028,
            R.drawable.emoji029,
            R.drawable.emoji030,
            R.drawable.emoji031,
            R.drawable.emoji032,
            R.drawable.emoji033,
            R.drawable.emoji034,
            R.drawable.emoji035,
            R.drawable.emoji036,
            R.drawable.emoji037,
            R.drawable.emoji038,
            R.drawable.emoji039,
            R.drawable.emoji040
    };

    /**
     * Keys are tokens with their brackets and values are drawable ids. The map is filled once in
     * the static block and only read after that.
     */
    private static final Map<String, Integer> EMOTICONS = new HashMap<String, Integer>();

    static {
        for (int i = 0; i < EMOJI_RES.length; i++) {
            // Example: i = 0 gives emojiName(1) = "emoji001", so the key "[emoji001]" maps to
            // EMOJI_RES[0].
            EMOTICONS.put("[" + emojiName(i + 1) + "]", EMOJI_RES[i]);
        }
    }

    private SmileUtils() {
    }

    /**
     * Zero-pads the number to three digits: 7 gives "emoji007", 12 gives "emoji012", and 100 or
     * more is used as is.
     */
    private static String emojiName(int index) {
        return index >= 100 ? "emoji" + index : index >= 10 ? "emoji0" + index : "emoji00" + index;
    }

    /**
     * 表情的个数
     */
    public static int getEmojiCount() {
        return EMOJI_RES.length;
    }

    /**
     * 文字是否是一个表情
     */
    public static boolean containsKey(String key) {
        return EMOTICONS.containsKey(key);
    }

    /**
     * 表情面板格子的图片：表情名（如 emoji001）或删除键
     */
    static int getEmojiResId(String name) {
        // The grid passes bare names, so the brackets are added before the lookup. Java
        // concatenation turns a null name into "[null]", which is not in the table.
        Integer resId = EMOTICONS.get("[" + name + "]");
        // Any name not in the table falls back to the delete icon, so a misspelt emoji name shows
        // as a delete key rather than failing.
        return resId != null ? resId : R.drawable.v4_pic_circle_icon_face_delete;
    }

    /**
     * 把文字里的表情换成图片（保留原有的 span）
     */
    public static Spannable getSmiledText(Context context, CharSequence text) {
        // Null text becomes an empty Spannable, so callers always get a non-null result. Spans
        // already present on the input are carried over by the copy.
        Spannable spannable = new SpannableString(text == null ? "" : text);
        addSmiles(context, spannable);
        return spannable;
    }

    private static void addSmiles(Context context, Spannable spannable) {
        String str = spannable.toString();
        // Emoji images are a fixed 20dp square, whatever the text size of the TextView.
        int size = DensityUtils.dip2px(context, 20);
        // Scans left to right. For each '[' it takes the first ']' after it and checks whether the
        // enclosed text, brackets included, is a known token.
        int start = str.indexOf('[');
        while (start >= 0) {
            int end = str.indexOf(']', start);
            // With no ']' left, no later token can close, so the scan stops.
            if (end < 0) {
                break;
            }
            // Example: in "a[x[emoji002]", start = 1 gives "[x[emoji002]", which is not a token.
            // The scan then moves to the '[' at 3 and matches "[emoji002]".
            Integer resId = EMOTICONS.get(str.substring(start, end + 1));
            if (resId != null) {
                Drawable drawable = ContextCompat.getDrawable(context, resId);
                // If the drawable is missing, the token stays as plain text, but the scan still
                // moves past it.
                if (drawable != null) {
                    drawable.setBounds(0, 0, size, size);
                    // The exclusive-exclusive span covers exactly the token's characters, so text
                    // inserted at either edge does not join the image.
                    spannable.setSpan(new ImageSpan(drawable), start, end + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                // After a match the scan resumes after ']', so matched tokens never overlap.
                start = str.indexOf('[', end + 1);
            } else {
                // After a miss the scan moves only one past the '[', because a real token may
                // start inside the rejected range.
                start = str.indexOf('[', start + 1);
            }
        }
    }

    /**
     * 把 TextView（或 EditText）里的表情文字换成图片
     */
    public static void transSmils(Context context, TextView textView) {
        // Reads the text the view holds now, so it must run after setText, as
        // CommentAdapter2.bindComment does.
        textView.setText(getSmiledText(context, textView.getText()));
    }

    /**
     * 在内容后接上 @ 的人（用给定颜色），并把表情文字换成图片
     */
    public static void transSmilsAndaite(Context context, TextView textView, String aiteText, int color) {
        // The builder is a copy of the current text, so the mention is appended after the content
        // and the view changes only at setText.
        SpannableStringBuilder builder = new SpannableStringBuilder(textView.getText());
        // Example: content "hi" gives start = 2; appending "@xy" colors the range 2 to 5. An empty
        // or null aiteText adds nothing and no color.
        int start = builder.length();
        if (aiteText != null && aiteText.length() > 0) {
            builder.append(aiteText);
            builder.setSpan(new ForegroundColorSpan(color), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // Tokens are replaced across the whole builder, including any inside the appended mention.
        addSmiles(context, builder);
        textView.setText(builder);
    }
}
