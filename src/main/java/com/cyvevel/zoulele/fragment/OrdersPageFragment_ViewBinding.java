/*
 * Binds OrdersPageFragment's header TextView, EmptyView, RefreshLayout and RecyclerView from the
 * root view, failing if any id is missing or has the wrong type. It also routes header clicks to
 * clickHeaderTitle through DebouncingOnClickListener, which ignores clicks that arrive in quick
 * succession. unbind clears the fields and the click listener, and throws if it is called a second
 * time.
 */
package com.cyvevel.zoulele.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.santalu.emptyview.EmptyView;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.cyvevel.zoulele.R;

public class OrdersPageFragment_ViewBinding implements Unbinder {
  private OrdersPageFragment target;

  /**
   * Kept so unbind can detach the click listener it set.
   */
  private View headerTitleClickView;

  @UiThread
  public OrdersPageFragment_ViewBinding(OrdersPageFragment target, View source) {
    this.target = target;

    // One lookup serves both the field and the click method; castView then checks that the view is
    // a TextView.
    View view = Utils.findRequiredView(source, R.id.tv_header_title, "field 'headerTitleView' and method 'clickHeaderTitle'");
    target.headerTitleView = Utils.castView(view, R.id.tv_header_title, "field 'headerTitleView'", TextView.class);
    headerTitleClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickHeaderTitle();
      }
    });
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", EmptyView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.my_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrdersPageFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerTitleView = null;
    target.emptyView = null;
    target.refreshLayout = null;
    target.mRecyclerView = null;

    // Clearing the listener stops the header view from holding on to the fragment through the
    // click callback.
    headerTitleClickView.setOnClickListener(null);
    headerTitleClickView = null;
  }
}
