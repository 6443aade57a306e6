/*
 * Looks up the fragment's refresh layout, list, empty view and progress image by id in its
 * inflated view and assigns them to its fields. Each id must be present with the expected type, or
 * the lookup fails. unbind nulls the fields and throws if called a second time.
 */
package com.cyvevel.zoulele.activity.zoulele.tasks.page;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.santalu.emptyview.EmptyView;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.cyvevel.zoulele.R;

public class SearchTaskPageFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; null here means the bindings were already released.
   */
  private SearchTaskPageFragment target;

  @UiThread
  public SearchTaskPageFragment_ViewBinding(SearchTaskPageFragment target, View source) {
    this.target = target;

    // The lookup casts to the RefreshLayout interface, so the view with this id must implement it.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.my_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", EmptyView.class);
    target.iv_progress = Utils.findRequiredViewAsType(source, R.id.iv_progress, "field 'iv_progress'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchTaskPageFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.mRecyclerView = null;
    target.emptyView = null;
    target.iv_progress = null;
  }
}
