package com.raltalix.cct.base.utils;

import android.icu.text.Transliterator;

import java.util.Locale;

/**
 * Turns Chinese text into its pinyin, so names can be sorted and grouped by letter.
 */
public class ChineseTransferUtils {

    private static Transliterator transliterator;

    /**
     * Lower-case pinyin without tones or spaces; other characters are kept. "张三" gives
     * "zhangsan", "Tom" gives "tom".
     */
    public static synchronized String getPingYin(String text) {
        if (text == null) {
            return "";
        }
        if (transliterator == null) {
            transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");
        }
        return transliterator.transliterate(text).replace(" ", "").toLowerCase(Locale.ENGLISH);
    }
}
