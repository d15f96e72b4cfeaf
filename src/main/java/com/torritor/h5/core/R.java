package com.torritor.h5.core;

public final class R {
    private R() {}
    public static final class color {
        public static final int black=0x7f050021;
        public static final int purple_200=0x7f05005f;
        public static final int purple_500=0x7f050060;
        public static final int purple_700=0x7f050061;
        public static final int teal_200=0x7f05007f;
        public static final int teal_700=0x7f050080;
        public static final int white=0x7f05008c;
        public static final int wx_web_style_default_transparency_color=0x7f050092;
        private color() {}
    }
    public static final class id {
        public static final int main_web_container=0x7f0800d0;
        private id() {}
    }
    public static final class layout {
        public static final int sy_h5_activity_main=0x7f0a005a;
        private layout() {}
    }
    public static final class style {
        public static final int h5_sdk_style=0x7f0e0161;
        private style() {}
    }
}
