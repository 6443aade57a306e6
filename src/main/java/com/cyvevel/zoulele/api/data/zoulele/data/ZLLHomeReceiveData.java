/*
 * Groups three nested info holders, each of which also implements Serializable, plus a list of
 * Integer values.
 */
package com.cyvevel.zoulele.api.data.zoulele.data;

import java.io.Serializable;
import java.util.List;

public class ZLLHomeReceiveData implements Serializable{
    public ZLLHomeStageInfoData  stage_info;
    public ZLLHomeStepExchangeInfoData step_exchange_info;
    public ZLLHomeLuckLimitInfoData luck_limit_info;
    public List<Integer> stage_list; // 行走阶段列表
}
