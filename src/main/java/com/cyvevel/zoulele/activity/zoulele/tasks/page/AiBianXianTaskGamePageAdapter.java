/*
 * Shows the fragment's task list as rows with an icon, a name, a description and a reward. The
 * fragment builds each row's string map and hands the whole list over through setItems.
 * onBindViewHolder fills a row from its map. Tapping a row calls the fragment's goDetail, or opens
 * the login route when no user is logged in.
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

public class AiBianXianTaskGamePageAdapter extends RecyclerView.Adapter {

  private AiBianXianTaskGamePageFragment aiBianXianTaskGamePageFragment;
  /**
   * Holds the same list object as the fragment, which calls notifyDataSetChanged after changing
   * it.
   */
  private List<Map<String, String>> items;

  public AiBianXianTaskGamePageAdapter(AiBianXianTaskGamePageFragment aiBianXianTaskGamePageFragment) {

    this.aiBianXianTaskGamePageFragment = aiBianXianTaskGamePageFragment;
  }

  @NonNull
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

    // create a new view
    View view;

    view = LayoutInflater.
        from(parent.getContext()).
        inflate(R.layout.layout_task_app_item, parent, false);

    return new ItemViewHolder(view, aiBianXianTaskGamePageFragment);
  }

  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    if (holder instanceof ItemViewHolder) {
      ((ItemViewHolder) holder).bind(items.get(position));
    }
  }

  @Override
  public int getItemCount() {

    // Stays zero until setItems has been given a list, so a null list shows an empty RecyclerView
    // instead of failing.
    int count = 0;

    if (items != null) {
      count += items.size();
    }
    return count;
  }

  public void setItems(List<Map<String, String>> items) {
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

    /**
     * Kept so that row taps can reach the fragment; when it is null, a tap does nothing after the
     * login check.
     */
    private AiBianXianTaskGamePageFragment aiBianXianTaskGamePageFragment;

    public ItemViewHolder(View itemView, AiBianXianTaskGamePageFragment aiBianXianTaskGamePageFragment) {
      super(itemView);
      this.aiBianXianTaskGamePageFragment = aiBianXianTaskGamePageFragment;
      ButterKnife.bind(this, itemView);
    }

    public void bind(Map<String, String> item) {

      // The listener is replaced on every bind, so a recycled row opens the detail for the map it
      // shows now, not the one it showed before.
      task_item.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (!ZouleleUser.isUserLoggedIn()) {
            RouterUtils.open("/user/login");
            return;
          }
          try {
            if (aiBianXianTaskGamePageFragment != null) {
              aiBianXianTaskGamePageFragment.goDetail(item);
            }
          } catch (Exception ee) {
          }

        }
      });
      try {
        String iconLink = MapUtils.getString(item, "appIcon", "");

        if (!TextUtils.isEmpty(iconLink)) {

          // A link ending in ".gif" is loaded as an animated image and any other link as a still
          // one; an empty link starts no load, so a recycled view keeps its earlier image.
          boolean isGif = iconLink.endsWith(".gif");
          try {
            if (isGif) {
              Glide.with(PeaApp.getCurrentActivity())
                  .asGif()
                  .load(iconLink)
                  .into(circleImageView);
            } else {
              Glide.with(PeaApp.getCurrentActivity())
                  .load(iconLink)
                  .into(circleImageView);
            }
          } catch (Exception ee) {
          }

        }
        String appName = MapUtils.getString(item, "appName", "");

        name.setText(appName);

        String recommend = MapUtils.getString(item, "recommend", "");

        desc.setText(recommend);

        String price = MapUtils.getString(item, "price", "");

        // The price arrives already formatted by the fragment, so 25000 shows as "+2.5万" plus the
        // fixed suffix; a missing price gives only "+" and the suffix.
        award.setText(("+" + price) + "金币");

      } catch (Exception ee) {
      }
    }

  }
}
