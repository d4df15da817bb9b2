// Stand-in for rxtools' RxDataTool: the text check the project calls.
package com.vondear.rxtools;

public class RxDataTool {

    /**
     * True for null, for text that is empty or only spaces, and for the text "null".
     */
    public static boolean isNullString(String str) {
        if (str == null) {
            return true;
        }
        String trimmed = str.trim();
        return trimmed.isEmpty() || "null".equalsIgnoreCase(trimmed);
    }
}
