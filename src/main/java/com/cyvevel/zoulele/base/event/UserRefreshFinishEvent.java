package com.cyvevel.zoulele.base.event;

/**
 * 用户数据刷新完成事件
 */

public class UserRefreshFinishEvent {
}
