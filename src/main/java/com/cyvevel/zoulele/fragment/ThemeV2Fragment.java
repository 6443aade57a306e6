/*
 * Shows a titled screen of category tabs for the theme id in its arguments, with one
 * ThemePageFragment per tab. onCreate reads the back-button flag and triggers injection.
 * onCreateView inflates the layout and finds the views. onActivityCreated gets the
 * CategorysViewModel, starts the load and observes the result. Each successful result replaces the
 * category list and rebuilds the pager through initDatas, and a failure shows the retryable error
 * view only when no categories have loaded yet.
 */
package com.cyvevel.zoulele.fragment;

import android.arch.lifecycle.ViewModelProvider;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.santalu.emptyview.EmptyView;
import com.cyvevel.zoulele.PeaApp;
import com.cyvevel.zoulele.R;
import com.cyvevel.zoulele.api.CategoryResponse;
import com.cyvevel.zoulele.base.model.MartTab;
import com.cyvevel.zoulele.base.pagerslidingtabstrip.PagerSlidingTabStrip;
import com.cyvevel.zoulele.base.views.HackyViewPager;
import com.cyvevel.zoulele.di.Injectable;
import com.cyvevel.zoulele.pojo.Category;
import com.cyvevel.zoulele.pojo.Status;
import com.cyvevel.zoulele.viewmodel.CategorysViewModel;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class ThemeV2Fragment extends Fragment implements Injectable {

    private EmptyView emptyView;

    private ImageView mIvBack;
    private ThemeViewPageAdapter mAdapter;
    private PagerSlidingTabStrip mTabIndicator;
    private HackyViewPager mVpHome;
    /**
     * This stays null until the first successful load, and the failure branch treats null or empty
     * as nothing on screen.
     */
    private List<Category> cats;
    private TextView titleView;
    private boolean is_back_hidden;

    public static ThemeV2Fragment newInstance(int tid, String title) {
        ThemeV2Fragment fragment = new ThemeV2Fragment();
        Bundle bundle = new Bundle();
        bundle.putInt("id", tid);
        bundle.putString("title", title);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Inject
    ViewModelProvider.Factory viewModelFactory;
    @Inject
    CategorysViewModel viewModel;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is read before onCreateView, which uses it to hide the back button. newInstance
        // never sets this key, so fragments built through it keep the button.
        is_back_hidden = getArguments().getBoolean("is_back_hidden", false);
        ((PeaApp) getActivity().getApplication()).getAppComponent().inject(this);
    }

    /**
     * The views must already exist here, and this runs only from the observer, after onCreateView.
     * Each call builds a new adapter.
     */
    private void initDatas() {
        List<MartTab> tabs = new ArrayList<>();
        for (Category cat : cats) {
            MartTab martTab = new MartTab();
            martTab.name = cat.getName();
            martTab.catType = cat.getCateType();
            martTab.cid = cat.getId();
            tabs.add(martTab);
        }
        // With four or fewer tabs, for example three categories, the strip is switched to expand
        // mode. With five or more it keeps its default.
        if (tabs.size() <= 4) {
            mTabIndicator.setShouldExpand(true);
        }
        int tid = getArguments().getInt("id", 1);
        mAdapter = new ThemeViewPageAdapter(getChildFragmentManager(), tabs, tid);
        mVpHome.setAdapter(mAdapter);
        mTabIndicator.setViewPager(mVpHome);
    }

    private void initOnClick(){
        mIvBack.setOnClickListener(view -> {
            getActivity().onBackPressed();
        });
    }

    private static class ThemeViewPageAdapter extends FragmentStatePagerAdapter {

        private List<MartTab> mTabs;
        private int mtid;

        ThemeViewPageAdapter(FragmentManager fm, List<MartTab> tabs, int tid) {
            super(fm);
            mTabs = tabs;
            mtid = tid;
        }

        /**
         * The state adapter may drop and recreate pages as the user swipes, so each call builds a
         * new fragment. Its arguments carry the tab's name, type and id plus the theme id shared
         * by all pages.
         */
        @Override
        public Fragment getItem(int position) {
            Fragment fragment = new ThemePageFragment();
            MartTab tab = mTabs.get(position);
            Bundle bundle = new Bundle();
            bundle.putString("cat_name", tab.name);
            bundle.putInt("cat_type", tab.catType);
            bundle.putInt("cid", tab.cid);
            bundle.putInt("tid", mtid);
            fragment.setArguments(bundle);
            return fragment;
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

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_theme_v2, container, false);
        emptyView = rootView.findViewById(R.id.empty_view);
        mIvBack = rootView.findViewById(R.id.iv_back);
        if (is_back_hidden) {
            mIvBack.setVisibility(View.GONE);
        }
        initOnClick();
        titleView = rootView.findViewById(R.id.tv_top_title);
        String title = getArguments().getString("title");
        titleView.setText(title);
        mVpHome = rootView.findViewById(R.id.vp_home_frame);
        mTabIndicator = rootView.findViewById(R.id.sliding_tab_strip);
        mTabIndicator.setTextColor(getResources().getColor(R.color.color_3d3d3d));
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The injected field is replaced here by the instance scoped to this fragment through the
        // injected factory, which is kept across configuration changes.
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(CategorysViewModel.class);

        emptyView.error().setOnClickListener(v -> {
            emptyView.showLoading();
            viewModel.fetchData();
        });
        viewModel.tid = getArguments().getInt("id", 1);

        emptyView.showLoading();
        viewModel.fetchData();
        // Observers are tied to the fragment, not its view. When onActivityCreated runs again for
        // a recreated view, removing the old observers first leaves one callback per result.
        viewModel.getResource().removeObservers(this);
        viewModel.getResource().observe(this, response -> {
            // Content is shown for every result, so a success with null data leaves the previous
            // tabs, or an empty pager, visible instead of an error.
            emptyView.showContent();
            if (response.status == Status.SUCCESS) {
                CategoryResponse data = response.data;
                if (data != null) {
                    cats = data.getData();
                    initDatas();
                }
            } else {
                // If a refresh fails after an earlier success, for example with five categories
                // already shown, those tabs stay on screen and the error view is not shown.
                if (cats == null || cats.size() == 0) {
                    emptyView.showError();
                }
            }
        });
    }
}
