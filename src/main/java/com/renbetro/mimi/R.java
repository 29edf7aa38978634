package com.renbetro.mimi;

public final class R {
    private R() {
    }

    public static final class color {
        private color() {
        }

        public static int _gen147 = 2131034112;
        public static int _gen153 = 2131034113;
        public static int _gen334 = 2131034114;
        public static int primary = 2131034877;
    }

    public static final class dimen {
        private dimen() {
        }

        public static int _gen335 = 2131099648;
    }

    public static final class drawable {
        private drawable() {
        }

        public static int app_icon = 2131165303;
        public static int settings = 2131165435;
    }

    public static final class id {
        private id() {
        }

        public static int _gen128 = 2131230742;
        public static int _gen134 = 2131230743;
        public static int _gen321 = 2131230744;
        public static int _gen328 = 2131230745;
        public static int _gen342 = 2131230746;
        public static int _gen84 = 2131230747;
        public static int container = 2131230850;
        public static int contentHolder = 2131230852;
        public static int settings = 2131231102;
    }

    public static final class layout {
        private layout() {
        }

        public static int _gen128 = 2131427328;
        public static int _gen342 = 2131427329;
        public static int _gen_activity_activity1 = 2131427330;
        public static int _gen_activity_main = 2131427331;
    }

    public static final class menu {
        private menu() {
        }

        public static int _gen91 = 2131558400;
    }

    public static final class string {
        private string() {
        }

        public static int _appName_ = 2131755008;
        public static int _gen138 = 2131755009;
        public static int _gen333 = 2131755010;
        public static int _gen53 = 2131755011;
    }

    public static final class style {
        private style() {
        }

        public static int DebugStartTheme = 2131820841;
        public static int _gen28 = 2131821681;
        public static int _gen84_theme = 2131821682;
    }

    public static final class xml {
        private xml() {
        }

        public static int appwidget_appwidget1 = 2131951616;
    }
}
