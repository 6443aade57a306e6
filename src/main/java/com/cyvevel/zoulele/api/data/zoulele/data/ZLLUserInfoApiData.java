/*
 * Serializable holder in which balance, coin and extra are raw Maps read through casts. Because
 * banners holds BannerInfo items, Java-serializing a filled list also needs BannerInfo to be
 * Serializable.
 */
package com.cyvevel.zoulele.api.data.zoulele.data;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class ZLLUserInfoApiData implements Serializable {
    public int userId;
    public String avatar; // 头像
    public String nickname;
    public String slogan;
    public boolean is_login;
    public String ad_eye_scene_banner; // 广告眼 场景 banner
    public List<BannerInfo> banners
            ; // 个人中心banner
    public Map balance; // 金额
    public Map coin; // 金币数
    public Map extra; // 额外字段
}
