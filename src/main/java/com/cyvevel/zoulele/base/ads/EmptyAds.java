package com.cyvevel.zoulele.base.ads;

/**
 * 模拟的广告位，当广告碰到无广告或获取解析广告出现错误时返回此广告，用来做唯一的判别
 */
public class EmptyAds {
}
