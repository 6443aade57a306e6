/*
 * Connects a ThemePageFragment's sort panel, sort controls, price sort icon and back-to-top view
 * to the views of a given root, and later undoes that link. The constructor looks up every field
 * by layout id. unbind may be called only once, and afterwards the fragment's fields are null
 * again.
 */
package com.cyvevel.zoulele.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvevel.zoulele.R;

public class ThemePageFragment_ViewBinding implements Unbinder {
  private ThemePageFragment target;

  @UiThread
  public ThemePageFragment_ViewBinding(ThemePageFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is not found under the source view, and the quoted field name
    // goes into that error message.
    target.containerSortPanel = Utils.findRequiredView(source, R.id.sort_panel, "field 'containerSortPanel'");
    target.hSortPanel = Utils.findRequiredView(source, R.id.ll_sort_panel, "field 'hSortPanel'");
    target.hSortComposite = Utils.findRequiredView(source, R.id.ll_filter_composite, "field 'hSortComposite'");
    target.hSortSellVolume = Utils.findRequiredView(source, R.id.ll_sort_sell_volume, "field 'hSortSellVolume'");
    target.hSortPrice = Utils.findRequiredView(source, R.id.ll_sort_price, "field 'hSortPrice'");
    target.hIvSortPrice = Utils.findRequiredViewAsType(source, R.id.iv_sort_price, "field 'hIvSortPrice'", ImageView.class);
    target.backToTop = Utils.findRequiredViewAsType(source, R.id.back_top, "field 'backToTop'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ThemePageFragment target = this.target;
    // The stored target is cleared before the fields are nulled, so a second unbind fails here
    // instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.containerSortPanel = null;
    target.hSortPanel = null;
    target.hSortComposite = null;
    target.hSortSellVolume = null;
    target.hSortPrice = null;
    target.hIvSortPrice = null;
    target.backToTop = null;
  }
}
