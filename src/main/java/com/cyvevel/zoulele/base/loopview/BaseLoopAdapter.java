package com.cyvevel.zoulele.base.loopview;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.cyvevel.zoulele.util.urlhandler.URLHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Endless pager over a list of Ads: with more than one ad the page count is large and each page
 * shows ad (position % size). Subclasses build the page view from the ad's image; tapping a page
 * whose ad has a target opens it.
 */
public abstract class BaseLoopAdapter extends PagerAdapter {
    /**
     * Page count whenever there is more than one ad; large enough that swiping rarely reaches
     * either end.
     */
    private static final int LOOP_COUNT = 10000;

    protected Context mContext;
    protected List<Ads> mAds;
    protected ViewPager mViewPager;

    public BaseLoopAdapter(Context context, List<Ads> ads, ViewPager vp) {
        mContext = context;
        // A null list becomes an empty one, so the counts below never dereference null.
        mAds = ads == null ? new ArrayList<>() : ads;
        mViewPager = vp;
    }

    public abstract View instantiateItemView(String imgUrl, int position);

    public int getRealCount() {
        return mAds.size();
    }

    /**
     * A page in the middle of the loop that shows the first ad, so the user can swipe both ways.
     */
    public int getStartPosition() {
        if (getRealCount() <= 1) {
            return 0;
        }
        int middle = LOOP_COUNT / 2;
        // Rounds down to a multiple of the size so the page shows ad 0; e.g. 3 ads: middle 5000,
        // 5000 % 3 = 2, start 4998.
        return middle - middle % getRealCount();
    }

    @Override
    public int getCount() {
        return getRealCount() > 1 ? LOOP_COUNT : getRealCount();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // With one ad this is always 0; with no ads getCount is 0, so no page is created.
        int realPosition = position % getRealCount();
        Ads ads = mAds.get(realPosition);
        View view = instantiateItemView(ads.img, realPosition);
        view.setOnClickListener(v -> {
            if (!TextUtils.isEmpty(ads.target)) {
                URLHandler.open(ads);
            }
        });
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
