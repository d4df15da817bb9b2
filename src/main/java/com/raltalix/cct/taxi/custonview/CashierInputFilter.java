/*
 * Restricts an edit field to money amounts: digits with at most one decimal point, at most two
 * decimals, no digit after a lone leading zero, and a value no greater than 200. For each edit it
 * returns the text that replaces the changed dest range. Returning "" drops the typed text.
 * Returning the existing range keeps the field unchanged. Returning that range plus the source
 * accepts the input.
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
public class CashierInputFilter implements InputFilter {
    /**
     * Matches any run of digits and dots, so multi-character pasted text is checked as a whole.
     */
    Pattern mPattern = Pattern.compile("([0-9]|\\.)*");
    private static final String POINTER = ".";
    /**小数点后的数字的位数*/
    private static final int POINTER_LENGTH = 2;

    private static final String ZERO = "0";

    private static final double MAX_VALUE = 200;

    @Override
    public CharSequence filter(CharSequence source, int start, int end,
                               Spanned dest, int dstart, int dend) {
        String sourceText = source.toString();
        String destText = dest.toString();

        //验证删除等按键
        if (TextUtils.isEmpty(sourceText)) {
            // A deletion arrives as an empty source, and returning "" replaces the removed range
            // with nothing, so the delete goes through.
            return "";
        }

        //验证非数字或小数点的情况
        Matcher matcher = mPattern.matcher(source);
        if (destText.contains(POINTER)) {
            if (!matcher.matches()) {
                return "";
            } else {
                if (POINTER.equals(sourceText)) { //已经存在小数点的情况下，不能输入小数点
                    return "";
                } else {
                    //验证小数点精度，保证小数点后只能输入两位
                    int index = destText.indexOf(POINTER);
                    // Distance from the point to the edit position; for "1.23" with the cursor at
                    // the end, 4 - 1 = 3 > 2, so a third decimal is refused. Typing before the
                    // point gives 0 or less and passes.
                    int length = dend - index;
                    if (length > POINTER_LENGTH) {
                        return (dest.subSequence(dstart, dend));
                    }
                }
            }
        } else {
            if (!matcher.matches()) {
                return "";
            } else {
                // A point typed into an empty field is dropped, so an amount never starts with
                // ".".
                if (POINTER.equals(sourceText) && TextUtils.isEmpty(destText)) {
                    return "";
                }
                // With just "0" in the field, only "." may follow, so "05" cannot be formed but
                // "0." can.
                if (ZERO.equals(destText) && !POINTER.equals(sourceText)) {
                    return "";
                }
            }
        }

        //验证输入金额的大小
        double sumText = Double.parseDouble(destText + sourceText);
        if (sumText > MAX_VALUE) {
            return (dest.subSequence(dstart, dend));
        }
        return dest.subSequence(dstart, dend) + sourceText;
    }
}
