/*
 * Hook that TaobaoAuthModal calls when its auth view is tapped.
 */
package com.cyvevel.zoulele.base.dialog;

public interface TaobaoAuthModalCallback {

    void sure();
}
