/*
 * Auth result carrying a Bundle, an auth-only flag and a source type.
 */
package com.cyvevel.zoulele.base.event;

import android.os.Bundle;

public class AuthEvent {
    public static int TYPE_WEIXIN = 1;

    public Bundle bundle;
    public boolean isOnlyAuth;
    public int type;
}
