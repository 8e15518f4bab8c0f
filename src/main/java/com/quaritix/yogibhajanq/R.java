package com.quaritix.yogibhajanq;

public final class R {
    public static final class array {
        public static final int drawer_items=0x7f060000;
    }
    public static final class attr {
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f040000;
        public static final int activity_vertical_margin=0x7f040001;
    }
    public static final class drawable {
        public static final int background=0x7f020000;
        public static final int header_2=0x7f020001;
        public static final int holo_share=0x7f020002;
        public static final int holo_star=0x7f020003;
        public static final int holo_star_filled=0x7f020004;
        public static final int ic_launcher=0x7f020005;
    }
    public static final class id {
        public static final int action_bookmark=0x7f090009;
        public static final int action_bookmarks=0x7f09000b;
        public static final int action_share=0x7f09000a;
        public static final int bookmarkLayout=0x7f090006;
        public static final int content_frame=0x7f090004;
        public static final int drawer_layout=0x7f090003;
        public static final int imgHeader=0x7f090000;
        public static final int left_drawer=0x7f090005;
        public static final int pager=0x7f090001;
        public static final int title=0x7f090007;
        public static final int txtListItem=0x7f090008;
        public static final int txtQuote=0x7f090002;
    }
    public static final class layout {
        public static final int activity_main=0x7f030000;
        public static final int activity_singlequote=0x7f030001;
        public static final int drawer_layout=0x7f030002;
        public static final int drawer_list_item=0x7f030003;
        public static final int fragment_bookmarks=0x7f030004;
        public static final int fragment_quote=0x7f030005;
        public static final int titleview=0x7f030006;
        public static final int view_bookmark_listitem=0x7f030007;
    }
    public static final class menu {
        public static final int main=0x7f080000;
        public static final int single=0x7f080001;
    }
    public static final class string {
        public static final int action_bookmark=0x7f050002;
        public static final int action_bookmarks=0x7f050003;
        public static final int action_settings=0x7f050001;
        public static final int action_share=0x7f050004;
        public static final int app_name=0x7f050000;
        public static final int hello_world=0x7f050005;
        public static final int share_title=0x7f050006;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f070000;
        public static final int AppTheme=0x7f070001;
    }
}
