package com.cyvevel.zoulele.api.data.zoulele.data;

import java.io.Serializable;

/**
 * Step exchange card: plain texts, the ad-eye video variant texts, and step counts. Numeric fields
 * default to 0 when absent, so a 0 cannot be told apart from a missing value.
 */
public class ZLLHomeStepExchangeInfoData implements Serializable {
    public String ad_eye_scene_video; // 广告眼 视频 场景 video
    public String current_tag; // 当前阶段标签
    public String msg_prefix; // 信息 前缀
    public String msg_suffix; // 信息 后缀
    public String button_text; // 按钮 文案
    public String ad_eye_scene_banner; // 广告眼 场景 banner
    public String ad_title; // 广告眼 视频 场景 标题
    public String ad_subtitle; // 广告眼 视频 场景 副标题
    public String ad_msg_prefix; // 广告眼 视频 场景 信息 前缀
    public String ad_msg_suffix; // 广告眼 视频 场景 信息 后缀
    public String ad_button_text; // 广告眼 视频 场景 按钮 文案
    public String type;
    public String title; // 标题
    public String ad_scene; // 广告场景
    public String subtitle; // 副标题
    public int steps;
    public int expect_gold;
    public String next_tag;
    public int next_step_num;
}
