/*
 * Connects the fragment's four annotated view fields to views in the inflated layout, and clears
 * them again on unbind. Each lookup is required and typed, so a missing or mismatched view fails
 * at bind time.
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

public class AiBianXianTaskPageFragment_ViewBinding implements Unbinder {
  private AiBianXianTaskPageFragment target;

  @UiThread
  public AiBianXianTaskPageFragment_ViewBinding(AiBianXianTaskPageFragment target, View source) {
    this.target = target;

    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.my_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", EmptyView.class);
    target.iv_progress = Utils.findRequiredViewAsType(source, R.id.iv_progress, "field 'iv_progress'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AiBianXianTaskPageFragment target = this.target;
    // Calling unbind twice throws. target is cleared first, so the binding no longer holds the
    // fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.mRecyclerView = null;
    target.emptyView = null;
    target.iv_progress = null;
  }
}
