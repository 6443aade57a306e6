/*
 * Reuses ZLLIdiomHomeIdiomSubjectData for idiom, and its two raw Map fields yield Object values
 * that callers must cast.
 */
package com.cyvevel.zoulele.api.data.zoulele.data;

import java.util.Map;

public class ZLLIdiomSubmitAnswerApiData {
    public String idiom_id; // 成语ID
    public ZLLIdiomHomeIdiomSubjectData idiom; // 成语详细信息
    public Map action_map;
    public String ad_banner_scene; // 广告眼场景 banner
    public String ad_scene_flow;
    public Map answer;
}
