/*
 * Applies the same amount rules as CashierInputFilter, but with a limit of 5000 and without the
 * leading-zero rule, so "0" followed by "5" is accepted as 5. Despite the name, a point and up to
 * two decimals are still allowed.
 */
package com.raltalix.cct.taxi.custonview;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 控制输入金额合理性
 */
public class CashierInputFilterInteger implements InputFilter {
    Pattern mPattern = Pattern.compile("([0-9]|\\.)*");
    private static final String POINTERS = ".";
    /**小数点后的数字的位数*/
    private static final int POINTER_LENGTHS = 2;

    private static final String ZERO_S = "0";

    private static final double MAX_VALUES = 5000;

    @Override
    public CharSequence filter(CharSequence source, int start, int end,
                               Spanned dest, int dstart, int dend) {
        String sourceText = source.toString();
        String destText = dest.toString();

        //验证删除等按键
        if (TextUtils.isEmpty(sourceText)) {
            // An empty source is a deletion; returning "" lets it remove the range.
            return "";
        }

        //验证非数字或小数点的情况
        Matcher matcher = mPattern.matcher(source);
        if (destText.contains(POINTERS)) {
            if (!matcher.matches()) {
                return "";
            } else {
                if (POINTERS.equals(sourceText)) { //已经存在小数点的情况下，不能输入小数点
                    return "";
                } else {
                    //验证小数点精度，保证小数点后只能输入两位
                    int index = destText.indexOf(POINTERS);
                    // For "12.34" with the cursor at the end, 5 - 2 = 3 > 2, so the keystroke is
                    // refused by returning the unchanged range.
                    int length = dend - index;
                    if (length > POINTER_LENGTHS) {
                        return (dest.subSequence(dstart, dend));
                    }
                }
            }
        } else {
            if (!matcher.matches()) {
                return "";
            }
            // Blocks a point as the first character of an empty field.
            if (POINTERS.equals(sourceText) && TextUtils.isEmpty(destText)) {
                return "";
            }
        }

        //验证输入金额的大小
        double sumText = Double.parseDouble(destText + sourceText);
        if (sumText > MAX_VALUES) {
            return (dest.subSequence(dstart, dend));
        }
        return dest.subSequence(dstart, dend) + sourceText;
    }
}
