package com.cyvevel.zoulele.pojo;

/**
 * 分类
 */
public class Category {

    /**
     * These private fields have no setters, so they stay 0 or null unless filled by reflection.
     */
    private int id;
    private String name;
    /**
     * Passed on to the category page as cat_type.
     */
    private int cateType;

    /**
     * Icon URL and the link opened when the icon is tapped.
     */
    public String img;
    public String target;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getCateType() {
        return cateType;
    }
}
