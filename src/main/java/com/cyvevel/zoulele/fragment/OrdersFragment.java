/*
 * Hosts a tabbed pager of order pages, one per commerce code ("tb", "jd", "pdd"), each an
 * OrderECommerceTypePageFragment. onCreate reads the optional "cat" and "commerce" arguments.
 * onActivityCreated then wires the back button, finds the tab strip and pager, and in initData
 * builds the tabs and page fragments in matching order before selecting the requested page. The
 * adapter depends on `cats` and the fragment list having the same length and order.
 */
package com.cyvevel.zoulele.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyvevel.zoulele.R;
import com.cyvevel.zoulele.base.fragment.BaseFragment;
import com.cyvevel.zoulele.base.model.ECommerceTab;
import com.cyvevel.zoulele.base.pagerslidingtabstrip.PagerSlidingTabStrip;
import com.cyvevel.zoulele.base.views.HackyViewPager;
import com.cyvevel.zoulele.fragment.orders.OrderECommerceTypePageFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单现在涉及 淘宝、京东、拼多多
 */
public class OrdersFragment extends BaseFragment {

    private List<ECommerceTab> cats;

    private OrderECommerceTypePageAdapter mPageAdapter;
    private PagerSlidingTabStrip mTabIndicator;
    private HackyViewPager mVpHome;
    private String cat;
    private String commerce;

    @BindView(R.id.iv_back)
    ImageView mIvBack;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The defaults only apply when a bundle exists. Without arguments, both fields stay
            // null, no page receives "cat", and the first tab is selected.
            cat = getArguments().getString("cat", "all");
            commerce = getArguments().getString("commerce", "tb");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mFragmentView = inflater.inflate(R.layout.fragment_orders, container, false);
        // Binds mIvBack, which initOnClick needs later in onActivityCreated.
        ButterKnife.bind(this, mFragmentView);
        return mFragmentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initOnClick();
        // initView has to run before initData, because initData uses mTabIndicator and mVpHome.
        initView();
        initData();
    }

    private void initView() {
        mTabIndicator = (PagerSlidingTabStrip) findViewById(R.id.sliding_tab_strip);
        mTabIndicator.setTextColor(getResources().getColor(R.color.color_3d3d3d));
        mVpHome = (HackyViewPager) findViewById(R.id.vp_home_frame);

    }

    /**
     * getCount comes from the tab list and getItem from the fragment list, so both lists must be
     * parallel or positions will fail or mismatch.
     */
    private static class OrderECommerceTypePageAdapter extends FragmentPagerAdapter {

        private List<ECommerceTab> mTabs;
        private List<Fragment> list;

        OrderECommerceTypePageAdapter(FragmentManager fm, List<ECommerceTab> tabs, List<Fragment> list) {
            super(fm);
            mTabs = tabs;
            this.list = list;
        }

        @Override
        public Fragment getItem(int position) {
            return list.get(position);
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return mTabs.get(position).name;
        }

        @Override
        public int getCount() {
            return mTabs.size();
        }
    }

    private void initData() {
        List<Fragment> list = new ArrayList<>();
        cats = new ArrayList<>();

        // Each tab follows the same pattern: its page always gets its own commerce code, and gets
        // "cat" only when that code matches the requested one. For example, with commerce "jd" and
        // cat "x", only the jd page's bundle holds "cat".
        ECommerceTab tbTab = new ECommerceTab();
        tbTab.name = "淘宝";
        tbTab.commerce = "tb";
        cats.add(tbTab);
        Fragment tbFragment = new OrderECommerceTypePageFragment();
        Bundle tbBundle = new Bundle();
        tbBundle.putString("commerce", tbTab.commerce);
        if (tbTab.commerce.equals(commerce)) {
            tbBundle.putString("cat", cat);
        }
        tbFragment.setArguments(tbBundle);
        list.add(tbFragment);

        ECommerceTab jdTab = new ECommerceTab();
        jdTab.name = "京东";
        jdTab.commerce = "jd";
        cats.add(jdTab);
        Fragment jdFragment = new OrderECommerceTypePageFragment();
        Bundle jdBundle = new Bundle();
        jdBundle.putString("commerce", jdTab.commerce);
        if (jdTab.commerce.equals(commerce)) {
            jdBundle.putString("cat", cat);
        }
        jdFragment.setArguments(jdBundle);
        list.add(jdFragment);

        ECommerceTab pddTab = new ECommerceTab();
        pddTab.name = "拼多多";
        pddTab.commerce = "pdd";
        cats.add(pddTab);
        Fragment pddFragment = new OrderECommerceTypePageFragment();
        Bundle pddBundle = new Bundle();
        pddBundle.putString("commerce", pddTab.commerce);
        if (pddTab.commerce.equals(commerce)) {
            pddBundle.putString("cat", cat);
        }
        pddFragment.setArguments(pddBundle);
        list.add(pddFragment);

        // Uses the child fragment manager because the pages are nested inside this fragment.
        mPageAdapter = new OrderECommerceTypePageAdapter(getChildFragmentManager(), cats, list);
        mVpHome.setAdapter(mPageAdapter);

        mTabIndicator.setViewPager(mVpHome);
        // canPageScrolled always allows scrolling, and the other callbacks do nothing.
        mTabIndicator.setOnPageChangeListener(new PagerSlidingTabStrip.CustomPageListener() {
            @Override
            public boolean canPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                return true;
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Finds the first tab whose code matches the requested commerce, defaulting to 0. For
        // example, "pdd" gives 2, while null or an unknown code gives 0.
        int index = 0;
        for (int i = 0;i < cats.size();i ++) {
            if (cats.get(i).commerce.equals(commerce)) {
                index = i;
                break;
            }
        }
        if (index < cats.size()) {
            mTabIndicator.pager.setCurrentItem(index);
            // The post delays telling the strip's delegate listener about the current page until
            // the pager's queued work runs, which comes after this setup returns.
            mTabIndicator.pager.post(() -> {
                if (mTabIndicator.delegatePageListener != null) {
                    mTabIndicator.delegatePageListener.onPageSelected(
                            mTabIndicator.pager.getCurrentItem());
                }
            });
        }
    }

    private void initOnClick() {
        mIvBack.setOnClickListener(view -> getActivity().onBackPressed());
    }

}
