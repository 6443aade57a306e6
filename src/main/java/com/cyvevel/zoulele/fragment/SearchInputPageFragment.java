/*
 * Search input page that shows the user's stored recent searches and a list of hot search words,
 * and forwards label taps to the hosting SearchInputActivity. onActivityCreated finds the views,
 * loads history from preferences, and fetches hot words over the network keyed by the "cat"
 * argument. Only then does it attach the click handlers. The fetched SearchHotLabelList is cached
 * in model, which refreshData renders and viewWillAppear uses to set the activity's search hint
 * and tip link. searchInputActivity is a public field set from outside; every handler except
 * viewWillAppear checks it for null before using it.
 */
package com.cyvevel.zoulele.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvevel.zoulele.R;
import com.cyvevel.zoulele.activity.SearchInputActivity;
import com.cyvevel.zoulele.api.NetworkService;
import com.cyvevel.zoulele.base.config.ConfigManager;
import com.cyvevel.zoulele.base.dialog.HBBaseDialog;
import com.cyvevel.zoulele.base.fragment.BaseFragment;
import com.cyvevel.zoulele.base.views.SearchCommonLableLayout;
import com.cyvevel.zoulele.search.pojo.SearchHotLabelItem;
import com.cyvevel.zoulele.search.pojo.SearchHotLabelList;
import com.cyvevel.zoulele.search.pojo.SearchRedEnvelopes;
import com.cyvevel.zoulele.search.pojo.SearchSuggestItem;
import com.cyvevel.zoulele.search.util.SearchBusinessPreferenceUtils;
import com.cyvevel.zoulele.util.GlobalApp;
import com.cyvevel.zoulele.util.MTUtils;
import com.cyvevel.zoulele.util.ToastHelper;
import com.cyvevel.zoulele.util.urlhandler.URLHandler;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchInputPageFragment extends BaseFragment {

    private TextView mTvHotTip;
    private SearchCommonLableLayout mHotLableLayout;
    private SearchCommonLableLayout mHistoryLableLayout;

    private Call<SearchHotLabelList> mGetHotSearchWordRequest;
    private String cat;
    /**
     * Public so the host can read it; holds the red-envelope list from the last response that
     * carried a non-empty one.
     */
    public List<SearchRedEnvelopes> mSearchRedEnvelopes;
    /**
     * Cached hot-word response; once it is set, getHotSearchWord renders it instead of requesting
     * again.
     */
    private SearchHotLabelList model;


    private LinearLayout mllRecentHistory;
    private ImageView mIvClearHistory;

    public SearchInputActivity searchInputActivity;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_input_page, container, false);
        mFragmentView = view;
        return mFragmentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Views must be looked up before initData fills them and before initOnClick attaches
        // listeners to them.
        initView();
        initData();
        initOnClick();
    }

    private void initView(){
        mIvClearHistory = findViewById(R.id.iv_clear_history);
        mHistoryLableLayout = findViewById(R.id.ll_history_lable_container);
        mHistoryLableLayout.setActivity(getActivity());
        mHotLableLayout = (SearchCommonLableLayout) this.findViewById(R.id.ll_hot_lable_container);
        mHotLableLayout.setActivity(getActivity());
        mTvHotTip = findViewById(R.id.tv_hot_tip);
        mllRecentHistory = findViewById(R.id.ll_recent_history);
    }

    private void initData(){
        // Requires arguments to be set; a missing "cat" key yields an empty string, which is
        // passed unchanged as the category of the hot-words request.
        cat = getArguments().getString("cat", "");
        getSearchHistory();
        getHotSearchWord();
    }

    private void initOnClick(){
        mIvClearHistory.setOnClickListener((v)->{
            MTUtils.hideKeyboard(getActivity());
            // Confirmation dialog; only the positive button deletes anything, the negative one
            // just closes it.
            new HBBaseDialog.Builder(getActivity()).setTitle("提示").setMessage("确定要删除最近搜索词吗?").setNegativeButton("取消", (dialog,which)->{
                dialog.dismiss();
            }).setPositiveButton("确定", (dialog,which)->{
                // Persisted history is deleted first. Then the activity's suggestion adapter is
                // emptied and both history sections are hidden, so the screen matches storage.
                SearchBusinessPreferenceUtils.removeAllSearchHistory(GlobalApp.getInstance().getApplication());
                if(searchInputActivity!=null) {
                    searchInputActivity.mAdapter.clear();
                    searchInputActivity.mAdapter.notifyDataSetChanged();
                }
                mllRecentHistory.setVisibility(View.GONE);
                mHistoryLableLayout.setVisibility(View.GONE);
                dialog.dismiss();
            }).create().show();

        });

        mHistoryLableLayout.setLableOnClick(obj->{
            // Labels of other types are ignored; an item with an empty key shows a toast instead
            // of starting a search.
            if (!(obj instanceof SearchSuggestItem)) {
                return;
            }
            SearchSuggestItem item = (SearchSuggestItem) obj;
            if (TextUtils.isEmpty(item.mKey)) {
                ToastHelper.showToast("请输入关键词!");
            } else if (searchInputActivity != null){
                searchInputActivity.jumpToSearchResult(item.mKey);
            }
        });

        mHotLableLayout.setLableOnClick( obj -> {
            // Every hot label is expected to be a SearchHotLabelItem. A label with a link opens
            // that URL; otherwise its title is searched. In both cases the keyboard is hidden and
            // the hosting activity finishes afterwards.
            SearchHotLabelItem item = (SearchHotLabelItem) obj;
            if (!TextUtils.isEmpty(item.mLink)) {
                URLHandler.openURLString(item.mLink);
            }else if (searchInputActivity != null){
                searchInputActivity.jumpToSearchResult(item.title);
            }
            MTUtils.hideKeyboard(getActivity());
            getActivity().finish();
        });

    }

    /** 最近搜索 */
    private void getSearchHistory() {
        List<SearchSuggestItem> list = SearchBusinessPreferenceUtils.getSearchHistory(GlobalApp.getApp());
        // A null or empty list hides the recent-history header and removes any label views already
        // added.
        if(list != null && list.size() > 0){
            mllRecentHistory.setVisibility(View.VISIBLE);
            mHistoryLableLayout.setVisibility(View.VISIBLE);
            mHistoryLableLayout.setItems(list);
            mHistoryLableLayout.initView();
        }else{
            mllRecentHistory.setVisibility(View.GONE);
            mHistoryLableLayout.removeAllViews();
        }
        if(searchInputActivity != null){
            searchInputActivity.mAdapter.notifyDataSetChanged();
        }

    }

    private void getHotSearchWord(){

        // Once a response has been cached, no new request is made; the cached data is rendered
        // directly.
        if(model != null){
            refreshData();
            return;
        }

        // A previous call that has already started is cancelled before a new one replaces it, so a
        // late response from the old call cannot overwrite the new one.
        if(mGetHotSearchWordRequest != null &&  mGetHotSearchWordRequest.isExecuted()){
            mGetHotSearchWordRequest.cancel();
        }
        NetworkService networkService = GlobalApp.getInstance().getNetworkService();
        // With no network service available, no request is made and the hot-word section is left
        // as it is.
        if (null!= networkService) {
            mGetHotSearchWordRequest = networkService.hotwordsList(cat);
            mGetHotSearchWordRequest.enqueue(new Callback<SearchHotLabelList>() {
                @Override
                public void onResponse(Call<SearchHotLabelList> call, Response<SearchHotLabelList> response) {
                    // Only an HTTP 200 with a body is used; any other code, or the empty
                    // onFailure, leaves model null, so the next getHotSearchWord call requests
                    // again.
                    if(response.code() == 200 && response.body() != null){
                        SearchHotLabelList model = response.body();
                        SearchInputPageFragment.this.model= model;
                        refreshData();
                        // Like the other handlers, this call checks searchInputActivity for null.
                        if (searchInputActivity != null) {
                            searchInputActivity.hotwordsDataOk();
                        }

                    }
                }

                @Override
                public void onFailure(Call<SearchHotLabelList> call, Throwable t) {
                }
            });
        }

    }

    public void refreshData(){
        if(model==null){
            return;
        }
        // The hot section is made visible only for a non-empty list; an empty or missing list
        // leaves its visibility untouched.
        if(model.mSearchHotLabelItems != null && !model.mSearchHotLabelItems.isEmpty()){
            mTvHotTip.setVisibility(View.VISIBLE);
            mHotLableLayout.setVisibility(View.VISIBLE);
            mHotLableLayout.setItems(model.mSearchHotLabelItems);
            mHotLableLayout.initView();
        }

        // An empty or missing list keeps any previously stored mSearchRedEnvelopes.
        if(model.mSearchRedEnvelopes != null && !model.mSearchRedEnvelopes.isEmpty()){
            mSearchRedEnvelopes = model.mSearchRedEnvelopes;
        }
    }

    /**
     * Requires searchInputActivity to be set. Copies the cached tip link, or an empty string when
     * there is no data, and uses the cached tip as the search hint. When no tip is cached, the
     * hint falls back to the "search_placeholder" config value or the built-in default text.
     */
    public void viewWillAppear() {

        if (model != null) {
            searchInputActivity.mSearchTipLink = model.mSearchTipLink;
        }else{
            searchInputActivity.mSearchTipLink = "";
        }

        if (model != null&&!TextUtils.isEmpty(model.mSearchTip)) {
            searchInputActivity.mSearchTip = model.mSearchTip;
            searchInputActivity.mEtSearch.setHint(model.mSearchTip);
        }else{
            searchInputActivity.mSearchTip = "";
            searchInputActivity.mEtSearch.setHint(ConfigManager.getInstance().configStringForKey("search_placeholder", "粘贴宝贝标题，先领券再购物"));
        }
    }



}
