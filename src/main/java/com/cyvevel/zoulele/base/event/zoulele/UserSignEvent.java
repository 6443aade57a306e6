/*
 * Event object holding a level number and two string fields.
 */
package com.cyvevel.zoulele.base.event.zoulele;

/**
 * 签到弹框事件
 */

public class UserSignEvent {
    public String ad_eye_scene_video;
    public int signLevel;
    public String type;
}
