package com.cyvevel.zoulele.base.model;

/**
 * A pager tab for one category: its title, category type and id.
 */
public class MartTab {
    public String name;
    /**
     * Fields left unset stay 0, the Java default for ints.
     */
    public int catType;
    public int cid;
}
