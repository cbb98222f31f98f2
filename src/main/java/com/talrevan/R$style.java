package com.talrevan;

/**
 * Style IDs use type byte 0x0a. Default is the last index, 0x02.
 */
public final class R$style {
    public static final int Default=0x7f0a0002;
    public static final int aboutdialog=0x7f0a0000;
    public static final int downstyle=0x7f0a0001;
}
