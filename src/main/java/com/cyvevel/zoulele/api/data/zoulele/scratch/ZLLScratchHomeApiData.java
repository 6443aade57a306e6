/*
 * Serializable holder with public fields only, where index and num are plain ints with no range
 * checks and imgs is a list of String values.
 */
package com.cyvevel.zoulele.api.data.zoulele.scratch;

import java.io.Serializable;
import java.util.List;

public class ZLLScratchHomeApiData implements Serializable {
    public int index;
    public int num;
    public String scratch_num_text; // 抽奖次数文案
    public String rule_text; // 规则
    public List<String> imgs; // 展示图片
    public String cover;
    public String type;
    public String title;
    public boolean need_login;
}
