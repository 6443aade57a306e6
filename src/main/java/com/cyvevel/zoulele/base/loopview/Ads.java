/*
 * Serializable banner item read from JSON via Gson; @SerializedName maps is_channel, gdesc,
 * new_user and invite_code to the Java field names.
 */
package com.cyvevel.zoulele.base.loopview;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Ads implements Serializable {
    @Expose
    public String img;
    @Expose
    public int height;
    @Expose
    public int width;
    @Expose
    @SerializedName("is_channel")
    public boolean isChannel;
    public String name;
    public String target;

    @Expose
    @SerializedName("gdesc")
    public String desc; // 描述
    @Expose
    @SerializedName("new_user")
    public boolean newUser;
    @Expose
    @SerializedName("invite_code")
    public String inviteCode;
}
