/*
 * Builds the task screen: a title bar, a tab strip and a pager of four fixed task categories. Each
 * category is chosen by catType. After the view is bound, initOnClick sets up the back button and
 * the config-driven guide button. Later, initDatas builds the tab list and gives it to
 * ThemeViewPageAdapter, which creates one page fragment per tab. The "高额赚" tab (catType 3) is
 * never shown. Moving to it opens a login or task route instead, and the pager then returns to the
 * previous tab.
 */
package com.cyvevel.zoulele.activity.zoulele.tasks;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.santalu.emptyview.EmptyView;
import com.cyvevel.zoulele.R;
import com.cyvevel.zoulele.activity.zoulele.tasks.page.AiBianXianTaskGamePageFragment;
import com.cyvevel.zoulele.activity.zoulele.tasks.page.AiBianXianTaskPageFragment;
import com.cyvevel.zoulele.activity.zoulele.tasks.page.SearchTaskPageFragment;
import com.cyvevel.zoulele.base.config.ConfigManager;
import com.cyvevel.zoulele.base.model.MartTab;
import com.cyvevel.zoulele.base.pagerslidingtabstrip.PagerSlidingTabStrip;
import com.cyvevel.zoulele.base.user.zoulele.ZouleleUser;
import com.cyvevel.zoulele.base.views.HackyViewPager;
import com.cyvevel.zoulele.util.RouterUtils;
import com.cyvevel.zoulele.util.urlhandler.URLHandler;

import java.util.ArrayList;
import java.util.List;

public class TaskListFragment extends Fragment {
    @BindView(R.id.tv_top_title)
    TextView tv_top_title;
    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.right_btn)
    TextView right_btn;
    @BindView(R.id.sliding_tab_strip)
    PagerSlidingTabStrip mTabIndicator;
    @BindView(R.id.vp_home_frame)
    HackyViewPager mVpHome;
    private ThemeViewPageAdapter mAdapter;
    @BindView(R.id.empty_view)
    EmptyView emptyView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_task_list, container, false);
        ButterKnife.bind(this, view);

        initOnClick();

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The title is "任务赚" plus an optional suffix from config; with suffix "X" it reads "任务赚X".
        String task_title_suffix = ConfigManager.getInstance().configStringForKey("task_title_suffix", "");
        if (TextUtils.isEmpty(task_title_suffix)) {
            tv_top_title.setText("任务赚");
        } else {
            tv_top_title.setText("任务赚" + task_title_suffix);
        }

        initDatas();
    }

    /**
     * Tab order is fixed: search, app, game, then the catType 3 tab at index 3.
     */
    private void initDatas() {
        List<MartTab> martShowTab = new ArrayList<MartTab>();
        MartTab martTab1 = new MartTab();
        martTab1.name = "搜索赚";
        martTab1.catType = 1;
        martTab1.cid = 100;
        martShowTab.add(martTab1);

        MartTab martTab3 = new MartTab();
        martTab3.name = "应用赚";
        martTab3.catType = 4;
        martTab3.cid = 102;
        martShowTab.add(martTab3);

        MartTab martTab4 = new MartTab();
        martTab4.name = "游戏赚";
        martTab4.catType = 5;
        martTab4.cid = 103;
        martShowTab.add(martTab4);

        //添加开发者任务页
        MartTab martTab5 = new MartTab();
        martTab5.name = "高额赚";
        martTab5.catType = 3;
        martTab5.cid = 103;
        martShowTab.add(martTab5);

        // With the four tabs built above, the size is 4, so the tabs always stretch to fill the
        // strip width.
        if (martShowTab.size() <= 4) {
            mTabIndicator.setShouldExpand(true);
        }
        // The tid passed here is 0, so every page gets tid 0 in its arguments.
        mAdapter = new ThemeViewPageAdapter(getChildFragmentManager(), martShowTab, 0);
        mVpHome.setAdapter(mAdapter);
        mTabIndicator.setViewPager(mVpHome);
        mTabIndicator.setOnPageChangeListener(new PagerSlidingTabStrip.CustomPageListener() {
            @Override
            public boolean canPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                try {
                    if (martShowTab != null && martShowTab.size() > 0) {
                        MartTab martShow = martShowTab.get(position);
                        if (martShow != null) {
                            //如果是任务则进行跳转 判断登录
                            if (martShow.catType == 3) {
                                if (!ZouleleUser.isUserLoggedIn()) {
                                    RouterUtils.open("/user/login");
                                } else {
                                    RouterUtils.open("/task/dev_log_web");
                                }
                                //跳转的同时  修改一下点击值 这样  去任务再返回后  不会去之前的tab了
                                mTabIndicator.pager.postDelayed(() -> {
                                    mTabIndicator.pager.setCurrentItem(mTabIndicator.currentPosition);
                                    if (mTabIndicator.delegatePageListener != null) {
                                        mTabIndicator.delegatePageListener.onPageSelected(mTabIndicator.pager.getCurrentItem());
                                    }
                                }, 1000);
                                return false;
                            }
                        }
                    }
                } catch (Exception e) {
                }
                // Any exception above, such as a position out of range, falls through to true, and
                // the scroll goes ahead.
                return true;
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * The back arrow is only made visible when the host is TaskListActivity; in any other host it
     * keeps its layout default.
     */
    private void initOnClick() {
        try {
            if (getActivity() instanceof TaskListActivity) {
                mIvBack.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
        }

        mIvBack.setOnClickListener(v -> {
            try {
                // The call is wrapped in try because getActivity() can be null once the fragment
                // is detached.
                getActivity().onBackPressed();
            } catch (Exception e) {
            }
        });

        try {
            String task_guide_url = ConfigManager.getInstance().configStringForKey("task_guide_url", "");
            String task_guide_btn_name = ConfigManager.getInstance().configStringForKey("task_guide_btn_name", "");
            // The guide button appears only when both the url and the button name from config are
            // non-empty.
            if (!TextUtils.isEmpty(task_guide_btn_name) && !TextUtils.isEmpty(task_guide_url)) {
                right_btn.setVisibility(View.VISIBLE);
            } else {
                right_btn.setVisibility(View.GONE);
            }
            // The listener is attached even when the button is hidden; it opens the url read
            // above.
            right_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    URLHandler.openURLString(task_guide_url);
                }
            });
        } catch (Exception e) {
        }
    }


    /**
     * A state pager adapter that maps each MartTab to a page fragment by catType. It gives each
     * page its tab's name, type and cid, plus the shared tid, as arguments.
     */
    private static class ThemeViewPageAdapter extends FragmentStatePagerAdapter {
        private List<MartTab> mTabs;
        /**
         * Holds the tid given by the caller; it is copied into every page's arguments.
         */
        private int mtid;

        ThemeViewPageAdapter(FragmentManager manager, List<MartTab> tabs, int tid) {
            super(manager);
            mTabs = tabs;
            mtid = tid;
        }


        @Override
        public Fragment getItem(int index) {
            MartTab tab = mTabs.get(index);
            Fragment mCurrentFragment = null;

            //搜索赚
            if (tab.catType == 1) {
                mCurrentFragment = new SearchTaskPageFragment();
            }
            // 高收益赚(开发者)
            else if (tab.catType == 3) {
                // catType 3 gets an empty placeholder, because the strip never lets that page be
                // selected.
                mCurrentFragment = new Fragment();
            }
            //应用赚
            else if (tab.catType == 4) {
                mCurrentFragment = new AiBianXianTaskPageFragment();
            }
            // 游戏赚
            else if (tab.catType == 5) {
                mCurrentFragment = new AiBianXianTaskGamePageFragment();
            }

            // Pages read their category from these keys: "cat_name", "cat_type", "cid" and "tid".
            Bundle data = new Bundle();
            data.putString("cat_name", tab.name);
            data.putInt("cat_type", tab.catType);
            data.putInt("cid", tab.cid);
            data.putInt("tid", mtid);
            mCurrentFragment.setArguments(data);
            return mCurrentFragment;
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            // The tab strip shows each tab's name as its label.
            return mTabs.get(position).name;
        }

        @Override
        public int getCount() {
            return mTabs.size();
        }
    }

}
