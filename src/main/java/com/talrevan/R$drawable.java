package com.talrevan;

/**
 * Drawable IDs use type byte 0x02, and here the indices follow name order with no gaps: back is
 * 0x00 and white_dot is 0x3d, which is 61, giving 62 entries.
 */
public final class R$drawable {
    public static final int back=0x7f020000;
    public static final int bg=0x7f020001;
    public static final int button_bg=0x7f020002;
    public static final int button_style=0x7f020003;
    public static final int dark_dot=0x7f020004;
    public static final int dot=0x7f020005;
    public static final int edittext_bg=0x7f020006;
    public static final int error=0x7f020007;
    public static final int gd_action_bar_edit=0x7f020008;
    public static final int gd_action_bar_group=0x7f020009;
    public static final int gd_action_bar_home=0x7f02000a;
    public static final int gd_action_bar_refresh=0x7f02000b;
    public static final int grid_corner=0x7f02000c;
    /**
     * horizontal1 to horizontal4 run 0x0d to 0x10 in sequence, so each ID is the one before it
     * plus 1.
     */
    public static final int horizontal1=0x7f02000d;
    public static final int horizontal2=0x7f02000e;
    public static final int horizontal3=0x7f02000f;
    public static final int horizontal4=0x7f020010;
    public static final int ic_launcher=0x7f020011;
    public static final int icon=0x7f020012;
    /**
     * initdot1 to initdot3 are consecutive at 0x13 to 0x15, and initdotshadow follows at 0x16.
     */
    public static final int initdot1=0x7f020013;
    public static final int initdot2=0x7f020014;
    public static final int initdot3=0x7f020015;
    public static final int initdotshadow=0x7f020016;
    public static final int logo=0x7f020017;
    public static final int media_load=0x7f020018;
    public static final int menu=0x7f020019;
    public static final int menu_image_list1=0x7f02001a;
    public static final int numeric_edittext_bg=0x7f02001b;
    public static final int okbut=0x7f02001c;
    public static final int page_indicator_bg=0x7f02001d;
    public static final int page_indicator_focused=0x7f02001e;
    public static final int page_indicator_unfocused=0x7f02001f;
    public static final int qq_login_style=0x7f020020;
    public static final int qq_normal=0x7f020021;
    public static final int qq_press=0x7f020022;
    public static final int registerform_bdcolor=0x7f020023;
    public static final int select_login_button=0x7f020024;
    public static final int settingbut=0x7f020025;
    public static final int settingform_bdcolor=0x7f020026;
    public static final int sina_login_style=0x7f020027;
    public static final int sina_weibo_normal=0x7f020028;
    public static final int sina_weibo_press=0x7f020029;
    /**
     * w01 to w08 run 0x2a to 0x31 in sequence, so each ID is the one before it plus 1.
     */
    public static final int w01=0x7f02002a;
    public static final int w02=0x7f02002b;
    public static final int w03=0x7f02002c;
    public static final int w04=0x7f02002d;
    public static final int w05=0x7f02002e;
    public static final int w06=0x7f02002f;
    public static final int w07=0x7f020030;
    public static final int w08=0x7f020031;
    public static final int welcombutton=0x7f020032;
    /**
     * A drawable named wenhao also exists in R$id. The two constants differ, 0x7f020033 here and
     * 0x7f0c0038 there, because the type byte differs.
     */
    public static final int wenhao=0x7f020033;
    public static final int whatnewbtn_bg=0x7f020034;
    public static final int whatnewpage_indicator_bg=0x7f020035;
    public static final int whatsnew_bg=0x7f020036;
    public static final int whatsnew_btn_nor=0x7f020037;
    public static final int whatsnew_btn_pressed=0x7f020038;
    public static final int whatsnew_left=0x7f020039;
    public static final int whatsnew_left_m=0x7f02003a;
    public static final int whatsnew_right=0x7f02003b;
    public static final int whatsnew_right_m=0x7f02003c;
    public static final int white_dot=0x7f02003d;
}
