package com.talrevan;

/**
 * Entries are not in name order: array_operation holds index 0 and array_config index 1, so code
 * must use the names, never assume an order.
 */
public final class R$array {
    public static final int array_config=0x7f090001;
    public static final int array_operation=0x7f090000;
    /**
     * setscreen and setscreen_value are adjacent IDs, but nothing here ties one entry in the first
     * to the same position in the second; any pairing rests on the resource files.
     */
    public static final int setscreen=0x7f090002;
    public static final int setscreen_value=0x7f090003;
}
