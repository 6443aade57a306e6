/*
 * Lets the user type a search keyword, shows server suggestions as the text changes, and offers
 * three category tabs. Each tab is a SearchInputPageFragment that holds a reference back to this
 * activity and calls getCurrentCat, hotwordsDataOk and jumpToSearchResult. Intent extras give the
 * fallback keyword, the hint, prefilled text and the tab to open first. Submitting from the search
 * button or Enter saves the term to history. It then either opens a matching red-envelope target
 * from the current page or passes the keyword and the current tab's cat to SearchUtils, finishing
 * the activity either way.
 */
package com.cyvevel.zoulele.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvevel.zoulele.R;
import com.cyvevel.zoulele.base.BaseActivity;
import com.cyvevel.zoulele.base.model.OrdersTab;
import com.cyvevel.zoulele.base.pagerslidingtabstrip.PagerSlidingTabStrip;
import com.cyvevel.zoulele.base.views.AutoCompleteEditText;
import com.cyvevel.zoulele.base.views.HackyViewPager;
import com.cyvevel.zoulele.di.IdTag;
import com.cyvevel.zoulele.fragment.SearchInputPageFragment;
import com.cyvevel.zoulele.search.adapter.SearchItemAdapter;
import com.cyvevel.zoulele.search.pojo.SearchRedEnvelopes;
import com.cyvevel.zoulele.search.pojo.SearchSuggestItem;
import com.cyvevel.zoulele.search.pojo.SearchSuggestResult;
import com.cyvevel.zoulele.search.util.SearchBusinessPreferenceUtils;
import com.cyvevel.zoulele.util.GlobalApp;
import com.cyvevel.zoulele.util.TimeUtils;
import com.cyvevel.zoulele.util.ToastHelper;
import com.cyvevel.zoulele.util.search.SearchUtils;
import com.cyvevel.zoulele.util.urlhandler.URLHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Function: 搜索输入
 */

public class SearchInputActivity extends BaseActivity {
    public AutoCompleteEditText mEtSearch;
    public TextView mTvSearch;
    private ImageView mIvBack;
    private ListView mLvSearch;
    /**
     * Fallback term, used when the search box is empty at submit time.
     */
    private String mKeyword;
    public SearchItemAdapter mAdapter;
    private List<SearchSuggestItem> resultList;
    /**
     * The latest suggestion call, kept so the next keystroke can cancel it before starting a new
     * one.
     */
    private Call<SearchSuggestResult> mSearchSuggestRequest;

    private PagerSlidingTabStrip mTabIndicator;
    private HackyViewPager mVpHome;
    private SearchInputPageAdapter mPageAdapter;
    private List<OrdersTab> cats;

    /**
     * Copied from the current page each time jumpToSearchResult runs.
     */
    List<SearchRedEnvelopes> mSearchRedEnvelopes;
    /**
     * Used only when both the input and mKeyword are empty; mSearchTipLink takes precedence over
     * this tip.
     */
    public String mSearchTip;
    public String mSearchTipLink;
    private String mHintKey;
    private String cat;

    private String mInputKey;

    @IdTag("biz_type")
    private String mBizType = "home";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_input);
        getSwipeBackLayout().setEnableGesture(false);
        GlobalApp.setWhiteThemeColor(this);

        // getExtras() is dereferenced directly, so the intent must carry an extras bundle.
        // searchTip and inputKey may be null, and cat defaults to "tb", which selects the first
        // tab.
        mKeyword = getIntent().getExtras().getString("keyword","");
        mHintKey = getIntent().getExtras().getString("searchTip");
        mInputKey = getIntent().getExtras().getString("inputKey");
        cat = getIntent().getExtras().getString("cat","tb");
        initView();
        initData();
        // initData runs before initOnClick, so the prefilled setText happens before the
        // TextWatcher is attached and does not start a suggestion request.
        initOnClick();
    }

    private void initView(){
        mEtSearch = (AutoCompleteEditText) findViewById(R.id.et_search_key);
        mTvSearch = (TextView) findViewById(R.id.tv_search);
        mLvSearch = (ListView) findViewById(R.id.lv_search);
        List<SearchSuggestItem> data = new ArrayList<>();
        // Starts empty with an empty input string; getSearchSuggest refills it on each successful
        // response.
        mAdapter = new SearchItemAdapter(this, data, "");
        mAdapter.setmPageName(this.getClass().getSimpleName());
        mAdapter.setmBizType(mBizType);
        mLvSearch.setAdapter(mAdapter);

        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mTabIndicator = (PagerSlidingTabStrip) findViewById(R.id.sliding_tab_strip);
        mTabIndicator.setTextColor(getResources().getColor(R.color.color_3d3d3d));
        mVpHome = (HackyViewPager) findViewById(R.id.vp_home_frame);
    }

    private void initData() {

        if(!TextUtils.isEmpty(mHintKey))
        {
            mEtSearch.setHint(mHintKey);
        }
        if(!TextUtils.isEmpty(mInputKey))
        {
            mEtSearch.setText(mInputKey);
            // Posted so the cursor is placed at the end of the prefilled text after setText has
            // been handled.
            mEtSearch.post(() -> {
                mEtSearch.setSelection(mEtSearch.getText().length());
            });
        }

        // pages and cats are filled in the same order, because the adapter uses one index for both
        // the tab title and the fragment.
        List<Fragment> pages = new ArrayList<>();


        cats = new ArrayList<>();
        OrdersTab tab = new OrdersTab();
        tab.name = "淘宝商品";
        tab.cat = "tb";
        cats.add(tab);
        SearchInputPageFragment f = new SearchInputPageFragment();
        Bundle args = new Bundle();
        args.putString("cat",tab.cat);
        f.setArguments(args);
        // Every page gets this back-reference; the adapter copies it onto any other fragment
        // instance it ends up showing.
        f.searchInputActivity = this;
        pages.add(f);

        tab = new OrdersTab();
        tab.name = "京东商品";
        tab.cat = "jd";
        cats.add(tab);
        f = new SearchInputPageFragment();
        args = new Bundle();
        args.putString("cat",tab.cat);
        f.setArguments(args);
        f.searchInputActivity = this;
        pages.add(f);


        tab = new OrdersTab();
        tab.name = "拼多多商品";
        tab.cat = "pdd";
        cats.add(tab);
        f = new SearchInputPageFragment();
        args = new Bundle();
        args.putString("cat",tab.cat);
        f.setArguments(args);
        f.searchInputActivity = this;
        pages.add(f);

        mPageAdapter = new SearchInputPageAdapter(getSupportFragmentManager(), cats, pages);
        mVpHome.setAdapter(mPageAdapter);
        mTabIndicator.setViewPager(mVpHome);
        // Only onPageSelected does work here: it calls viewWillAppear on the newly selected page.
        // Scrolling is never blocked.
        mTabIndicator.setOnPageChangeListener(new PagerSlidingTabStrip.CustomPageListener() {
            @Override
            public boolean canPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                return true;
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                SearchInputPageFragment page = getPage(position);
                if (page != null) {
                    page.viewWillAppear();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Finds the tab whose cat matches the extra, for example "jd" gives 1. An unknown cat
        // leaves the default at 0.
        int defaultPage = 0;
        for(int i=0;i<cats.size();i++){
           if(cats.get(i).cat.equals(cat)){
               defaultPage = i;
               break;
           }
        }

        if(defaultPage<cats.size()){
            mTabIndicator.pager.setCurrentItem(defaultPage);
            // ViewPager does not dispatch onPageSelected when setCurrentItem targets the page that
            // is already current, such as page 0 at startup. This post re-dispatches it for the
            // current page so the first visible page still gets viewWillAppear.
            mTabIndicator.pager.post(() -> {
                if (mTabIndicator.delegatePageListener != null)
                    mTabIndicator.delegatePageListener.onPageSelected(mTabIndicator.pager.getCurrentItem());
            });
        }
    }

    /**
     * Falls back to "tb" if the pager index is outside cats.
     */
    public String getCurrentCat(){
        int index = mTabIndicator.pager.getCurrentItem();
        if(index<cats.size()){
            return cats.get(index).cat;
        }

        return "tb";
    }

    /**
     * Refreshes page 0 only when the first tab is showing; the other tabs are left alone.
     */
    public void hotwordsDataOk(){
        if(mTabIndicator.pager.getCurrentItem()==0)
        {
            SearchInputPageFragment page = getPage(0);
            if (page != null) {
                page.viewWillAppear();
            }
        }
    }

    private void initOnClick() {
        mIvBack.setOnClickListener(v-> onBackPressed());
        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit empties the list first, so old suggestions never stay next to new text
                // while a request is pending.
                mAdapter.clear();
                mAdapter.notifyDataSetChanged();
                // Blank or whitespace-only text hides the list. Otherwise the untrimmed text is
                // sent for suggestions and passed to the adapter as the current input.
                if (!TextUtils.isEmpty(s.toString().trim())) {
                    getSearchSuggest(s.toString());
                    mAdapter.setmInput(s.toString());
                } else {
                    switchSuggestList(false);
                }
            }
        });

        mTvSearch.setOnClickListener(v -> {
            String search = mEtSearch.getText().toString().trim();
            // With both the input and mKeyword empty, the order is: open mSearchTipLink and
            // finish; else search mSearchTip with needSearch false; else show a toast and stay on
            // the screen.
            if (TextUtils.isEmpty(search) && TextUtils.isEmpty(mKeyword)) {
                if (!TextUtils.isEmpty(mSearchTipLink))
                {
                    URLHandler.openURLString(mSearchTipLink);
                    finish();
                }
                else if (!TextUtils.isEmpty(mSearchTip))
                {
                    jumpToSearchResult(mSearchTip, false);
                }
                else
                {
                    ToastHelper.showToast("请输入关键词");
                }
                return;
            }

            if (TextUtils.isEmpty(search))
            {
                // For example, with mKeyword "shoes" and an empty box, the search runs for
                // "shoes".
                search = mKeyword;
            }

            SearchSuggestItem item = new SearchSuggestItem(search);
            SearchBusinessPreferenceUtils.addSearchHistory(GlobalApp.getApp(), item);

            Map<String,String> clickItems = new HashMap<>();
            clickItems.put("keyword",search);

            jumpToSearchResult(search);
        });

        // Touching the suggestion list hides the keyboard. Returning false lets the list still
        // handle the touch for scrolling and item clicks.
        mLvSearch.setOnTouchListener((v, event) -> {
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(mEtSearch.getWindowToken(), 0);
            return false;
        });
    }

    /**
     * 获取搜索建议
     *
     * @param key
     */
    private void getSearchSuggest(String key) {
        // Only a call that has been enqueued is cancelled; the new call then replaces the
        // reference.
        if (mSearchSuggestRequest != null && mSearchSuggestRequest.isExecuted()) {
            mSearchSuggestRequest.cancel();
        }
        mSearchSuggestRequest = GlobalApp.getInstance().getNetworkService().suggestWords(key);
        mSearchSuggestRequest.enqueue(new Callback<SearchSuggestResult>() {
            @Override
            public void onResponse(Call<SearchSuggestResult> call, Response<SearchSuggestResult> response) {
                // Only a 200 response with a body changes the list. Other responses and failures
                // leave it as afterTextChanged left it, which is cleared.
                if (response.code() == 200 && response.body() != null) {
                    SearchSuggestResult result = response.body();
                    if (result.mSearchSuggestItems != null && !result.mSearchSuggestItems.isEmpty()) {
                        switchSuggestList(true);
                        // Cleared again so the list holds only this response's items.
                        mAdapter.clear();
                        resultList = result.mSearchSuggestItems;
                        mAdapter.append(resultList);
                        mAdapter.notifyDataSetChanged();
                    } else {
                        switchSuggestList(false);
                    }
                }
            }

            @Override
            public void onFailure(Call<SearchSuggestResult> call, Throwable t) {

            }
        });
    }


    public boolean getType(String type) {
        return TextUtils.equals("product", type) || TextUtils.equals("category", type) || TextUtils.equals("brand", type);
    }

    /**
     * The one-argument form always asks for a search, i.e. needSearch is true.
     */
    public void jumpToSearchResult(String keyword) {
        jumpToSearchResult(keyword, true);
    }

    /**
     * Uses the tab strip's currentPosition, while getCurrentCat reads the pager's current item.
     */
    public SearchInputPageFragment currentPage() {
        return getPage(mTabIndicator.currentPosition);
    }

    /**
     * Returns null when the position is past the adapter's count or the entry is not a
     * SearchInputPageFragment.
     */
    public SearchInputPageFragment getPage(int position) {
        if (position < mPageAdapter.getCount()) {
            Fragment f = mPageAdapter.getItem(position);
            if (f instanceof SearchInputPageFragment) {
                return (SearchInputPageFragment) f;
            }
        }
        return null;
    }

    @SuppressLint("WrongConstant")
    public void jumpToSearchResult(String keyword, boolean needSearch) {
        SearchInputPageFragment page = currentPage();
        if (page != null)
        {
            mSearchRedEnvelopes = page.mSearchRedEnvelopes;
        }

        // The first entry whose keyword equals the search exactly, and whose start offset is
        // positive and end offset negative, opens its target and ends the activity. No other entry
        // is checked after that.
        if (!TextUtils.isEmpty(keyword) && mSearchRedEnvelopes != null && !mSearchRedEnvelopes.isEmpty()) {
            for (SearchRedEnvelopes envelopes : mSearchRedEnvelopes) {
                if (keyword.equals(envelopes.mSearchRedKeyWord)) {
                    if (TimeUtils.getTimeOffset(envelopes.mStartTime) > 0 && TimeUtils.getTimeOffset(envelopes.mEndTime) < 0) {
                        URLHandler.openURLString(envelopes.mSearchRedTarget);
                        finish();
                        return;
                    }
                }
            }
        }

        // With no matching entry, the search result screen gets the keyword and the cat of the
        // selected tab.
        SearchUtils.jumpToSearchResult(keyword,getCurrentCat(),needSearch);
        finish();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only key-down is intercepted, so one Enter press submits once; the key-up still goes to
        // super.
        if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            mTvSearch.performClick();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }


    private void switchSuggestList(boolean isShow) {
        if (isShow) {
            mLvSearch.setVisibility(View.VISIBLE);
        } else {
            mLvSearch.setVisibility(View.GONE);
        }
    }


    /**
     * FragmentPagerAdapter normally calls getItem only when it creates a page. Here getItem
     * returns prebuilt instances, and instantiateItem stores the fragment the pager actually
     * shows, so getPage returns the same fragments the pager shows.
     */
    private static class SearchInputPageAdapter extends FragmentPagerAdapter {
        /**
         * Provides both the page count and the tab titles, so it must be the same length as list.
         */
        private List<OrdersTab> mTabs;
        /**
         * The same list instance the activity built; instantiateItem overwrites its entries in
         * place.
         */
        private List<Fragment> list;

        SearchInputPageAdapter(FragmentManager fm, List<OrdersTab> mTabs, List<Fragment> list) {
            super(fm);
            this.mTabs = mTabs;
            this.list = list;
        }

        @Override
        public Fragment getItem(int position) {
            return list.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The FragmentManager may return an existing fragment found by its tag instead of the
            // prebuilt one. Such an instance would lack searchInputActivity, so the reference is
            // copied over from the prebuilt entry.
            Object item = super.instantiateItem(container, position);
            Fragment old = list.get(position);
            if (item instanceof SearchInputPageFragment && old instanceof SearchInputPageFragment) {
                ((SearchInputPageFragment) item).searchInputActivity = ((SearchInputPageFragment) old).searchInputActivity;
            }
            if (item instanceof Fragment) {
                list.set(position, (Fragment) item);
            }
            return item;
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return mTabs.get(position).name;
        }

        @Override
        public int getCount() {
            // The count comes from the tabs, so getItem relies on list having at least this many
            // entries.
            return mTabs.size();
        }
    }
}
