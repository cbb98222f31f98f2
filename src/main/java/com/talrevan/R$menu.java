package com.talrevan;

/**
 * Menu resources use type byte 0x0b, and mainmenu is the only entry.
 */
public final class R$menu {
    public static final int mainmenu=0x7f0b0000;
}
