/*
 * Returns the first or last visible adapter position for a RecyclerView layout manager. Linear
 * managers, including subclasses such as GridLayoutManager, answer directly. Staggered grids
 * report one position per span and the smallest or largest is taken. Any other manager, or null,
 * gives 0.
 */
package com.cyvevel.zoulele.base.util;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

public class RecyclerViewUtils {

    public static int findFirstVisibleItemPosition(RecyclerView.LayoutManager layoutManager){
        if(layoutManager instanceof LinearLayoutManager){
            return ((LinearLayoutManager)layoutManager).findFirstVisibleItemPosition();
        }else if(layoutManager instanceof StaggeredGridLayoutManager){
            StaggeredGridLayoutManager gridLayoutManager = (StaggeredGridLayoutManager)layoutManager;
            int[] intFirstPositionArray = new int[gridLayoutManager.getSpanCount()];
            // This fills each span's first visible position, so the minimum is the first visible
            // item.
            gridLayoutManager.findFirstVisibleItemPositions(intFirstPositionArray);
            return findMin(intFirstPositionArray);
        }
        // Also reached for null, since instanceof is false for null.
        return 0;
    }

    public static int findLastVisibleItemPosition(RecyclerView.LayoutManager layoutManager) {
        if(layoutManager instanceof LinearLayoutManager){
            return ((LinearLayoutManager)layoutManager).findLastVisibleItemPosition();
        }else if(layoutManager instanceof StaggeredGridLayoutManager){
            StaggeredGridLayoutManager gridLayoutManager = (StaggeredGridLayoutManager)layoutManager;
            int[] intLastPositionArray = new int[gridLayoutManager.getSpanCount()];
            // Each span reports its own last visible item; the largest is the overall last, e.g.
            // spans [9, 11, 10] give 11.
            gridLayoutManager.findLastVisibleItemPositions(intLastPositionArray);
            return findMax(intLastPositionArray);
        }
        return 0;
    }

    /**
     * Needs a non-empty array; the callers size it by getSpanCount(). Seeding with element 0 means
     * a single span returns its own value, e.g. [4, 3] gives 3.
     */
    private static int findMin(int[] firstPositions) {
        int min = firstPositions[0];
        for (int value : firstPositions) {
            if (value < min) {
                min = value;
            }
        }
        return min;
    }

    private static int findMax(int[] lastPositions) {
        // Same seeding as findMin, so [9, 11, 10] gives 11.
        int max = lastPositions[0];
        for (int value : lastPositions) {
            if (value > max) {
                max = value;
            }
        }
        return max;
    }
}
