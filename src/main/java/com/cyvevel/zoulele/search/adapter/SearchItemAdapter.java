/*
 * Each row is a plain TextView built in code and reused through convertView. getView fills it from
 * the item's mKey with the current input highlighted. Its click handler first writes the item to
 * history and then opens the result page through the activity.
 */
package com.cyvevel.zoulele.search.adapter;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.cyvevel.zoulele.R;
import com.cyvevel.zoulele.activity.SearchInputActivity;
import com.cyvevel.zoulele.base.adapter.BaseAdapter;
import com.cyvevel.zoulele.search.pojo.SearchSuggestItem;
import com.cyvevel.zoulele.search.util.SearchBusinessPreferenceUtils;
import com.cyvevel.zoulele.util.GlobalApp;
import com.cyvevel.zoulele.util.MTUtils;

import java.util.List;

/**
 * Search suggestions for the typed text, with the typed part highlighted; a tap stores the word
 * in the search history and searches it.
 */
public class SearchItemAdapter extends BaseAdapter<SearchSuggestItem> {
    private SearchInputActivity mSearchActivity;
    private String mInput;
    private String mPageName;
    private String mBizType;

    public SearchItemAdapter(SearchInputActivity activity, List<SearchSuggestItem> data, String input) {
        super(activity, data);
        mSearchActivity = activity;
        mInput = input;
    }

    /**
     * Affects only rows bound afterwards; it does not refresh the list itself.
     */
    public void setmInput(String input) {
        mInput = input;
    }

    public void setmPageName(String pageName) {
        mPageName = pageName;
    }

    public void setmBizType(String bizType) {
        mBizType = bizType;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast holds because getView only ever returns TextViews, which are what the list
        // hands back for reuse.
        TextView textView = (TextView) convertView;
        if (textView == null) {
            textView = new TextView(mActivity);
            // 44 dp rows with 15 dp side padding, converted to pixels for the screen density.
            int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 44, mActivity.getResources().getDisplayMetrics());
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, mActivity.getResources().getDisplayMetrics());
            textView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            textView.setPadding(padding, 0, padding, 0);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setSingleLine();
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            textView.setTextColor(Color.parseColor("#333333"));
        }
        SearchSuggestItem item = mData.get(position);
        // The input is trimmed before matching, so "  ab " highlights "ab"; a null input is passed
        // on as null.
        textView.setText(MTUtils.highlight(item.mKey, mInput == null ? null : mInput.trim(), R.color.theme_color));
        // Set on every bind, so a recycled row searches the item it now shows.
        textView.setOnClickListener(v -> {
            SearchBusinessPreferenceUtils.addSearchHistory(GlobalApp.getApp(), item);
            mSearchActivity.jumpToSearchResult(item.mKey);
        });
        return textView;
    }
}
