/*
 * Resolves the fragment's annotated views from the inflated root by id and stores each one in its
 * field. unbind clears those fields, and a second unbind throws because the target has already
 * been nulled.
 */
package com.cyvevel.zoulele.home.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvevel.zoulele.R;
import com.cyvevel.zoulele.base.views.BackToTopButton;

public class HomePageFragment_ViewBinding implements Unbinder {
  private HomePageFragment target;

  @UiThread
  public HomePageFragment_ViewBinding(HomePageFragment target, View source) {
    this.target = target;

    target.containerSortPanel = Utils.findRequiredView(source, R.id.sort_panel, "field 'containerSortPanel'");
    target.hSortPanel = Utils.findRequiredView(source, R.id.ll_sort_panel, "field 'hSortPanel'");
    target.hSortComposite = Utils.findRequiredView(source, R.id.ll_filter_composite, "field 'hSortComposite'");
    target.hSortSellVolume = Utils.findRequiredView(source, R.id.ll_sort_sell_volume, "field 'hSortSellVolume'");
    target.hSortPrice = Utils.findRequiredView(source, R.id.ll_sort_price, "field 'hSortPrice'");
    target.hIvSortPrice = Utils.findRequiredViewAsType(source, R.id.iv_sort_price, "field 'hIvSortPrice'", ImageView.class);
    target.backToTop = Utils.findRequiredViewAsType(source, R.id.back_top, "field 'backToTop'", BackToTopButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomePageFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the target first is what makes a repeated unbind hit the exception above.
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
