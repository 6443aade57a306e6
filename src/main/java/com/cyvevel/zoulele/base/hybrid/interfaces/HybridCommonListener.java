package com.cyvevel.zoulele.base.hybrid.interfaces;

import org.json.JSONArray;

/**
 * Hybrid通用监听
 */
public interface HybridCommonListener {

    /**
     * 保存图片到相册
     */
    void saveImgWithCheck(String url, String renewPosition);

    /**
     * 保存图片组到相册
     */
    void saveImgsWithCheck(JSONArray imgs, String renewPosition);

}
