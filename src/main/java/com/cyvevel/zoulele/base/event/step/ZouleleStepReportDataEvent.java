/*
 * Event data with the step-count change and the total step count.
 */
package com.cyvevel.zoulele.base.event.step;

public class ZouleleStepReportDataEvent {
    public int stepUpdateCount;     //步数更新变化量
    public int totalStepCount;      //总步数
}
