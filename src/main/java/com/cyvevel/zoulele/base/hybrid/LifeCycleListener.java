/*
 * Registers and removes LifeCycle callbacks of any listener subtype.
 */
package com.cyvevel.zoulele.base.hybrid;

public interface LifeCycleListener {
    void addListener(LifeCycle listener);

    void removeListener(LifeCycle listener);
}
