/*
 * Serializable holder in which wheel lists ZLLWheelAwardData entries. Because extra_list uses the
 * Bean type nested in RedPacketStepView, changing that class changes the shape of this payload.
 */
package com.cyvevel.zoulele.api.data.zoulele.wheel;

import com.cyvevel.zoulele.base.views.wheel.RedPacketStepView;

import java.io.Serializable;
import java.util.List;

public class ZLLWheelHomeApiData implements Serializable {
    public String ad_eye_scene_banner;
    public String rule_text;
    public List<ZLLWheelAwardData> wheel; // 转盘奖品列表
    public String ad_scene_flow;
    public List<RedPacketStepView.Bean> extra_list; // 走路奖励进度列表
    public int extra_progress;
    public String wheel_num_text;
}
