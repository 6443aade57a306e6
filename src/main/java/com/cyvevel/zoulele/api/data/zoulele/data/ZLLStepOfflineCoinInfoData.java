/*
 * Same shape as the luck-limit holder: one int field and one String, and it is Serializable.
 */
package com.cyvevel.zoulele.api.data.zoulele.data;

import java.io.Serializable;

public class ZLLStepOfflineCoinInfoData implements Serializable{
    public int offline_coin_num;
    public String type;

}
