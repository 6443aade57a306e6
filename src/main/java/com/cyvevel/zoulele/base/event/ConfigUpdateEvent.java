/*
 * Field-less event; its class alone carries the signal.
 */
package com.cyvevel.zoulele.base.event;

public class ConfigUpdateEvent {
	// 配置更新触发的事件
}
