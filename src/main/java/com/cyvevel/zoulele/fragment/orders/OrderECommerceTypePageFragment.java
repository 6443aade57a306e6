/*
 * Shows one shop's orders as three swipeable tabs, each an OrdersPageFragment filtered by one
 * order category. onCreate reads the "cat" and "commerce" arguments, onCreateView inflates the
 * layout and binds the tab strip and pager, and onActivityCreated then calls initDatas, which
 * needs those bound views. initDatas builds matching tab and page lists, hands them to
 * OrderViewPageAdapter, links the strip to the pager and selects the tab whose cat equals the
 * requested one.
 */
package com.cyvevel.zoulele.fragment.orders;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyvevel.zoulele.R;
import com.cyvevel.zoulele.base.fragment.BaseFragment;
import com.cyvevel.zoulele.base.model.OrdersTab;
import com.cyvevel.zoulele.base.pagerslidingtabstrip.PagerSlidingTabStrip;
import com.cyvevel.zoulele.base.views.HackyViewPager;
import com.cyvevel.zoulele.fragment.OrdersPageFragment;

import java.util.ArrayList;
import java.util.List;

public class OrderECommerceTypePageFragment extends BaseFragment {

    @BindView(R.id.sliding_tab_strip)
    PagerSlidingTabStrip mTabIndicator;

    @BindView(R.id.vp_home_frame)
    HackyViewPager mVpHome;

    /**
     * Requested starting category. It stays null when there are no arguments, matches no tab, and
     * so the first tab is shown.
     */
    private String cat;
    private String commerce;
    private List<OrdersTab> cats;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Defaults apply only when an arguments bundle exists: a missing key falls back to
            // "all" or "tb", but with no bundle at all both fields stay null.
            cat = getArguments().getString("cat", "all");
            commerce = getArguments().getString("commerce", "tb");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mFragmentView =  inflater.inflate(R.layout.fragment_order_ecommerce_type_page, container, false);
        ButterKnife.bind(this, mFragmentView);
        mTabIndicator.setTextColor(getResources().getColor(R.color.color_3d3d3d));
        return mFragmentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initDatas();
    }

    private OrderViewPageAdapter mAdapter;

    /**
     * Static, so it holds no reference to the fragment. Page i of list belongs to tab i of mTabs,
     * and getCount uses only the tab list's size, so both lists must have the same length and
     * order.
     */
    private static class OrderViewPageAdapter extends FragmentPagerAdapter{

        private List<OrdersTab> mTabs;
        private List<Fragment> list;

        OrderViewPageAdapter(FragmentManager fm, List<OrdersTab> tabs
                , List<Fragment> list) {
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

    /**
     * Each tab gets its own OrdersPageFragment whose arguments carry that tab's cat and this
     * fragment's commerce value, so the three pages differ only by category. The cats and list
     * entries are added in step, which keeps titles and pages aligned.
     */
    private void initDatas(){
        List<Fragment> list = new ArrayList<>();

        mTabIndicator.setShouldExpand(true);
        cats = new ArrayList<>();

        OrdersTab tab = new OrdersTab();
        tab.name = "全部";
        tab.cat = "all";
        cats.add(tab);
        Fragment fragment = new OrdersPageFragment();
        Bundle bundle = new Bundle();
        bundle.putString("cat", tab.cat);
        bundle.putString("commerce", commerce);
        fragment.setArguments(bundle);
        list.add(fragment);

        tab = new OrdersTab();
        tab.name = "待收货";
        tab.cat = "wait_for_ship_receive";
        cats.add(tab);
        fragment = new OrdersPageFragment();
        bundle = new Bundle();
        bundle.putString("cat", tab.cat);
        bundle.putString("commerce", commerce);
        fragment.setArguments(bundle);
        list.add(fragment);

        tab = new OrdersTab();
        tab.name = "已完成";
        tab.cat = "done";
        cats.add(tab);
        fragment = new OrdersPageFragment();
        bundle = new Bundle();
        bundle.putString("cat", tab.cat);
        bundle.putString("commerce", commerce);
        fragment.setArguments(bundle);
        list.add(fragment);

        // getChildFragmentManager makes this fragment, not its activity, the owner of the page
        // fragments.
        mAdapter = new OrderViewPageAdapter(getChildFragmentManager(), cats, list);

        mVpHome.setAdapter(mAdapter);
        mTabIndicator.setViewPager(mVpHome);

        //初始tab
        int pos = 0;
        // Linear search for the requested cat: for example "done" stops at i = 2, while an unknown
        // or null cat leaves pos at 0, the first tab.
        for (int i = 0; i < cats.size(); i++) {
            if (cats.get(i).cat.equals(cat)) {
                pos = i;
                break;
            }
        }
        if (pos < cats.size()) {
            mTabIndicator.pager.setCurrentItem(pos);
        }
    }

}
