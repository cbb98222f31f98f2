package com.talrevan;

/**
 * All dimension IDs use type byte 0x07. Indices run from 0x00 (registerform_marginleft) to 0x0c
 * (settingform_title_textsize), which makes 13 entries.
 */
public final class R$dimen {
    /**
     * The listing is alphabetical, so the index order differs. button_textsize is 0x08 but
     * deviceinfo_tv_margintop is 0x04.
     */
    public static final int button_textsize=0x7f070008;
    public static final int deviceinfo_textsize=0x7f070007;
    public static final int deviceinfo_tv_margintop=0x7f070004;
    public static final int listitem_paddingbottom=0x7f070009;
    public static final int listitem_paddingleft=0x7f07000a;
    public static final int listitem_paddingright=0x7f07000b;
    public static final int regdevice_tv_margintop=0x7f070003;
    public static final int reginfo_textsize=0x7f070006;
    public static final int reginfo_tv_margintop=0x7f070002;
    public static final int registerform_marginleft=0x7f070000;
    public static final int rl_margintop=0x7f070005;
    public static final int settingform_title_textsize=0x7f07000c;
    public static final int textview_marginleft=0x7f070001;
}
