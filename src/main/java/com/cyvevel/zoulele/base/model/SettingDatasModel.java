package com.cyvevel.zoulele.base.model;

/**
 * One settings entry: its title and the link it opens.
 */
public class SettingDatasModel {
    public String title;
    /**
     * Null unless set; nothing here checks that it is a link.
     */
    public String url;
}
