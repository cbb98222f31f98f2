package com.talrevan;

/**
 * View and menu-item IDs use type byte 0x0c. The indices run 0x00 (tv) to 0x4a (MenuItem_Exit),
 * which makes 75 entries.
 */
public final class R$id {
    /**
     * The five MenuItem_ IDs take the highest indices, 0x46 to 0x4a. Their order is Play, Reg,
     * Setting, About, Exit, not the order they are listed in.
     */
    public static final int MenuItem_About=0x7f0c0049;
    public static final int MenuItem_Exit=0x7f0c004a;
    public static final int MenuItem_Play=0x7f0c0046;
    public static final int MenuItem_Reg=0x7f0c0047;
    public static final int MenuItem_Setting=0x7f0c0048;
    public static final int aboutdlg_layout_root=0x7f0c0003;
    public static final int bottom_menu=0x7f0c000b;
    public static final int btnRefreshRegInfo=0x7f0c003a;
    public static final int btn_qqlogin=0x7f0c0025;
    public static final int btn_sinalogin=0x7f0c0026;
    public static final int cbRightChoice=0x7f0c003d;
    /**
     * dot1 to dot6 are consecutive, 0x0e to 0x13, so each ID is the one before it plus 1.
     */
    public static final int dot1=0x7f0c000e;
    public static final int dot2=0x7f0c000f;
    public static final int dot3=0x7f0c0010;
    public static final int dot4=0x7f0c0011;
    public static final int dot5=0x7f0c0012;
    public static final int dot6=0x7f0c0013;
    public static final int down_pb=0x7f0c0002;
    public static final int etUrlContent=0x7f0c0037;
    public static final int etUserContent=0x7f0c0039;
    public static final int imageback=0x7f0c0015;
    public static final int imageview=0x7f0c002c;
    public static final int imgbtnRefresh=0x7f0c0030;
    public static final int imgbtnReg=0x7f0c0031;
    public static final int imgbtnRegInfo=0x7f0c0017;
    public static final int iv_loading=0x7f0c0022;
    public static final int lineConnecting=0x7f0c003b;
    public static final int linearLayout01=0x7f0c001c;
    public static final int llerrorline=0x7f0c001a;
    public static final int loadlayout=0x7f0c000d;
    public static final int login_btn_login=0x7f0c0021;
    public static final int login_btn_select_left=0x7f0c0018;
    public static final int login_btn_select_right=0x7f0c0019;
    public static final int login_center=0x7f0c0034;
    public static final int login_edittxt_account=0x7f0c001d;
    public static final int login_edittxt_passwd=0x7f0c001e;
    public static final int login_edittxt_username=0x7f0c001f;
    public static final int login_root_layout=0x7f0c0033;
    /**
     * logo here is a view ID, 0x7f0c0035, separate from the drawable logo, 0x7f020017.
     */
    public static final int logo=0x7f0c0035;
    public static final int logoview=0x7f0c000a;
    public static final int lvConfig=0x7f0c0042;
    public static final int lvOperation=0x7f0c0041;
    public static final int mainRLayout=0x7f0c0043;
    public static final int mainlayout=0x7f0c0007;
    public static final int menuGridChange=0x7f0c002f;
    public static final int msg=0x7f0c0001;
    public static final int otherlogin=0x7f0c0024;
    public static final int otherlogin_title=0x7f0c0027;
    public static final int pb=0x7f0c0020;
    public static final int pointlayout=0x7f0c0045;
    public static final int rl_score=0x7f0c0016;
    public static final int scrollLayout=0x7f0c0044;
    public static final int serverline=0x7f0c0036;
    public static final int simplebtn=0x7f0c000c;
    /**
     * textView1, 0x2e, and textview, 0x2d, differ only by case and are different IDs.
     */
    public static final int textView1=0x7f0c002e;
    public static final int textview=0x7f0c002d;
    public static final int tv=0x7f0c0000;
    public static final int tvAbout_Copyright=0x7f0c0005;
    public static final int tvAbout_Dev=0x7f0c0006;
    public static final int tvAbout_Version=0x7f0c0004;
    public static final int tvBottomText=0x7f0c003f;
    public static final int tvIDContent=0x7f0c002a;
    public static final int tvLeftTitle=0x7f0c003c;
    public static final int tvTagTask=0x7f0c0040;
    public static final int tvTopTitle=0x7f0c003e;
    public static final int tvVersionContent=0x7f0c002b;
    public static final int tvWarMessage=0x7f0c001b;
    public static final int tv_btnName=0x7f0c0023;
    public static final int tv_qq_txt=0x7f0c0028;
    public static final int tv_showInfo=0x7f0c0014;
    public static final int tv_sina_txt=0x7f0c0029;
    public static final int videoview=0x7f0c0009;
    public static final int webView=0x7f0c0032;
    public static final int webView_Loading=0x7f0c0008;
    public static final int wenhao=0x7f0c0038;
}
