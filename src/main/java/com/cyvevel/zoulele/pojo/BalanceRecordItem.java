package com.cyvevel.zoulele.pojo;

/**
 * One balance record row; every field is display text, shown as received.
 */
public class BalanceRecordItem {

    /**
     * No setters or constructor; the fields stay null unless filled by reflection.
     */
    private String title;
    private String tip;
    private String alipay;
    private String time;
    private String money;

    public String getTitle() {
        return title;
    }

    public String getTip() {
        return tip;
    }

    public String getAlipay() {
        return alipay;
    }

    public String getTime() {
        return time;
    }

    public String getMoney() {
        return money;
    }
}
