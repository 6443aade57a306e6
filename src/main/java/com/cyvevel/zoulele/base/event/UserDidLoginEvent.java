package com.cyvevel.zoulele.base.event;

/**
 * 用户登录事件
 */
public class UserDidLoginEvent {
}
