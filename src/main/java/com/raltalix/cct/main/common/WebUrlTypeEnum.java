/*
 * Gives each URL type a numeric index and a display label, with a lookup by index and a lookup by
 * label.
 */
package com.raltalix.cct.main.common;

public class WebUrlTypeEnum {


    public enum webUrl {
        SHIPPING(21, "我要寄件"),
        CHECKING(22, "我要查件"),
        NEARBY_SERVICE_STATION(23, "附近服务站"),
        MY_SHIPPING(24, "我的寄件"),
        CHARTER_LOGISTICS_PLACE_AN_ORDER(25, "包车物流"),
        CHARTER_LOGISTICS_ORDER(26, "包车物流");

        private webUrl(int index, String value) {
            this.index = index;
            this.value = value;
        }

        /**
         * Scans values() in declaration order and returns the first constant whose index matches,
         * or null if none does; for example 23 gives NEARBY_SERVICE_STATION and 20 gives null.
         * This is an instance method, so a constant is needed to call it.
         */
        public webUrl getWebUrlEnum(int index) {
            for (webUrl module : WebUrlTypeEnum.webUrl.values()) {
                if (module.getIndex() == index) {
                    return module;
                }
            }

            return null;
        }

        /**
         * Compares labels with equals. Both charter constants carry the same label, so while
         * labels are unchanged that label returns CHARTER_LOGISTICS_PLACE_AN_ORDER, which is
         * declared first.
         */
        public webUrl getWebUrlEnum(String value) {
            for (webUrl module : WebUrlTypeEnum.webUrl.values()) {
                if (module.getValue().equals(value)) {
                    return module;
                }
            }

            return null;
        }

        private int index;
        private String value;

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
