package com.cyvevel.zoulele.search.pojo;

import com.google.gson.annotations.SerializedName;

/**
 * A keyword that, searched between its start and end time, opens target instead of the results.
 */
public class SearchRedEnvelopes {

    @SerializedName("keyword")
    public String mSearchRedKeyWord;

    /**
     * Opened in place of the results while the window is open.
     */
    @SerializedName("target")
    public String mSearchRedTarget;

    /**
     * Times as "yyyy-MM-dd HH:mm:ss" strings, handed to TimeUtils.getTimeOffset.
     */
    @SerializedName("start_time")
    public String mStartTime;

    /**
     * Same format as mStartTime.
     */
    @SerializedName("end_time")
    public String mEndTime;
}
