/*
 * Builds a new SpannableString from the given text on each call. It either colors or resizes one
 * character range, or formats a reply line whose name part gets its own color.
 */
package cn.evmerix.feiyu.utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

/**
 * 富文本工具
 */
public class SpannableUtil {

    /**
     * [start, end) 的文字使用 color 颜色
     */
    public static SpannableString setSpannableStyle(String text, int color, int start, int end) {
        SpannableString span = new SpannableString(text);
        // Requires 0 <= start <= end <= text.length(), otherwise setSpan throws.
        span.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    /**
     * [start, end) 的文字使用 size 像素大小
     */
    public static SpannableString setSpannableSize(String text, int size, int start, int end) {
        SpannableString span = new SpannableString(text);
        span.setSpan(new AbsoluteSizeSpan(size), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    /**
     * 回复评论：“回复 name：content”，名字用 nameColor，其余用 contentColor
     */
    public static SpannableString setCustomCommentSpannableStyle(String name, int nameColor, int contentColor, String content) {
        String replyName = name == null ? "" : name;
        String text = "回复 " + replyName + "：" + (content == null ? "" : content);
        // Example: name "abc" gives "回复 abc：..." with nameStart 3 and nameEnd 6. Ranges [0,3) and
        // [6,end) get contentColor, and [3,6) gets nameColor. A null name or content is treated as
        // empty, so a null name leaves an empty name span.
        int nameStart = "回复 ".length();
        int nameEnd = nameStart + replyName.length();
        SpannableString span = new SpannableString(text);
        span.setSpan(new ForegroundColorSpan(contentColor), 0, nameStart, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new ForegroundColorSpan(nameColor), nameStart, nameEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new ForegroundColorSpan(contentColor), nameEnd, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }
}
