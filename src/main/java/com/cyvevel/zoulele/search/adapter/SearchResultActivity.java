/*
 * Builds the results screen: after the white status bar is set, it creates a SearchResultFragment
 * from the keyword and cat extras and puts it into fragment_container under its simple class name,
 * so the fragment can later be found by that tag.
 */
package com.cyvevel.zoulele.search.adapter;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.cyvevel.zoulele.R;
import com.cyvevel.zoulele.base.BaseActivity;
import com.cyvevel.zoulele.fragment.SearchResultFragment;
import com.cyvevel.zoulele.util.GlobalApp;

/**
 * Hosts the search results for the extras "keyword" and "cat" (tb, jd or pdd).
 */
@Route(path = "/search/result")
public class SearchResultActivity extends BaseActivity {
    private SearchResultFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result);
        GlobalApp.setWhiteThemeColor(this);

        fragment = SearchResultFragment.newInstance(getIntent().getStringExtra("keyword"),
                getIntent().getStringExtra("cat"));
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.fragment_container, fragment, fragment.getClass().getSimpleName());
        ft.commitAllowingStateLoss();
        // Runs the replace now instead of later, so the fragment is attached by the time onCreate
        // returns.
        fm.executePendingTransactions();
    }
}
