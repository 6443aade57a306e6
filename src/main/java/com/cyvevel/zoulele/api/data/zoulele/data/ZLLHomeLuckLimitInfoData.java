/*
 * Serializable pair of public fields, an int and a String, without behavior.
 */
package com.cyvevel.zoulele.api.data.zoulele.data;

import java.io.Serializable;

public class ZLLHomeLuckLimitInfoData implements Serializable{
    public int expect_gold;
    public String type;

}
