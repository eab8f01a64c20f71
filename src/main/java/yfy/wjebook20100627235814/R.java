package yfy.wjebook20100627235814;

public final class R {
    public static final class attr {
        public static final int backgroundColor=0x7f010000;
        public static final int refreshInterval=0x7f010003;
        public static final int testing=0x7f010002;
        public static final int textColor=0x7f010001;
    }
    public static final class drawable {
        public static final int home=0x7f020000;
        public static final int icon=0x7f020001;
        public static final int left=0x7f020002;
        public static final int right=0x7f020003;
    }
    public static final class id {
        public static final int TextView01=0x7f070011;
        public static final int about=0x7f07001c;
        public static final int author=0x7f07000b;
        public static final int book_title=0x7f07000c;
        public static final int bookindex=0x7f07001f;
        public static final int booklist=0x7f07000e;
        public static final int bookmark=0x7f070019;
        public static final int bookmark_title=0x7f070001;
        public static final int bookmark_title_title=0x7f070000;
        public static final int cancel_btn_id=0x7f070018;
        public static final int chapter_title=0x7f07000d;
        public static final int content=0x7f070005;
        public static final int delete=0x7f07001e;
        public static final int exit=0x7f07001d;
        public static final int face=0x7f07000f;
        public static final int gotoindex=0x7f070022;
        public static final int help=0x7f07001b;
        public static final int icon=0x7f07000a;
        public static final int index=0x7f070007;
        public static final int jump=0x7f070020;
        public static final int layout=0x7f070002;
        public static final int list=0x7f070003;
        public static final int next=0x7f070008;
        public static final int nowfontsize=0x7f070015;
        public static final int ok_btn_id=0x7f070017;
        public static final int pre=0x7f070006;
        public static final int preview=0x7f070012;
        public static final int scroll=0x7f070004;
        public static final int setbackgroundcolor=0x7f070013;
        public static final int setfontcolor=0x7f070014;
        public static final int setfontsize=0x7f070016;
        public static final int setting=0x7f07001a;
        public static final int summary=0x7f070010;
        public static final int title=0x7f070009;
        public static final int top=0x7f070021;
    }
    public static final class layout {
        public static final int alert_dialog_goto_entry=0x7f030000;
        public static final int alert_dialog_selectcolor=0x7f030001;
        public static final int alert_dialog_userbookmark_entry=0x7f030002;
        public static final int bookmark=0x7f030003;
        public static final int chapter=0x7f030004;
        public static final int index=0x7f030005;
        public static final int list_item_icon_text=0x7f030006;
        public static final int main=0x7f030007;
        public static final int multi_item_text=0x7f030008;
        public static final int multibook=0x7f030009;
        public static final int onebook=0x7f03000a;
        public static final int row=0x7f03000b;
        public static final int setting=0x7f03000c;
    }
    public static final class menu {
        public static final int bookindex=0x7f060000;
        public static final int bookmark=0x7f060001;
        public static final int chapter=0x7f060002;
        public static final int index=0x7f060003;
    }
    public static final class raw {
        public static final int ebook=0x7f040000;
    }
    public static final class string {
        public static final int about_line_txt=0x7f050011;
        public static final int about_txt=0x7f05000e;
        public static final int add_bookmark_txt=0x7f050015;
        public static final int add_fail_txt=0x7f05002f;
        public static final int add_success_txt=0x7f05002e;
        public static final int already_last_txt=0x7f05000b;
        public static final int app_name=0x7f050000;
        public static final int book_list_author_txt=0x7f050027;
        public static final int book_list_title_txt=0x7f050026;
        public static final int bookmark_title_txt=0x7f050017;
        public static final int cancel_txt=0x7f050002;
        public static final int chapter_txt=0x7f050029;
        public static final int delete_bookmark_txt=0x7f05001b;
        public static final int delete_fail_txt=0x7f05001e;
        public static final int delete_success_txt=0x7f05001d;
        public static final int delete_txt=0x7f05001c;
        public static final int detail_txt=0x7f05000d;
        public static final int errorinput_txt=0x7f05002c;
        public static final int exit_info_txt=0x7f050013;
        public static final int exit_txt=0x7f05000f;
        public static final int first_page_txt=0x7f050008;
        public static final int from_txt=0x7f05002d;
        public static final int goto_txt=0x7f050016;
        public static final int help_line_txt=0x7f050012;
        public static final int help_txt=0x7f050010;
        public static final int if_exit_txt=0x7f05001f;
        public static final int index_txt=0x7f050014;
        public static final int indexpage_txt=0x7f05002b;
        public static final int load_fail_txt=0x7f050006;
        public static final int loaded_txt=0x7f050005;
        public static final int loading_txt=0x7f050004;
        public static final int menu_book_txt=0x7f050018;
        public static final int menu_exit_txt=0x7f050019;
        public static final int menu_next_txt=0x7f05001a;
        public static final int nextpage_txt=0x7f05000a;
        public static final int nopage_txt=0x7f05002a;
        public static final int now_page_txt=0x7f050007;
        public static final int nowfontsize_txt=0x7f050025;
        public static final int ok_txt=0x7f05000c;
        public static final int prepage_txt=0x7f050009;
        public static final int read_txt=0x7f050001;
        public static final int selectcolor_txt=0x7f050024;
        public static final int setbackgroundcolor_txt=0x7f050020;
        public static final int setfontcolor_txt=0x7f050021;
        public static final int setfontsize_txt=0x7f050022;
        public static final int setting_txt=0x7f050023;
        public static final int summary_txt=0x7f050003;
        public static final int title_txt=0x7f050028;
    }
    public static final class styleable {
        public static final int[] com_wooboo_adlib_android_WoobooAdView = {
            0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003
        };
        public static final int com_wooboo_adlib_android_WoobooAdView_backgroundColor = 0;
        public static final int com_wooboo_adlib_android_WoobooAdView_refreshInterval = 3;
        public static final int com_wooboo_adlib_android_WoobooAdView_testing = 2;
        public static final int com_wooboo_adlib_android_WoobooAdView_textColor = 1;
    }
}
