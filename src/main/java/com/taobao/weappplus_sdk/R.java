package com.taobao.weappplus_sdk;

public final class R {
    public static final class anim {
        public static final int hide_input=0x7f050032;
        public static final int show_input=0x7f05004b;
    }
    public static final class color {
        public static final int bm_weex_sdk_input_ensure_nomal=0x7f0f0033;
        public static final int bm_weex_sdk_input_ensure_press=0x7f0f0034;
    }
    public static final class drawable {
        public static final int bg_keyboardview=0x7f02007f;
        public static final int bg_keyboardview_yes=0x7f020080;
        public static final int error=0x7f020137;
        public static final int icon_delete_32dp=0x7f020190;
        public static final int icon_enter_32dp=0x7f020191;
        public static final int icon_hide_keyboard=0x7f020192;
        public static final int img_keyboard_normal=0x7f0201bd;
        public static final int img_keyboard_pressed=0x7f0201be;
        public static final int loadding0001=0x7f0201fd;
        public static final int loadding0002=0x7f0201fe;
        public static final int loadding0003=0x7f0201ff;
        public static final int loadding0004=0x7f020200;
        public static final int loadding0005=0x7f020201;
        public static final int loadding0006=0x7f020202;
        public static final int loadding0007=0x7f020203;
        public static final int loadding0008=0x7f020204;
        public static final int loadding0009=0x7f020205;
        public static final int loadding0010=0x7f020206;
        public static final int loadding0011=0x7f020207;
        public static final int loadding0012=0x7f020208;
        public static final int loadding0013=0x7f020209;
        public static final int loadding0014=0x7f02020a;
        public static final int loadding0015=0x7f02020b;
        public static final int loadding0016=0x7f02020c;
        public static final int loadding0017=0x7f02020d;
        public static final int loadding0018=0x7f02020e;
        public static final int loadding0019=0x7f02020f;
        public static final int loadding0020=0x7f020210;
        public static final int loadding0021=0x7f020211;
        public static final int loadding0022=0x7f020212;
        public static final int loadding0023=0x7f020213;
        public static final int loadding0024=0x7f020214;
        public static final int loadding0025=0x7f020215;
        public static final int loadding0026=0x7f020216;
        public static final int loadding0027=0x7f020217;
        public static final int loadding0028=0x7f020218;
        public static final int sdk_bmloading=0x7f0202c5;
        public static final int weexerror=0x7f020373;
    }
    public static final class id {
        public static final int iv_loading=0x7f110930;
    }
    public static final class layout {
        public static final int sdk_layout_bmloading=0x7f0401a4;
    }
    public static final class xml {
        public static final int idcard_keyboard=0x7f080003;
    }
}
