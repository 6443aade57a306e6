/*
 * One answer choice whose title is both shown and sent to click listeners.
 */
package com.cyvevel.zoulele.pojo;

public class IdiomOptionItem {
    public String title;

}
