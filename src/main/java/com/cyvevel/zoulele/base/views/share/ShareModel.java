/*
 * One share entry whose id, icon and title are fixed at construction; platform starts null and is
 * assigned through the public field.
 */
package com.cyvevel.zoulele.base.views.share;

public class ShareModel {
    public int id;
    public int icon;
    public String title;
    public String platform;

    public ShareModel(int id, int icon, String title) {
        this.id = id;
        this.icon = icon;
        this.title = title;
    }
}
