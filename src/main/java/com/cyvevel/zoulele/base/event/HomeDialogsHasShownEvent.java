/*
 * Event holding a single int type for subscribers to branch on.
 */
package com.cyvevel.zoulele.base.event;

public class HomeDialogsHasShownEvent {
    public int type;
}
