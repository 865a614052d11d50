package com.smile.screenadapter;

public final class R {

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131165189;
        public static final int activity_vertical_margin = 2131165190;
    }

    public static final class drawable {
        public static final int ic_launcher = 2130837547;
        public static final int star_normal = 2130837716;
        public static final int star_selected = 2130837717;
    }

    public static final class id {
        public static final int action_settings = 2131100441;
        public static final int star_1 = 2131100434;
        public static final int star_2 = 2131100435;
        public static final int star_3 = 2131100436;
        public static final int star_4 = 2131100437;
        public static final int star_5 = 2131100438;
    }

    public static final class layout {
        public static final int activity_screen_adapter = 2130903045;
        public static final int view_star_comment = 2130903184;
    }

    public static final class menu {
        public static final int screen_adapter = 2131427329;
    }

    public static final class string {
        public static final int action_settings = 2131230734;
        public static final int app_name = 2131230733;
        public static final int hello_world = 2131230735;
    }

    public static final class style {
        public static final int AppBaseTheme = 2131296258;
        public static final int AppTheme = 2131296259;
    }
}
