/*
 * Binds each field of the header holder to the child view with the matching resource id under the
 * given root view, and unbind clears all of those fields again. The constructor does all the
 * lookups, so every field is set before the holder uses it. unbind works only once, because a
 * second call finds the target already null and throws.
 */
package com.cyvevel.zoulele.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvevel.zoulele.R;
import com.cyvevel.zoulele.base.loopview.AdsLoopView;

public class SearchResultAdapter$HeaderViewHolder_ViewBinding implements Unbinder {
  private SearchResultAdapter.HeaderViewHolder target;

  @UiThread
  public SearchResultAdapter$HeaderViewHolder_ViewBinding(SearchResultAdapter.HeaderViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is absent from the source view.
    // The AsType form also casts the found view to the given class.
    target.newsGuide = Utils.findRequiredViewAsType(source, R.id.news_guide, "field 'newsGuide'", LinearLayout.class);
    target.containerSortPanel = Utils.findRequiredView(source, R.id.sort_panel, "field 'containerSortPanel'");
    target.hSortPanel = Utils.findRequiredView(source, R.id.ll_sort_panel, "field 'hSortPanel'");
    target.hSortComposite = Utils.findRequiredView(source, R.id.ll_filter_composite, "field 'hSortComposite'");
    target.hSortSellVolume = Utils.findRequiredView(source, R.id.ll_sort_sell_volume, "field 'hSortSellVolume'");
    target.hSortPrice = Utils.findRequiredView(source, R.id.ll_sort_price, "field 'hSortPrice'");
    target.hIvSortPrice = Utils.findRequiredViewAsType(source, R.id.iv_sort_price, "field 'hIvSortPrice'", ImageView.class);
    target.adsLoopView = Utils.findRequiredViewAsType(source, R.id.ads_loop_view, "field 'adsLoopView'", AdsLoopView.class);
    target.mIconsRecycler = Utils.findRequiredViewAsType(source, R.id.cat_view, "field 'mIconsRecycler'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchResultAdapter.HeaderViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the target before clearing the fields makes the check above reject any later call.
    this.target = null;

    target.newsGuide = null;
    target.containerSortPanel = null;
    target.hSortPanel = null;
    target.hSortComposite = null;
    target.hSortSellVolume = null;
    target.hSortPrice = null;
    target.hIvSortPrice = null;
    target.adsLoopView = null;
    target.mIconsRecycler = null;
  }
}
