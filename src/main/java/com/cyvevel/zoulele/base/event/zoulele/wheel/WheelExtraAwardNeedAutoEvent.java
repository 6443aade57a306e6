package com.cyvevel.zoulele.base.event.zoulele.wheel;

/**
 * 需要前端自动播放广告,但是进入广告播放页面不需要自动播放,额外的接口的广告播放事件
 */
public class WheelExtraAwardNeedAutoEvent {
}
