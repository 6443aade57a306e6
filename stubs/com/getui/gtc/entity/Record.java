// Stands in for the Getui GTC SDK's Record row of table "t" (com.getui.gtc, vendor-hosted); without it
// Record in RecordDao would resolve to java.lang.Record.
package com.getui.gtc.entity;

public class Record {

    public int id;

    public long sValue;

    public long rValue;
}
