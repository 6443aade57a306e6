/*
 * Routes a tap on either product model through open. open prefers the item's target link and
 * otherwise opens the detail page with the item id and source; an item with neither a target nor
 * an id does nothing.
 */
package com.cyvevel.zoulele.util;

import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cyvevel.zoulele.api.data.ProductLoveItemModel;
import com.cyvevel.zoulele.pojo.Item;
import com.cyvevel.zoulele.util.urlhandler.URLHandler;

/**
 * 商品点击：有 target 时按链接打开，否则进入商品详情页 /product/detail
 */
public class GoodsItemClickHandlerUtils {

    public static void clickItem(Item item) {
        if (item == null) {
            return;
        }
        open(item.getTarget(), item.getItemId(), item.getSource());
    }

    /**
     * Love items carry no source, so their commerce value goes in its place.
     */
    public static void clickItem(ProductLoveItemModel item) {
        if (item == null) {
            return;
        }
        open(item.target, item.itemId, item.commerce);
    }

    private static void open(String target, String itemId, int source) {
        if (!TextUtils.isEmpty(target)) {
            URLHandler.openURLString(target);
            return;
        }
        if (TextUtils.isEmpty(itemId)) {
            return;
        }
        // source travels as an int extra, so for a love item the detail page sees its commerce
        // value in that slot.
        ARouter.getInstance().build("/product/detail")
                .withString("item_id", itemId)
                .withInt("source", source)
                .navigation();
    }
}
