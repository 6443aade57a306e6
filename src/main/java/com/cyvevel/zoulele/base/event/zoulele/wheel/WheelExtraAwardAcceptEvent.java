package com.cyvevel.zoulele.base.event.zoulele.wheel;

/**
 * 可以领取额外的额外广告奖励,前端自动播放广告接口
 */
public class WheelExtraAwardAcceptEvent {
}
