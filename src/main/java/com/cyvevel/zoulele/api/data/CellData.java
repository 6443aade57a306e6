/*
 * One cell: its type name, the ActionData it triggers, and a loose properties map.
 */
package com.cyvevel.zoulele.api.data;

import java.util.Map;

public class CellData {
    public String cellType;
    public ActionData action;
    public Map<String,Object> properties;
}
