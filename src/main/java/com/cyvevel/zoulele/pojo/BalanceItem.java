/*
 * Plain mutable holder for three int money amounts: total, usable and still pending. Nothing here
 * links them, so the setters accept any int, negatives included, and the total need not equal the
 * other two added together.
 */
package com.cyvevel.zoulele.pojo;

public class BalanceItem {

    private int totalMoney;
    private int canUseMoney;
    private int waitIncomeMoney;

    public int getTotalMoney() {
        return totalMoney;
    }

    public void setTotalMoney(int totalMoney) {
        this.totalMoney = totalMoney;
    }

    public int getCanUseMoney() {
        return canUseMoney;
    }

    public void setCanUseMoney(int canUseMoney) {
        this.canUseMoney = canUseMoney;
    }

    public int getWaitIncomeMoney() {
        return waitIncomeMoney;
    }

    public void setWaitIncomeMoney(int waitIncomeMoney) {
        this.waitIncomeMoney = waitIncomeMoney;
    }
}
