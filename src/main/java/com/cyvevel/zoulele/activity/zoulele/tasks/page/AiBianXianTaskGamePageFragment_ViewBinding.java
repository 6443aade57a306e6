/*
 * Connects the fragment's four views to its fields. The constructor finds each view in the
 * inflated layout by ID and required type and fails if one is absent. unbind sets the fields back
 * to null, and a second call throws IllegalStateException.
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

public class AiBianXianTaskGamePageFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is what the guard in unbind checks.
   */
  private AiBianXianTaskGamePageFragment target;

  @UiThread
  public AiBianXianTaskGamePageFragment_ViewBinding(AiBianXianTaskGamePageFragment target,
      View source) {
    this.target = target;

    // The view at this ID has to be castable to RefreshLayout, or the lookup fails.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.my_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", EmptyView.class);
    target.iv_progress = Utils.findRequiredViewAsType(source, R.id.iv_progress, "field 'iv_progress'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AiBianXianTaskGamePageFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.mRecyclerView = null;
    target.emptyView = null;
    target.iv_progress = null;
  }
}
