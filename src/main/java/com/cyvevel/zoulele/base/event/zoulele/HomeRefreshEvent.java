package com.cyvevel.zoulele.base.event.zoulele;

/**
 * Posted when the home screen switches tabs; type is the new tab (HomeActivity.TYPE_TAB_*).
 */
public class HomeRefreshEvent {
    /**
     * Set only by the constructor; there is no setter.
     */
    private int type;

    public HomeRefreshEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
