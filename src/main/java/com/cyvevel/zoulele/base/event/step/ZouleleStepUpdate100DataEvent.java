/*
 * Event data with the step-count change and the total, a separate type.
 */
package com.cyvevel.zoulele.base.event.step;

/**
 * 步数大于100就去上报
 */
public class ZouleleStepUpdate100DataEvent {
    public int stepUpdateCount;     //步数更新变化量
    public int totalStepCount;      //总步数
}
