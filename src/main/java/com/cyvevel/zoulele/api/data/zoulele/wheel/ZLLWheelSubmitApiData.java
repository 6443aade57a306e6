/*
 * Serializable holder in which winningMap is a raw Map whose values need casts. Its fields
 * extra_list, extra_progress and wheel_num_text share names and types with the fields of
 * ZLLWheelHomeApiData.
 */
package com.cyvevel.zoulele.api.data.zoulele.wheel;

import com.cyvevel.zoulele.base.views.wheel.RedPacketStepView;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class ZLLWheelSubmitApiData implements Serializable {
    public int winning_sort; // 中奖位置
    public String ad_scene_flow;  // 视频场景
    public Map winningMap;     // 中奖详细信息
    public List<RedPacketStepView.Bean> extra_list; // 走路奖励进度列表
    public int extra_progress;
    public String winning_type; // 大转盘奖励类型
    public String wheel_num_text; // 大转盘抽奖次数文案
}
