package com.cyvevel.zoulele.base.event;

/**
 * 用户数据需要刷新事件
 */
public class UserNeedRefreshEvent {
}
