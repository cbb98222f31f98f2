package com.talrevan;

/**
 * String IDs use type byte 0x08. Indices run 0x00 (app_name) to 0x3f (authorized_app_ver), which
 * makes 64 entries.
 */
public final class R$string {
    public static final int about=0x7f080004;
    public static final int aboutdlg_title=0x7f080016;
    public static final int app_exitinfo=0x7f080011;
    public static final int app_exitinfo_no=0x7f080013;
    public static final int app_exitinfo_yes=0x7f080012;
    /**
     * app_name holds index 0, while the alphabetically earlier about holds 0x04.
     */
    public static final int app_name=0x7f080000;
    /**
     * The authorized_ strings are the last block, 0x3a to 0x3f, in the order title,
     * cloud_username, server_ip, device_name, device_id, app_ver.
     */
    public static final int authorized_app_ver=0x7f08003f;
    public static final int authorized_cloud_username=0x7f08003b;
    public static final int authorized_device_id=0x7f08003e;
    public static final int authorized_device_name=0x7f08003d;
    public static final int authorized_server_ip=0x7f08003c;
    public static final int authorized_title=0x7f08003a;
    public static final int copyright=0x7f080018;
    public static final int exit=0x7f080005;
    public static final int ieplay_projectdownload_begin=0x7f080014;
    public static final int ieplay_projectdownload_completed=0x7f080015;
    public static final int license_agreement=0x7f080017;
    /**
     * A string named login_btn_login also exists in R$id. The two differ only in the type byte,
     * 0x08 here and 0x0c there.
     */
    public static final int login_btn_login=0x7f080034;
    public static final int login_btn_register=0x7f080035;
    public static final int login_error_input=0x7f080036;
    public static final int login_img_msg=0x7f080037;
    public static final int login_page=0x7f08002d;
    public static final int login_qq_login=0x7f080038;
    public static final int login_sina_login=0x7f080039;
    public static final int login_top_left_account=0x7f08002f;
    public static final int login_top_left_btn=0x7f08002e;
    public static final int login_top_left_passwd=0x7f080030;
    public static final int login_top_right_account=0x7f080032;
    public static final int login_top_right_btn=0x7f080031;
    public static final int login_top_right_passwd=0x7f080033;
    public static final int play=0x7f080001;
    public static final int register=0x7f080002;
    public static final int reg_errorMessage=0x7f080010;
    /**
     * reg_netstatus, 0x0e, comes after its variants: reg_netstatus_connected is 0x0c and
     * reg_netstatus_abnormal is 0x0d.
     */
    public static final int reg_netstatus=0x7f08000e;
    public static final int reg_netstatus_abnormal=0x7f08000d;
    public static final int reg_netstatus_connected=0x7f08000c;
    public static final int reg_pwd=0x7f080008;
    public static final int reg_refresh=0x7f08000b;
    public static final int reg_serId=0x7f080009;
    public static final int reg_url=0x7f080006;
    public static final int reg_user=0x7f080007;
    public static final int reg_ver=0x7f08000a;
    public static final int reg_warMessage=0x7f08000f;
    public static final int rometeam=0x7f080019;
    public static final int setting=0x7f080003;
    public static final int setting_baseconfig=0x7f080029;
    public static final int setting_baseconfig_UDPreg=0x7f08002c;
    public static final int setting_baseconfig_startholder=0x7f08002b;
    public static final int setting_baseconfig_systemOpenApp=0x7f08002a;
    public static final int setting_hardware=0x7f080021;
    public static final int setting_import_project=0x7f080025;
    public static final int setting_import_project_clearProject=0x7f080027;
    public static final int setting_import_project_tcardFirst=0x7f080026;
    public static final int setting_msg=0x7f080023;
    public static final int setting_msg_open=0x7f080024;
    public static final int setting_plug=0x7f080028;
    public static final int setting_screen=0x7f080020;
    public static final int setting_videohardware=0x7f080022;
    public static final int ver_alertdialog_title=0x7f08001c;
    public static final int ver_alertdialog_update_button=0x7f08001d;
    public static final int ver_found_newversion=0x7f08001a;
    public static final int ver_need_update=0x7f08001b;
    public static final int ver_progressdialog_cancel=0x7f08001f;
    public static final int ver_progressdialog_title=0x7f08001e;
}
