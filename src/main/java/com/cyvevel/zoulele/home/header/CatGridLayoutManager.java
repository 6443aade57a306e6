package com.cyvevel.zoulele.home.header;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * Grid for the category icons in list headers.
 */
public class CatGridLayoutManager extends GridLayoutManager {

    public CatGridLayoutManager(Context context, int spanCount, int orientation) {
        // Never reversed: items are laid out from the start edge.
        super(context, spanCount, orientation, false);
    }
}
