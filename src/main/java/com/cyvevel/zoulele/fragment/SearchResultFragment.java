/*
 * Search result screen that shows one keyword across three provider tabs, in a ViewPager with a
 * sliding tab strip. newInstance packs keyword and category into arguments, onCreate reads them
 * back, and onCreateView wires the back button and the search box. onActivityCreated builds one
 * SearchResultPageFragment per category, then selects the tab matching the requested category.
 * Touching the search box swaps this screen for SearchInputActivity, carrying the keyword and the
 * category of the tab currently shown.
 */
package com.cyvevel.zoulele.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.cyvevel.zoulele.R;
import com.cyvevel.zoulele.activity.SearchInputActivity;
import com.cyvevel.zoulele.base.config.ConfigManager;
import com.cyvevel.zoulele.base.fragment.BaseFragment;
import com.cyvevel.zoulele.base.model.OrdersTab;
import com.cyvevel.zoulele.base.pagerslidingtabstrip.PagerSlidingTabStrip;
import com.cyvevel.zoulele.base.views.HackyViewPager;
import com.cyvevel.zoulele.di.Injectable;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索主结果页
 */
public class SearchResultFragment extends BaseFragment implements Injectable {

    private String keyword;
    private String cat;

    private ImageView       mIvBack;
    private EditText        mEtSearch;

    private SearchResultPageAdapter mPageAdapter;
    /**
     * Tab metadata in page order; entry i describes the fragment at index i of the adapter's
     * fragment list.
     */
    private List<OrdersTab>         cats;
    private PagerSlidingTabStrip    mTabIndicator;
    private HackyViewPager          mVpHome;

    public static SearchResultFragment newInstance(String keyword, String cat) {
        SearchResultFragment fragment = new SearchResultFragment();
        Bundle args = new Bundle();
        args.putString("keyword", keyword);
        args.putString("cat", cat);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            keyword = getArguments().getString("keyword");
            // A missing "cat" defaults to "tb"; without any arguments, keyword and cat stay null.
            cat = getArguments().getString("cat", "tb");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        mFragmentView = inflater.inflate(R.layout.fragment_search_result, container, false);
        mIvBack = mFragmentView.findViewById(R.id.iv_back);
        mEtSearch = mFragmentView.findViewById(R.id.et_search_key);
        initOnClick();
        return mFragmentView;
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initOnClick(){
        mIvBack.setOnClickListener((v)->{
            getActivity().onBackPressed();
        });
        mEtSearch.setOnTouchListener((v,event)->{
            // Acts on the first touch only. It opens the input screen without animation and
            // finishes the hosting activity so the result screen is not kept behind it. Returning
            // true consumes the event so the EditText does not handle it.
            if(event.getAction() == MotionEvent.ACTION_DOWN){
                Intent i = new Intent(getActivity(),SearchInputActivity.class);
                i.putExtra("searchTip", ConfigManager.getInstance().configStringForKey("search_placeholder", "粘贴宝贝标题，先领券再购物"));
                i.putExtra("inputKey", keyword);
                i.putExtra("cat",getCurrentCat());
                i.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(i);
                getActivity().overridePendingTransition(0,0);
                getActivity().finish();
                return true;
            }
            return false;
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mEtSearch.setText(keyword);
        initView();
        initData();
    }

    private void initView() {
        mTabIndicator = (PagerSlidingTabStrip) this.findViewById(R.id.sliding_tab_strip);
        mTabIndicator.setTextColor(getResources().getColor(R.color.color_3d3d3d));
        mVpHome = this.findViewById(R.id.vp_home_frame);
    }

    private void initData() {

        // Each tab gets its own page fragment whose arguments repeat that tab's category and the
        // shared keyword; cats and list are filled in the same order so adapter positions line up.
        List<Fragment> list = new ArrayList<>();
        cats = new ArrayList<>();
        OrdersTab tab = new OrdersTab();
        tab.name = "淘宝商品";
        tab.cat = "tb";
        cats.add(tab);
        SearchResultPageFragment fragment = new SearchResultPageFragment();
        Bundle bundle = new Bundle();
        bundle.putString("cat", tab.cat);
        bundle.putString("keyword", keyword);
        fragment.setArguments(bundle);
        list.add(fragment);

        tab = new OrdersTab();
        tab.name = "京东商品";
        tab.cat = "jd";
        cats.add(tab);
        SearchResultPageFragment fragment1 = new SearchResultPageFragment();
        Bundle bundle1 = new Bundle();
        bundle1.putString("cat", tab.cat);
        bundle1.putString("keyword", keyword);
        fragment1.setArguments(bundle1);
        list.add(fragment1);

        tab = new OrdersTab();
        tab.name = "拼多多商品";
        tab.cat = "pdd";
        cats.add(tab);
        SearchResultPageFragment fragment2 = new SearchResultPageFragment();
        Bundle bundle2 = new Bundle();
        bundle2.putString("cat", tab.cat);
        bundle2.putString("keyword", keyword);
        fragment2.setArguments(bundle2);
        list.add(fragment2);

        // The child fragment manager nests the page fragments inside this fragment.
        mPageAdapter = new SearchResultPageAdapter(getChildFragmentManager(), cats, list);
        mVpHome.setAdapter(mPageAdapter);
        mTabIndicator.setViewPager(mVpHome);
        mTabIndicator.setOnPageChangeListener(new PagerSlidingTabStrip.CustomPageListener(){

            @Override
            public boolean canPageScrolled(int position, float positionOffset,
                int positionOffsetPixels) {
                return true;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
            }
        });

        // Finds the tab whose category equals cat, defaulting to the first tab when none matches.
        // For example, cat "pdd" selects index 2, while "xyz" or null leaves 0.
        int select = 0;
        for (int i = 0; i < cats.size();i++){
            if(cats.get(i).cat.equals(cat)){
                select = i;
                break;
            }
        }
        if(select < cats.size()) {
            mTabIndicator.pager.setCurrentItem(select);
            // Posting defers the call until the pager's message queue reaches it. This tells
            // delegatePageListener about the starting page even when setCurrentItem raised no
            // selection event.
            mTabIndicator.pager.post(this::runOnUiThread);
        }
    }

    /**
     * Maps the pager's current position to its category, with a fallback to "tb" for a position
     * outside cats. For example, position 1 returns "jd".
     */
    public String getCurrentCat(){
        int position = mTabIndicator.pager.getCurrentItem();
        if(position < cats.size()){
            return cats.get(position).cat;
        }
        return "tb";
    }

    /**
     * Replays onPageSelected for the current item on the strip's delegate listener, if one is set.
     */
    private void runOnUiThread(){
        if (mTabIndicator.delegatePageListener != null) {
            mTabIndicator.delegatePageListener.onPageSelected(mTabIndicator.pager.getCurrentItem());
        }
    }

    /**
     * Page titles and count come from the tab list, while pages come from the fragment list, so
     * both must hold the same number of entries in the same order.
     */
    private static class SearchResultPageAdapter extends FragmentPagerAdapter {

        private List<OrdersTab> mTabs;
        private List<Fragment>  list;

        SearchResultPageAdapter(FragmentManager fragmentManager, List<OrdersTab> tabs, List<Fragment> list) {
            super(fragmentManager);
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
}
