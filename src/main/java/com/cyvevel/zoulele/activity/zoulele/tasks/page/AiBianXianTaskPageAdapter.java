/*
 * Feeds a RecyclerView with task entries, each a map of string keys to string values, and turns
 * one entry into one row. The caller supplies the list through setItems, getItemCount reads its
 * size, and onBindViewHolder hands the map at each position to the holder's bind. Bind fills the
 * icon, name, progress label, description and reward text. Tapping a row either opens the login
 * route or passes the same map to the fragment's robTask. The fragment reference travels from the
 * adapter into every holder at creation.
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
import com.cyvevel.zoulele.PeaApp;
import com.cyvevel.zoulele.R;
import com.cyvevel.zoulele.base.user.zoulele.ZouleleUser;
import com.cyvevel.zoulele.util.RouterUtils;

import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.MapUtils;

public class AiBianXianTaskPageAdapter extends RecyclerView.Adapter {

    /**
     * Replaced only by setItems, which issues no change notification itself.
     */
    private List<Map<String, String>> items;
    private AiBianXianTaskPageFragment aiBianXianTaskPageFragment;

    public AiBianXianTaskPageAdapter(AiBianXianTaskPageFragment aiBianXianTaskPageFragment) {
        this.aiBianXianTaskPageFragment = aiBianXianTaskPageFragment;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row on its own.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_task_app_item, parent, false);
        return new ItemViewHolder(v, aiBianXianTaskPageFragment);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder only ever returns ItemViewHolder, so this check always passes here.
        if (holder instanceof ItemViewHolder) {
            ((ItemViewHolder) holder).bind(items.get(position));
        }
    }

    @Override
    public int getItemCount() {
        // A list that was never set yields zero rows instead of throwing.
        return items != null ? items.size() : 0;
    }

    public void setItems(List<Map<String, String>> items) {
        // Keeps the caller's list reference, so later edits to that list appear on the next bind.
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

        @BindView(R.id.task_item)
        RelativeLayout task_item;

        @BindView(R.id.tv_task_progress)
        TextView tv_task_progress;

        private AiBianXianTaskPageFragment aiBianXianTaskPageFragment;

        public ItemViewHolder(View itemView, AiBianXianTaskPageFragment aiBianXianTaskPageFragment) {
            super(itemView);
            this.aiBianXianTaskPageFragment = aiBianXianTaskPageFragment;
            // Fills the six annotated view fields through the generated binding; a missing ID
            // throws here.
            ButterKnife.bind(this, itemView);
        }

        public void bind(Map<String, String> item) {
            // The listener is replaced on each bind, so a recycled row acts on the map it
            // currently shows.
            task_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Login is checked at click time, not at bind time.
                    if (!ZouleleUser.isUserLoggedIn()) {
                        RouterUtils.open("/user/login");
                        return;
                    }
                    try {
                        if (aiBianXianTaskPageFragment != null) {
                            aiBianXianTaskPageFragment.robTask(item);
                        }
                    } catch (Exception e) {
                    }
                }
            });

            try {
                // A missing key or null value gives an empty string, which skips the image load
                // entirely.
                String image = MapUtils.getString(item,"appIcon","");
                if (!TextUtils.isEmpty(image)) {
                    // The suffix check is case-sensitive, so a URL ending in ".GIF" takes the
                    // plain load path.
                    boolean gifEndWith = image.endsWith(".gif");
                    try {
                        if (gifEndWith) {
                            // Glide is tied to the app's current activity rather than to this
                            // row's view context.
                            Glide.with(PeaApp.getCurrentActivity()).asGif().load(image).into(circleImageView);
                        } else {
                            Glide.with(PeaApp.getCurrentActivity()).load(image).into(circleImageView);
                        }
                    } catch (Exception e) {
                    }
                }
                name.setText(MapUtils.getString(item,"appName",""));
                int running = MapUtils.getIntValue(item,"running",0);
                String taskId = MapUtils.getString(item,"taskId","");
                // The label shows only when running is exactly 1 and taskId is non-empty; running
                // 1 with an empty taskId hides it.
                if (running == 1 && !TextUtils.isEmpty(taskId)) {
                    tv_task_progress.setVisibility(View.VISIBLE);
                    tv_task_progress.setText("进行中");
                } else {
                    // GONE collapses the space, and it also clears a label a recycled row may
                    // still show from an earlier item.
                    tv_task_progress.setVisibility(View.GONE);
                }

                int taskType = MapUtils.getIntValue(item,"taskType",0);
                int isDeepTask = MapUtils.getIntValue(item,"isDeepTask",0);
                String appMarket =  MapUtils.getString(item,"appMarket","");
                // The text is chosen by taskType first, then by isDeepTask. For example, taskType
                // 0 with appMarket "X" and isDeepTask 1 gives "X | " plus the deep label. Any
                // taskType other than 0, 17 or 8 falls back to the tag value.
                if (taskType == 0) {
                    if (isDeepTask == 1) {
                        desc.setText(appMarket + " | 深度");
                    } else {
                        desc.setText(appMarket + " | 下载");
                    }
                } else if (taskType == 17) {
                    if (isDeepTask == 1) {
                        desc.setText("安装包 | 深度");
                    } else {
                        desc.setText("安装包 | 下载");
                    }
                } else if (taskType == 8) {
                    desc.setText("搜索 | 注册");
                } else {
                    String tag = MapUtils.getString(item,"tag","");
                    desc.setText(tag);
                }

                // Price and unit are joined with no space: price "5" and unit "pts" give "+5pts",
                // while both keys missing give "+".
                award.setText("+" + MapUtils.getString(item,"price","") + MapUtils.getString(item,"unit",""));

            } catch (Exception e) {
            }
        }
    }

}
