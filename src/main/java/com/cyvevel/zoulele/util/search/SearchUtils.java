package com.cyvevel.zoulele.util.search;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * 打开搜索结果页 /search/result
 */
public class SearchUtils {

    /**
     * Searches the Taobao tab.
     */
    public static void jumpToSearchResult(String keyword, boolean needSearch) {
        // tb is the default tab.
        jumpToSearchResult(keyword, "tb", needSearch);
    }

    /**
     * @param cat tb, jd or pdd: the result tab to show; the caller's needSearch goes along as the
     *            extra of that name
     */
    public static void jumpToSearchResult(String keyword, String cat, boolean needSearch) {
        // Without a context ARouter starts the page from its own context. A null keyword goes as a
        // null extra.
        ARouter.getInstance().build("/search/result")
                .withString("keyword", keyword)
                .withString("cat", cat)
                .withBoolean("needSearch", needSearch)
                .navigation();
    }
}
