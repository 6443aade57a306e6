/*
 * Connects MineFragment to its inflated layout for ButterKnife. The constructor finds every
 * @BindView id in the source view, assigns it to the matching fragment field (checking the type
 * where one is given) and attaches rightSettingClick to the settings icon. ButterKnife's
 * required-view lookups throw an exception naming the field when an id is missing, so the layout
 * must contain all of them. unbind reverses this by nulling the fields and removing the stored
 * icon's listener.
 */
package com.cyvevel.zoulele.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.santalu.emptyview.EmptyView;
import com.stx.xhb.xbanner.XBanner;
import com.cyvevel.zoulele.R;

public class MineFragment_ViewBinding implements Unbinder {
  private MineFragment target;

  /**
   * Kept only so that unbind can remove the click listener set on it.
   */
  private View view2131296882;

  @UiThread
  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    View view;
    target.mLlHeader = Utils.findRequiredView(source, R.id.ll_mine_header, "field 'mLlHeader'");
    target.agentHeader = Utils.findRequiredViewAsType(source, R.id.agent_header, "field 'agentHeader'", RelativeLayout.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", EmptyView.class);
    target.ll_rcy_icon_list_title = Utils.findRequiredViewAsType(source, R.id.ll_rcy_icon_list_title, "field 'll_rcy_icon_list_title'", LinearLayout.class);
    target.topSpaceOfRcyIconList = Utils.findRequiredView(source, R.id.sp_rcy_icon_list, "field 'topSpaceOfRcyIconList'");
    target.mRcyIconList = Utils.findRequiredViewAsType(source, R.id.rcy_icon_list, "field 'mRcyIconList'", RecyclerView.class);
    target.mine_service = Utils.findRequiredViewAsType(source, R.id.mine_service, "field 'mine_service'", LinearLayout.class);
    target.goldCoinTextView = Utils.findRequiredViewAsType(source, R.id.tv_gold_coin, "field 'goldCoinTextView'", TextView.class);
    target.moneyTextView = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'moneyTextView'", TextView.class);
    target.xBanner = Utils.findRequiredViewAsType(source, R.id.mine_share_banner, "field 'xBanner'", XBanner.class);
    view = Utils.findRequiredView(source, R.id.right_setting_icon, "method 'rightSettingClick'");
    view2131296882 = view;
    // ButterKnife's debouncing listener ignores a click that arrives too soon after the previous
    // one, so a double tap opens settings only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rightSettingClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MineFragment target = this.target;
    // A second unbind throws, because target is set to null right after this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLlHeader = null;
    target.agentHeader = null;
    target.emptyView = null;
    target.ll_rcy_icon_list_title = null;
    target.topSpaceOfRcyIconList = null;
    target.mRcyIconList = null;
    target.mine_service = null;
    target.goldCoinTextView = null;
    target.moneyTextView = null;
    target.xBanner = null;

    view2131296882.setOnClickListener(null);
    view2131296882 = null;
  }
}
