/*
 * Event object that carries a single type string to its subscribers.
 */
package com.cyvevel.zoulele.base.event.zoulele;

public class UserNewlyEvent {
    public String type;
}
