/*
 * Gson-mapped body of the update check, with snake_case JSON keys bound to camelCase fields where
 * the names differ.
 */
package com.cyvevel.zoulele.base.update;

import com.google.gson.annotations.SerializedName;

/**
 * 更新内容实体
 */

public class UpdateResponse {

    /**
     * Read by UpdateAgent: 0 means no update, 1 means an update, and any other value means an
     * error.
     */
    public int update;
    public String version;
    public String path;
    @SerializedName("update_title")
    public String updateTitle;
    @SerializedName("update_sub_title")
    public String updateSubTitle;
    public float star;
    @SerializedName("update_log")
    public String updateLog;

    @SerializedName("confirm_desc")
    public String confirmDesc;

    @SerializedName("cancel_desc")
    public String cancelDesc;

    @SerializedName("source_path")
    public String sourcePath;

    /**
     * 是否允许隐藏应用市场更新入口
     */
    @SerializedName("hide_appstore_entrance_flag")
    public boolean hideAppStoreEntranceFlag;
}
