/*
 * Event carrying one Item for subscribers to act on.
 */
package com.cyvevel.zoulele.base.event;

import com.cyvevel.zoulele.pojo.Item;

public class ProductDetailImgsSendRequestEvent {
    public Item item;
}
