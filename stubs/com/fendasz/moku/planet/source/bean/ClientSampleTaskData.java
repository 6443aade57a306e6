// Stands in for the Moku task wall SDK's ClientSampleTaskData (com.fendasz.moku, vendor-hosted): one task
// of the wall.
package com.fendasz.moku.planet.source.bean;

import java.math.BigDecimal;

public class ClientSampleTaskData {

    private final Integer mTaskDataId;
    private final String mIcon;
    private final String mShowName;
    private final String mDesc;
    private final BigDecimal mShowMoney;
    private final String mCybermoneyName;
    private final Integer mSurplusNum;

    public ClientSampleTaskData(Integer taskDataId, String icon, String showName, String desc, BigDecimal showMoney,
            String cybermoneyName, Integer surplusNum) {
        mTaskDataId = taskDataId;
        mIcon = icon;
        mShowName = showName;
        mDesc = desc;
        mShowMoney = showMoney;
        mCybermoneyName = cybermoneyName;
        mSurplusNum = surplusNum;
    }

    public Integer getTaskDataId() {
        return mTaskDataId;
    }

    public String getIcon() {
        return mIcon;
    }

    public String getShowName() {
        return mShowName;
    }

    public String getDesc() {
        return mDesc;
    }

    public BigDecimal getShowMoney() {
        return mShowMoney;
    }

    public String getCybermoneyName() {
        return mCybermoneyName;
    }

    public Integer getSurplusNum() {
        return mSurplusNum;
    }
}
