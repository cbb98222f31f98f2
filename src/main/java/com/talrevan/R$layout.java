package com.talrevan;

/**
 * Layout IDs use type byte 0x03. Indices run 0x00 (about) to 0x0b (show), which makes 12 entries.
 */
public final class R$layout {
    public static final int about=0x7f030000;
    public static final int aboutdialog=0x7f030001;
    public static final int loadingform=0x7f030002;
    public static final int login=0x7f030003;
    public static final int menu_item=0x7f030004;
    public static final int r_menu=0x7f030005;
    public static final int regcloudform=0x7f030006;
    public static final int registerform=0x7f030007;
    public static final int setting_configitem_style=0x7f030008;
    public static final int setting_operationitem_style=0x7f030009;
    public static final int settingform=0x7f03000a;
    public static final int show=0x7f03000b;
}
