/*
 * Ids of share targets, passed to the listener when a tile is tapped.
 */
package com.cyvevel.zoulele.base.views.share;

public final class ShareConsts {
    public static final int SHARE_WEIXIN = 1;
    public static final int SHARE_WEIXIN_TIMELINE = 2;
    public static final int SHARE_SAVEPHOTO = 3;
}
