/*
 * Plain Serializable holder with public fields, and receive nests the ZLLHomeReceiveData group.
 */
package com.cyvevel.zoulele.api.data.zoulele.data;

import java.io.Serializable;

public class ZLLHomeInfoApiData implements Serializable{
    public int coin;
    public String ad_eye_scene_banner; // 广告眼 场景 banner
    public ZLLHomeReceiveData receive; // 收益相关
}
