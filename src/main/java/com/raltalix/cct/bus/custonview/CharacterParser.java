package com.raltalix.cct.bus.custonview;

import android.icu.text.Transliterator;

/**
 * Turns Chinese text into its pinyin spelling (lower case, no spaces), e.g. "贵阳" gives
 * "guiyang"; used to sort and filter the city list.
 */
public class CharacterParser {

    private static CharacterParser instance;

    private final Transliterator transliterator;

    private CharacterParser() {
        transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII; Lower");
    }

    public static synchronized CharacterParser getInstance() {
        if (instance == null) {
            instance = new CharacterParser();
        }
        return instance;
    }

    /**
     * The spelling of the text; characters without one stay as they are. Null gives "".
     */
    public String getSelling(String chs) {
        if (chs == null) {
            return "";
        }
        return transliterator.transliterate(chs).replace(" ", "");
    }
}
