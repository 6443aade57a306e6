package com.cyvevel.zoulele.pojo.zoulele;

import java.io.Serializable;

/**
 * One daily task row on the home screen: icon, texts, and the link its button opens.
 */
public class TaskItem implements Serializable {
    /**
     * Serializable without serialVersionUID: changing the fields changes the default one, so older
     * serialized copies fail to read.
     */
    public String img; // 图标
    public String title; // 标题
    public String desc; // 描述
    public String button_text; // 按钮文案
    public String url; // 跳转链接
}
