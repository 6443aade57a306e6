/*
 * Public-field holder in which four fields are raw Map types, so their keys and values come back
 * as Object and readers must cast them.
 */
package com.cyvevel.zoulele.api.data.zoulele.data;

import com.cyvevel.zoulele.pojo.zoulele.TaskItem;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class ZLLHomePopularActivitiesApiData implements Serializable {
    public Map crazy_dot;
    public List<TaskItem> day_task_items; // 每日任务列表
    public String day_task_title; // 每日任务标题
    public Map lottery_popup;
    public Map red_package_rain;
    public Map wheel_game;
}
