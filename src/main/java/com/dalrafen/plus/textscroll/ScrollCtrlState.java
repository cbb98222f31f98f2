/*
 * Numeric codes for scroll control states, converted both ways by value and valueof.
 */
package com.dalrafen.plus.textscroll;

public enum ScrollCtrlState {
    Play(1), Load(2), Stop(3),WebNewLoad(4);

    private int value = 0;

    private ScrollCtrlState(int value) {
        this.value = value;
    }

    /**
     * Only 1 to 3 are mapped; 4 (WebNewLoad) and any other code give null.
     */
    public static ScrollCtrlState valueof(int status) {
        switch (status) {
        case 1:
            return Play;
        case 2:
            return Load;
        case 3:
            return Stop;
 
        default:
            return null;
        }
    }

    public int value() {
        return this.value;
    }
}
