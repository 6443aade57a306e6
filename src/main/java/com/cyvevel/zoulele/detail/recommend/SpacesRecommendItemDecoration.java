/*
 * Gives RecyclerView items a horizontal gap: every item gets `space` on its right and no vertical
 * offset, and only the item at layout position 0 also gets `space` on its left, so the first item
 * is inset like the gaps between items.
 */
package com.cyvevel.zoulele.detail.recommend;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 动态的RecyclerView的Item距离实现
 */
public class SpacesRecommendItemDecoration extends RecyclerView.ItemDecoration {

    private int space;

    public SpacesRecommendItemDecoration(int space){
        this.space=space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view,
                               RecyclerView parent, RecyclerView.State state) {
        outRect.top = 0; //相当于Y方向的间距
        outRect.right = space;  //X方向的间距
        outRect.bottom = 0;  //Y方向间距
        if(parent.getChildLayoutPosition(view) == 0) //0要改成RC左上角那个view的position
            outRect.left = space;
    }

}
