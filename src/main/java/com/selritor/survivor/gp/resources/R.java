package com.selritor.survivor.gp.resources;

public final class R {

    private R() {}

    public static final class id {

        private id() {}

        public static final int unitySurfaceView = 0x7f0a015c;
    }

    public static final class string {

        private string() {}

        public static final int app_name = 0x7f120052;

        public static final int game_view_content_description = 0x7f1200a1;
    }

    public static final class style {

        private style() {}

        public static final int BaseUnityTheme = 0x7f1300c3;

        public static final int UnityThemeSelector = 0x7f13014e;

        public static final int UnityThemeSelector_Translucent = 0x7f13014f;
    }
}
