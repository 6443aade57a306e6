/*
 * Serializable holder of five public String fields with no behavior or validation.
 */
package com.cyvevel.zoulele.api.data.zoulele.data;

import java.io.Serializable;

public class ZLLHomeStageInfoData implements Serializable{
    public String current_tag;
    public String msg_prefix;
    public String msg_suffix;
    public String msg;
    public String button_text;
}
