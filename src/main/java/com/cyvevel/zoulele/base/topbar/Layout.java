/*
 * Maps top bar positions to integer codes and back.
 */
package com.cyvevel.zoulele.base.topbar;

/**
 * Topbar中的布局
 */

public enum Layout {

    LEFT(0),
    MIDDLE(1),
    RIGHT(2),
    UNKNOWN(-1);

    private int value;

    Layout(int value) {
        this.value = value;
    }

    public int value() {
        return this.value;
    }

    /**
     * Reverse of value(): 0, 1 and 2 give LEFT, MIDDLE and RIGHT, and any other int, including -1,
     * gives UNKNOWN.
     */
    public static Layout valueOf(int value) {
        switch (value) {
            case 0:
                return LEFT;
            case 1:
                return MIDDLE;
            case 2:
                return RIGHT;
            default:
                return UNKNOWN;
        }
    }

}
