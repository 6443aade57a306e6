package com.cyvevel.zoulele.pojo;

/**
 * One fan: nickname, avatar URL and the join time as display text.
 */
public class FansItem {

    private String nick;
    private String avatar;
    /**
     * Kept as a string; nothing here parses it into a date.
     */
    private String gmtCreate;

    public String getNick() {
        return nick;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getGmtCreate() {
        return gmtCreate;
    }
}
