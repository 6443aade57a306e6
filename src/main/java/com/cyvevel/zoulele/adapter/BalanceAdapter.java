/*
 * Shows a balance screen as a list: an optional summary header holding three money amounts,
 * followed by one data-bound row per balance record. The header exists only while a BalanceItem is
 * set, and it shifts every record row down by one adapter position. The caller supplies data
 * through setItem and setItems, and the layout of positions is derived from both on each query.
 * The header's "can use" area forwards clicks to the owning BalanceFragment, which acts as the
 * click listener.
 */
package com.cyvevel.zoulele.adapter;

import android.content.Context;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvevel.zoulele.R;
import com.cyvevel.zoulele.activity.BalanceFragment;
import com.cyvevel.zoulele.databinding.BalanceItemBinding;
import com.cyvevel.zoulele.pojo.BalanceItem;
import com.cyvevel.zoulele.pojo.BalanceRecordItem;

import java.math.BigDecimal;
import java.util.List;

public class BalanceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Integer.MIN_VALUE: record rows use their non-negative position as view type, so this value
     * can never collide with one of them.
     */
    private final int HeaderViewType = 0x80000000;

    private Context context;
    private BalanceFragment fragment;

    private List<BalanceRecordItem> items;
    private BalanceItem balanceItem;
    private final DataBindingComponent dataBindingComponent;

    public BalanceAdapter(BalanceFragment fragment, Context context,
                          DataBindingComponent dataBindingComponent) {
        // The fragment is handed to each header holder so its click listener can be attached
        // during bind.
        this.fragment = fragment;
        this.context = context;
        this.dataBindingComponent = dataBindingComponent;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only the header gets this type. Every other value is a record position and inflates a
        // data-bound row through the shared binding component.
        if (viewType == HeaderViewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_balance_header, parent, false);
            HeaderViewHolder vh = new HeaderViewHolder(view);
            vh.setFragment(fragment);
            return vh;
        } else {
            BalanceItemBinding binding = DataBindingUtil.inflate(
                    LayoutInflater.from(parent.getContext()), R.layout.balance_item, parent, false,
                    dataBindingComponent);
            return new ItemViewHolder(binding);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeaderViewHolder) {
            HeaderViewHolder viewHolder = (HeaderViewHolder) holder;
            viewHolder.bind(balanceItem);
            LinearLayout ll_note_header = viewHolder.ll_note_header;
            if (items != null && items.size() > 0) {
                ll_note_header.setVisibility(View.VISIBLE);
            } else {
                ll_note_header.setVisibility(View.GONE);
            }
        } else {
            if (balanceItem != null) {
                // With a header, adapter position 1 maps to items[0]; without one, the position is
                // already the index.
                position--;
            }
            ItemViewHolder vh = (ItemViewHolder) holder;
            vh.bind(items.get(position));
            // The tag holds the record's list index, not the adapter position.
            vh.binding.getRoot().setTag(position);
        }
    }

    @Override
    public int getItemCount() {
        // One slot for the header when a BalanceItem is set, plus one per record; for example, a
        // header and 3 records give 4.
        int number = balanceItem != null ? 1 : 0;
        if (items != null) {
            number += items.size();
        }
        return number;
    }

    @Override
    public int getItemViewType(int position) {
        if (balanceItem != null && position == 0) {
            return HeaderViewType;
        } else {
            return position;
        }
    }

    /**
     * Neither setter calls any notify method, so the RecyclerView shows the change only when
     * notified elsewhere.
     */
    public void setItems(List<BalanceRecordItem> items) {
        this.items = items;
    }

    public void setItem(BalanceItem balanceItem) {
        this.balanceItem = balanceItem;
    }

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {

        private TextView total_money;
        private TextView can_use_money;
        private TextView wait_income_money;
        private BalanceFragment fragment;
        public LinearLayout ll_note_header;
        public LinearLayout ll_can_use_money;

        public HeaderViewHolder(View view) {
            super(view);
            total_money = view.findViewById(R.id.tv_total_money);
            can_use_money = view.findViewById(R.id.tv_can_use_money);
            wait_income_money = view.findViewById(R.id.tv_wait_income_money);
            ll_note_header = view.findViewById(R.id.ll_note_header);
            ll_can_use_money = view.findViewById(R.id.ll_can_use_money);
        }

        /**
         * Text is filled only for a non-null item, but the click listener is attached regardless,
         * using the fragment passed in by setFragment.
         */
        public void bind(BalanceItem item) {
            if (item != null) {
                total_money.setText(converTo2Point(item.getTotalMoney()));
                can_use_money.setText(converTo2Point(item.getCanUseMoney()));
                wait_income_money.setText(converTo2Point(item.getWaitIncomeMoney()));
            }
            ll_can_use_money.setOnClickListener(fragment);
        }

        /**
         * Treats the amount as hundredths: 1250 → 12.50 → "12.5", and 1200 → "12", because
         * trailing zeros are stripped before printing without exponent.
         */
        private String converTo2Point(int in) {
            return new BigDecimal(in).divide(new BigDecimal(100)).setScale(2).stripTrailingZeros().toPlainString();
        }

        public void setFragment(BalanceFragment fragment) {
            this.fragment = fragment;
        }
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {

        private BalanceItemBinding binding;

        public ItemViewHolder(BalanceItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        /**
         * executePendingBindings applies the new record at once, so a recycled row does not
         * briefly show the previous record.
         */
        public void bind(BalanceRecordItem item) {
            binding.setItem(item);
            binding.executePendingBindings();
        }
    }
}
