package com.raltalix.cct.bus.utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;

public class ZXTextUtils {

    /**
     * <br>功能简述: 改变某一部分的TextView颜色
     *
     * @param @param  text
     * @param @param  color
     * @param @return
     * @return SpannableString
     */
    public static SpannableString setKeywordsStyle(String text, int color) {
        // Unlike the overloads taking a style, this one has no null check. Every overload spans
        // the whole string, not part of it.
        SpannableString style = new SpannableString(text);// 定义需要添加格式的字符串
        // EXCLUSIVE_EXCLUSIVE: text inserted at either end does not take the colour.
        style.setSpan(new ForegroundColorSpan(color), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); // 设置文字颜色

        return style;
    }

    /**
     * <br>功能简述: 改变某一部分的TextView的大小
     *
     * @param text
     * @param proportion
     * @return
     */
    public static SpannableString setKeywordsStyle(String text, float proportion) {
        SpannableString style = new SpannableString(text);// 定义需要添加格式的字符串
        // proportion multiplies the current text size, so 1.5f gives 150%.
        style.setSpan(new RelativeSizeSpan(proportion), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); // 设置文字相对大小
        return style;
    }

    /**
     * <br>功能简述: 改变某一部分的TextView颜色
     *
     * @param @param  text
     * @param @param  color
     * @param @return
     * @return SpannableString
     */
    public static SpannableString setKeywordsStyle(String text, int color, int style) {
        // Null text yields an empty SpannableString instead of throwing. style is a Typeface style
        // constant such as Typeface.BOLD.
        if (text == null) {
            return new SpannableString("");
        } else {
            SpannableString style2 = new SpannableString(text);// 定义需要添加格式的字符串
            style2.setSpan(new ForegroundColorSpan(color), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); // 设置文字颜色
            style2.setSpan(new StyleSpan(style), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return style2;
        }
    }

    /**
     * <br>功能简述: 改变某一部分的TextView颜色
     *
     * @param @param  text
     * @param @param  color
     * @param @return
     * @return SpannableString
     */
    public static SpannableString setKeywordsStyle(String text, int color, int style, float size) {
        if (text == null) {
            return new SpannableString("");
        } else {
            SpannableString style2 = new SpannableString(text);// 定义需要添加格式的字符串
            style2.setSpan(new ForegroundColorSpan(color), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); // 设置文字颜色
            style2.setSpan(new StyleSpan(style), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // INCLUSIVE_EXCLUSIVE: text inserted at the start takes the size, while colour and
            // style stay exclusive at both ends.
            style2.setSpan(new RelativeSizeSpan(size), 0, text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            return style2;
        }
    }
}
