/*
 * Gets an action's outcome: a non-null error, or else a result.
 */
package com.cyvevel.zoulele.base.hybrid;

/**
 * HybridAction回调参数
 */
public interface HybridActionCallback {
    void actionDidFinish(HybridActionError error, Object result);

}
