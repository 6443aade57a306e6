/*
 * Gson model with a name and its name_en counterpart; @Expose matters only when Gson is set to
 * exclude unexposed fields.
 */
package com.cyvevel.zoulele.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 常规
 *
 */

public class Common {

    @SerializedName("name_en")
    @Expose
    public String name_en;
    @SerializedName("name")
    @Expose
    public String name;

}
