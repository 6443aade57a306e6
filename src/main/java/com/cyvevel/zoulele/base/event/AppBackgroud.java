/*
 * Field-less event; subscribers react to its class alone.
 */
package com.cyvevel.zoulele.base.event;

public class AppBackgroud {

    public AppBackgroud() {}
}
