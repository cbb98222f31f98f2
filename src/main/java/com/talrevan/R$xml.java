package com.talrevan;

/**
 * XML resources use type byte 0x05, and setting_preference is the only entry.
 */
public final class R$xml {
    public static final int setting_preference=0x7f050000;
}
