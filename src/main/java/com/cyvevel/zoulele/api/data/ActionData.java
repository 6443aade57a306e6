package com.cyvevel.zoulele.api.data;

import java.util.Map;

/**
 * A type string plus a free-form parameter map.
 */
public class ActionData {
    // 请求类型 客户端主要表现
    public String type;
    // 扩展字段  客户端主要表现
    public Map<String,Object> parameters;
}
