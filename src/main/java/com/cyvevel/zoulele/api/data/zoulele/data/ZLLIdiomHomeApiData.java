/*
 * Serializable holder whose idiom field is a ZLLIdiomHomeIdiomSubjectData, which does not
 * implement Serializable, so Java-serializing an instance with idiom set throws
 * NotSerializableException.
 */
package com.cyvevel.zoulele.api.data.zoulele.data;

import java.io.Serializable;

public class ZLLIdiomHomeApiData implements Serializable {
    public String idiom_id; // 成语ID
    public String rule_text; // 游戏规则
    public String ad_eye_scene_banner; // 广告眼场景 banner
    public String ad_scene; // 广告场景，请求广告眼参数
    public ZLLIdiomHomeIdiomSubjectData idiom;
    public String ad_scene_flow; // 广告场景，请求广告眼参数
}
