/*
 * Topic entry: a title to display and an isShow flag that decides its cell's visibility.
 */
package com.cyvevel.zoulele.pojo;

public class IdiomTopicItem {
    public String title;
    public boolean isShow;

}
