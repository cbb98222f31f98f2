package com.talrevan;

/**
 * Each value is a 32-bit resource ID: the high byte is the package (0x7f for the app), the next
 * byte the type, and the low 16 bits the entry index within that type.
 */
public final class R$anim {
    public static final int dialog_enter=0x7f040000;
    public static final int dialog_exit=0x7f040001;
    public static final int refresh=0x7f040002;
    public static final int whatnewtranslate_left=0x7f040003;
    public static final int whatnewtranslate_right=0x7f040004;
    public static final int zoom_out_enter=0x7f040005;
    public static final int zoom_out_exit=0x7f040006;
}
