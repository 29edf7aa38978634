package androidx.cardview;

public final class R {
    private R() {
    }

    public static final class attr {
        private attr() {
        }

        public static int cardBackgroundColor = 2130903188;
        public static int cardCornerRadius = 2130903189;
        public static int cardElevation = 2130903190;
        public static int cardMaxElevation = 2130903192;
        public static int cardPreventCornerOverlap = 2130903193;
        public static int cardUseCompatPadding = 2130903194;
        public static int cardViewStyle = 2130903195;
        public static int contentPadding = 2130903338;
        public static int contentPaddingBottom = 2130903339;
        public static int contentPaddingLeft = 2130903341;
        public static int contentPaddingRight = 2130903342;
        public static int contentPaddingTop = 2130903344;
    }

    public static final class color {
        private color() {
        }

        public static int cardview_dark_background = 2131034158;
        public static int cardview_light_background = 2131034159;
        public static int cardview_shadow_end_color = 2131034160;
        public static int cardview_shadow_start_color = 2131034161;
    }

    public static final class dimen {
        private dimen() {
        }

        public static int cardview_compat_inset_shadow = 2131099731;
        public static int cardview_default_elevation = 2131099732;
        public static int cardview_default_radius = 2131099733;
    }

    public static final class style {
        private style() {
        }

        public static int Base_CardView = 2131820560;
        public static int CardView = 2131820838;
        public static int CardView_Dark = 2131820839;
        public static int CardView_Light = 2131820840;
    }

    public static final class styleable {
        private styleable() {
        }

        public static int CardView_android_minHeight = 1;
        public static int CardView_android_minWidth = 0;
        public static int CardView_cardBackgroundColor = 2;
        public static int CardView_cardCornerRadius = 3;
        public static int CardView_cardElevation = 4;
        public static int CardView_cardMaxElevation = 5;
        public static int CardView_cardPreventCornerOverlap = 6;
        public static int CardView_cardUseCompatPadding = 7;
        public static int CardView_contentPadding = 8;
        public static int CardView_contentPaddingBottom = 9;
        public static int CardView_contentPaddingLeft = 10;
        public static int CardView_contentPaddingRight = 11;
        public static int CardView_contentPaddingTop = 12;
        public static int[] CardView = new int[]{16843071, 16843072, 2130903188, 2130903189, 2130903190, 2130903192, 2130903193, 2130903194, 2130903338, 2130903339, 2130903341, 2130903342, 2130903344};
    }
}
