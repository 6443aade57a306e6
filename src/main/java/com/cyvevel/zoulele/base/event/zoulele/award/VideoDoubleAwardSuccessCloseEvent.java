/*
 * Event object that carries one coin_uuid string to its subscribers.
 */
package com.cyvevel.zoulele.base.event.zoulele.award;

/**
 * 加倍广告,效果视频类请求服务器成功并且关闭广告
 */
public class VideoDoubleAwardSuccessCloseEvent {
    public String coin_uuid;
}
