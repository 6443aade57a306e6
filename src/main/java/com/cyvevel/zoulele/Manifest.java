/*
 * Holds the custom permission names the app uses as string constants, so code can refer to them by
 * field name.
 */
package com.cyvevel.zoulele;

public final class Manifest {
  public static final class permission {
    public static final String MIPUSH_RECEIVE = "com.cyvevel.zoulele.permission.MIPUSH_RECEIVE";
    public static final String PROCESS_PUSH_MSG = "com.cyvevel.zoulele.permission.PROCESS_PUSH_MSG";
    /**
     * 个推SDK权限
     */
    public static final String zoulele = "getui.permission.GetuiService.com.cyvevel.zoulele";
  }
}
