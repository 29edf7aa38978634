package androidx.coordinatorlayout;

public final class R {
    private R() {
    }

    public static final class attr {
        private attr() {
        }

        public static int coordinatorLayoutStyle = 2130903348;
        public static int keylines = 2130903623;
        public static int layout_anchor = 2130903635;
        public static int layout_anchorGravity = 2130903636;
        public static int layout_behavior = 2130903637;
        public static int layout_dodgeInsetEdges = 2130903682;
        public static int layout_insetEdge = 2130903691;
        public static int layout_keyline = 2130903692;
        public static int statusBarBackground = 2130903993;
    }

    public static final class id {
        private id() {
        }

        public static int bottom = 2131230828;
        public static int end = 2131230896;
        public static int left = 2131230951;
        public static int none = 2131231028;
        public static int right = 2131231073;
        public static int start = 2131231126;
        public static int top = 2131231172;
    }

    public static final class style {
        private style() {
        }

        public static int Widget_Support_CoordinatorLayout = 2131821680;
    }

    public static final class styleable {
        private styleable() {
        }

        public static int CoordinatorLayout_Layout_android_layout_gravity = 0;
        public static int CoordinatorLayout_Layout_layout_anchor = 1;
        public static int CoordinatorLayout_Layout_layout_anchorGravity = 2;
        public static int CoordinatorLayout_Layout_layout_behavior = 3;
        public static int CoordinatorLayout_Layout_layout_dodgeInsetEdges = 4;
        public static int CoordinatorLayout_Layout_layout_insetEdge = 5;
        public static int CoordinatorLayout_Layout_layout_keyline = 6;
        public static int CoordinatorLayout_keylines = 0;
        public static int CoordinatorLayout_statusBarBackground = 1;
        public static int[] CoordinatorLayout = new int[]{2130903623, 2130903993};
        public static int[] CoordinatorLayout_Layout = new int[]{16842931, 2130903635, 2130903636, 2130903637, 2130903682, 2130903691, 2130903692};
    }
}
