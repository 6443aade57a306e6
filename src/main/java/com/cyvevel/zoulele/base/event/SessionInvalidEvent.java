/*
 * Event carrying a message string alongside its signal.
 */
package com.cyvevel.zoulele.base.event;

public class SessionInvalidEvent {
	public String msg;
}
