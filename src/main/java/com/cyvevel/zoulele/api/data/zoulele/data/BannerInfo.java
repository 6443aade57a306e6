package com.cyvevel.zoulele.api.data.zoulele.data;

import java.io.Serializable;

/**
 * One personal center banner; width and height are the image size, used to scale the banner.
 * getXBannerUrl is the image XBanner loads for this entry.
 */
public class BannerInfo implements Serializable {
    public String img; // 图片
    /**
     * Zero when the reply leaves them out, which gives no usable ratio to scale by.
     */
    public int width;
    public int height;
    public String target; // 跳转链接
    public boolean need_login;

    public String getXBannerUrl() {
        return img;
    }

    public boolean isNeedLogin() {
        return need_login;
    }
}
