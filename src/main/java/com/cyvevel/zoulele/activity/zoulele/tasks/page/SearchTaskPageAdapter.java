/*
 * Shows tasks in a RecyclerView, one row per task, with an icon, name, description, reward,
 * remaining count and a tap action. The fragment hands in its list with setItems and then asks for
 * a redraw. Each row's holder fills its views from one task in bind. On a tap, a logged-out user
 * is sent to the login route; otherwise the task's detail screen opens.
 */
package com.cyvevel.zoulele.activity.zoulele.tasks.page;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.fendasz.moku.planet.helper.MokuHelper;
import com.fendasz.moku.planet.source.bean.ClientSampleTaskData;
import com.cyvevel.zoulele.PeaApp;
import com.cyvevel.zoulele.R;
import com.cyvevel.zoulele.base.user.zoulele.ZouleleUser;
import com.cyvevel.zoulele.util.RouterUtils;

import java.util.List;

public class SearchTaskPageAdapter extends RecyclerView.Adapter {
    /**
     * Kept by reference from setItems, not copied. It is null until setItems is called, and
     * getItemCount treats that as zero rows.
     */
    List<ClientSampleTaskData> items;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_task_search_item, viewGroup, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        // onCreateViewHolder only returns ItemViewHolder, so this check passes for every row this
        // adapter creates.
        if (viewHolder instanceof ItemViewHolder) {
            ((ItemViewHolder) viewHolder).bind(items.get(i));
        }
    }

    @Override
    public int getItemCount() {
        int result = 0;
        if (items != null) {
            result += items.size();
        }
        return result;
    }

    public void setItems(List<ClientSampleTaskData> items) {
        this.items = items;
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.icon)
        ImageView circleImageView;
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.desc)
        TextView desc;
        @BindView(R.id.award)
        TextView award;
        @BindView(R.id.num)
        TextView num;
        @BindView(R.id.task_item)
        RelativeLayout task_item;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bind(ClientSampleTaskData item) {
            try {
                String icon = item.getIcon();
                try {
                    if (!TextUtils.isEmpty(icon)) {
                        // Icons whose URL ends in .gif are loaded as animations and any other
                        // non-empty URL as a still image. An empty URL leaves the view as it is,
                        // and a load failure is caught so the text fields below still get set.
                        if (icon.endsWith(".gif")) {
                            Glide.with(PeaApp.getCurrentActivity()).asGif().load(icon).into(circleImageView);
                        } else {
                            Glide.with(PeaApp.getCurrentActivity()).load(icon).into(circleImageView);
                        }
                    }
                } catch (Exception e) {

                }

                name.setText(item.getShowName());

                desc.setText(item.getDesc());
                try {
                    // intValue drops any fraction: if showMoney is 3.7 and the currency name is
                    // coins, the row shows +3coins. A failure here is caught so the remaining
                    // count is still set.
                    award.setText("+" + item.getShowMoney().intValue() + item.getCybermoneyName());
                } catch (Exception e) {

                }

                // A surplus of 12, for example, shows 剩余12份.
                num.setText("剩余" + item.getSurplusNum() + "份");
            } catch (Exception e) {

            }
            // The listener is set outside the try, so the row stays tappable even if filling its
            // text failed.
            task_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Logged-out users are routed to login instead of the detail screen, and
                    // nothing else happens on that tap.
                    if (!ZouleleUser.isUserLoggedIn()) {
                        RouterUtils.open("/user/login");
                        return;
                    }

                    try {
                        MokuHelper.startMokuDetailActivity(PeaApp.getCurrentActivity(), item.getTaskDataId().intValue());
                    } catch (Exception e) {

                    }

                }
            });
        }
    }
}
