/*
 * Turns route text into SpannableStrings with icons: a bracketed token equal to [步行] becomes a
 * walking icon, and each -> arrow becomes a transfer icon. One lazily created instance is shared
 * through getInstace. getExpressionStr2RouteLine compiles the bracket pattern and passes it to the
 * recursive dealExpression2RouteLine, which sets spans on the same SpannableString that is
 * returned.
 */
package com.raltalix.cct.bus.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spanned;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.Log;

import com.raltalix.cct.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FaceConversionUtil {
    /**
     * 单例调用
     */
    private static FaceConversionUtil mFaceConversionUtil;
    private FaceConversionUtil() {
    }

    public static FaceConversionUtil getInstace() {
        if (mFaceConversionUtil == null) {
            mFaceConversionUtil = new FaceConversionUtil();
        }
        return mFaceConversionUtil;
    }

    /**
     * 设置路线表情
     * @param context
     * @param str
     * @return
     */
    public SpannableString getExpressionStr2RouteLine(Context context,
                                                      String str) {
        SpannableString spannableString = new SpannableString(str);
        // 正则表达式比配字符串里是否含有表情，如： 我好[开心]啊
        String zhengze = "\\[[^\\]]+\\]";
        Pattern sinaPatten = Pattern.compile(zhengze, Pattern.CASE_INSENSITIVE);
        try {
            // A failure while setting spans is logged, and the string is returned with the spans
            // set up to that point.
            dealExpression2RouteLine(context, spannableString, sinaPatten, 0);
        } catch (Exception e) {
            Log.e("dealExpression", e.getMessage());
        }
        return spannableString;
    }

    /**
     * 将路线描述中的“->”替换为换乘图标
     * @param context
     * @param str
     * @return
     */
    public SpannableString getRouteDescribe(Context context, String str) {
        String textStr = str;
        // split drops trailing empty pieces, so A-> gives one piece and keeps its unpadded text;
        // the icon loop below still covers its arrow.
        String[] sptStr = str.split("->");
        if (sptStr.length > 1) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < sptStr.length; i++) {
                sb.append(sptStr[i]);
                if (i != sptStr.length - 1) {
                    // Pads each arrow with two spaces on each side: A->B->C becomes A  ->  B  ->
                    // C, and the loop below places icons on characters 3–5 and 10–12.
                    sb.append("  ->  ");
                }
            }
            textStr = sb.toString();
        }
        SpannableString spannableString = new SpannableString(textStr);
        // 图片保留原长宽
        Drawable drawable = context.getResources().getDrawable(R.drawable.transfer_info_icon);
        // One Drawable with its intrinsic bounds is shared by every ImageSpan created below.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        for (int index = 0; index < textStr.length(); index++) {
            if (textStr.charAt(index) == '-' && index + 1 < textStr.length() && textStr.charAt(index + 1) == '>') {
                ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
                spannableString.setSpan(span, index, index + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        return spannableString;
    }

    /**
     * 路线描述表情转换
     */
    private void dealExpression2RouteLine(Context context,
                                          SpannableString spannableString, Pattern patten, int start)
            throws Exception {
        // Each call matches from the start of the text again, so earlier matches are skipped by
        // their position rather than resumed.
        Matcher matcher = patten.matcher(spannableString);
        while (matcher.find()) {
            String key = matcher.group();
            // 跳过起始位置之前的匹配
            if (matcher.start() < start) {
                continue;
            }
            Log.e("zxbuslog", "====key===" + key);
            // Only [步行] gets an icon; other bracketed tokens stay as text and the search moves on.
            if (key.equals("[步行]")) {

                ImageSpan imageSpan = new ImageSpan(context,
                        R.drawable.routeline_walk_icon);
                int end = matcher.start() + key.length();
                spannableString.setSpan(imageSpan, matcher.start(), end,
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                if (end < spannableString.length()) {
                    // 如果整个字符串还未验证完，则继续。。
                    dealExpression2RouteLine(context, spannableString, patten, end);
                }
                // After a replacement, the recursive call has already covered the rest of the
                // text, so this level stops.
                break;
            }
        }
    }


}
