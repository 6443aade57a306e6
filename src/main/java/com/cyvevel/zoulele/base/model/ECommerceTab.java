package com.cyvevel.zoulele.base.model;

/**
 * A pager tab for one shopping platform: its title and the commerce value (tb, jd or pdd).
 */
public class ECommerceTab {
    public String name;
    /**
     * Null unless set; nothing here checks it against tb, jd or pdd.
     */
    public String commerce;
}
