/*
 * Holds one idiom question in public fields, and first_idiom and second_idiom are raw Maps whose
 * entries come back as Object.
 */
package com.cyvevel.zoulele.api.data.zoulele.data;

import java.util.List;
import java.util.Map;

public class ZLLIdiomHomeIdiomSubjectData {
    // idiom  成语详细信息
    public List<String> options;      // 选项
    public String keyWord;      // 关键词
    public String idiom_num_text; // 已完成题数文案
    public String idiom_right_num_text; // 答对题数文案
    public Map second_idiom;
    public Map first_idiom;
}
