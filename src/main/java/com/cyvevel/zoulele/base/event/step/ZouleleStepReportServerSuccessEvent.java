package com.cyvevel.zoulele.base.event.step;

/**
 * 上报步数成功
 */
public class ZouleleStepReportServerSuccessEvent {
}
