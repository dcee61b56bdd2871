package com.dalbezo.september;

public final class R {

    private R() {
    }

    public static final class id {

        private id() {
        }

        public final static int root = 0x7f0a0118;
        public final static int bottomReturn = 0x7f0a0091;
        public final static int content = 0x7f0a00b0;

        public final static int textView = 0x7f0a0150;
        public final static int webView = 0x7f0a0165;
    }

    public static final class layout {

        private layout() {}

        public final static int activity_web = 0x7f0d001c;
    }
}
