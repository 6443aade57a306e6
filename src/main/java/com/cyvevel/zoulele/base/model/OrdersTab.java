package com.cyvevel.zoulele.base.model;

/**
 * A pager tab: its title and the cat value passed to its page.
 */
public class OrdersTab {
    public String name;
    /**
     * Null unless set; no default value is given here.
     */
    public String cat;
}
