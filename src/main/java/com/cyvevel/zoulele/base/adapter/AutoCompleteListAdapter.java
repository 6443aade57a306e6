/*
 * Drives a drop-down of saved entries under an EditText. A full candidate pool is kept aside,
 * NameFilter narrows it by prefix, and publishResults swaps the narrowed list into the shown data.
 * Tapping a row copies its text into the EditText, moves the cursor to the end and closes the
 * popup. Each entry is a map whose "txt" value is the shown string.
 */
package com.cyvevel.zoulele.base.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.LayoutRes;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.TextView;

import com.cyvevel.zoulele.R;
import com.cyvevel.zoulele.base.views.AutoCompleteEditText;
import com.cyvevel.zoulele.util.PreferenceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AutoCompleteListAdapter extends BaseAdapter {

    /**
     * Whatever layout is used must contain a TextView with id tv_text, which getView fills and
     * then reads back.
     */
    protected int mItemRes = R.layout.item_popup_user_info;
    private EditText mEditText;
    private NameFilter mNameFilter;
    private LayoutInflater mLayoutInflater;
    // 所有候选项，过滤时从这里筛选
    private List<Map<String, String>> mFilterArrayList = new ArrayList<>();
    private ItemClickCallBack mItemClickCallBack;

    public AutoCompleteListAdapter(Activity ct, List list) {
        super(ct, list);
        mLayoutInflater = LayoutInflater.from(mActivity);
        // Snapshot taken once here; later setData calls replace mData with filter output, so
        // filtering always starts from this pool, not from what is shown.
        mFilterArrayList.addAll(mData);
    }

    public AutoCompleteListAdapter(Activity ct, List list, EditText editText) {
        super(ct, list);
        mEditText = editText;
        mLayoutInflater = LayoutInflater.from(mActivity);
        mFilterArrayList.addAll(mData);
    }

    public AutoCompleteListAdapter(Activity ct, List list, EditText editText, @LayoutRes int itemRes) {
        super(ct, list);
        mEditText = editText;
        mLayoutInflater = LayoutInflater.from(mActivity);
        mFilterArrayList.addAll(mData);
        mItemRes = itemRes;
    }

    /**
     * Unlike the base version this refreshes the list; a null list is stored as is and getCount
     * then reports 0.
     */
    public void setData(List data) {
        mData = data;
        notifyDataSetChanged();

    }

    public void setEditText(EditText editText) {
        mEditText = editText;
    }

    /**
     * Only the candidate pool and the stored preference change; the shown mData is left as it is
     * and no refresh is made.
     */
    public void cleatData() {
        String[] names = getEmails(mActivity);
        if (names != null) {
            for (String name : names) {
                Map<String, String> map = new HashMap<String, String>();
                map.put("txt", name);
                // HashMap equality compares every entry, so this matches only a map holding just
                // this "txt" value, and remove drops only its first match.
                mFilterArrayList.remove(map);
            }
        }

        PreferenceUtils.setString(mActivity, "pea_pref_user_email", null);
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        ViewHolder holder = null;

        if (convertView == null) {
            convertView = mLayoutInflater.inflate(mItemRes, null);
            holder = new ViewHolder();
            holder.mText = (TextView) convertView.findViewById(R.id.tv_text);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (mData != null && mData.size() > 0) {
            Map<String, String> map = (Map<String, String>) mData.get(position);
            if (holder.mText != null) {
                holder.mText.setText(map.get("txt"));
            }

        }
        // Captured per bind from the bound view, so a recycled row sends its current text.
        final String str = holder.mText.getText().toString().trim();
        holder.mText.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View view) {
                mEditText.setText(str);
                // Posting defers the selection until after the text change has been processed,
                // then puts the cursor after the last character.
                mEditText.post(new Runnable() {
                    @Override
                    public void run() {
                        mEditText.setSelection(mEditText.getText().length());
                    }
                });
                ((AutoCompleteEditText) mEditText).dissmissPopupWiondow();
            }
        });


        return convertView;
    }

    public Filter getFilter() {
        if (mNameFilter == null) {
            mNameFilter = new NameFilter();
        }
        return mNameFilter;
    }

    class NameFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence prefix) {
            FilterResults filterResults = new FilterResults();

            String prefixStr = prefix.toString();


            List<Map<String, String>> filterList = new ArrayList<Map<String, String>>();
            if (mFilterArrayList != null && mFilterArrayList.size() > 0) {

                for (int index = 0; index < mFilterArrayList.size(); index++) {
                    Map<String, String> filterableObject = mFilterArrayList.get(index);


                    if (filterableObject.get("txt").startsWith(prefixStr) && filterableObject.get("txt").startsWith("@") == false) {
                        filterList.add(filterableObject);
                    }
                    if (TextUtils.equals(filterableObject.get("txt"), prefixStr)) {

                        return new FilterResults();
                    }
                    // Checked inside the loop, so an empty prefix gives an empty result only when
                    // the pool has entries.
                    if (prefixStr.length() < 1) {
                        return new FilterResults();
                    }
                }
            }
            filterResults.count = filterList.size();
            filterResults.values = filterList;




            return filterResults;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // The values are null after an early empty return, and setData stores that null.
            setData((List<Map<String, String>>) results.values);

        }
    }

    public static String[] getEmails(Context ct) {
        String names = PreferenceUtils.getString(ct, "pea_pref_user_email");
        if (TextUtils.isEmpty(names)) {
            return null;
        }else {
            return names.split(";");
        }
    }

    private static class ViewHolder {
        TextView mText;

    }

    public interface ItemClickCallBack {
        void onClick(View v);
    }

    public static class MyViewClickListener implements View.OnClickListener {
        private ItemClickCallBack mItemClickCallBack;

        public MyViewClickListener(ItemClickCallBack callBack) {
            mItemClickCallBack = callBack;

        }

        @Override
        public void onClick(View view) {
            mItemClickCallBack.onClick(view);
        }


    }

}
