/*
 * Fills TaskListFragment's bound view fields from its inflated layout, and clears them again on
 * unbind. The constructor looks up each id in the source view and casts it to the field's type.
 * The string passed with each lookup names the field, so a failed lookup can report which binding
 * was missing. unbind nulls every field, so the fragment no longer holds the views, and it may run
 * only once per binding.
 */
package com.cyvevel.zoulele.activity.zoulele.tasks;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.santalu.emptyview.EmptyView;
import com.cyvevel.zoulele.R;
import com.cyvevel.zoulele.base.pagerslidingtabstrip.PagerSlidingTabStrip;
import com.cyvevel.zoulele.base.views.HackyViewPager;

public class TaskListFragment_ViewBinding implements Unbinder {
  private TaskListFragment target;

  @UiThread
  public TaskListFragment_ViewBinding(TaskListFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is missing from the source view or the view has
    // another type, so a layout without any of these six ids cannot be bound.
    target.right_btn = Utils.findRequiredViewAsType(source, R.id.right_btn, "field 'right_btn'", TextView.class);
    target.mIvBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    target.tv_top_title = Utils.findRequiredViewAsType(source, R.id.tv_top_title, "field 'tv_top_title'", TextView.class);
    target.mTabIndicator = Utils.findRequiredViewAsType(source, R.id.sliding_tab_strip, "field 'mTabIndicator'", PagerSlidingTabStrip.class);
    target.mVpHome = Utils.findRequiredViewAsType(source, R.id.vp_home_frame, "field 'mVpHome'", HackyViewPager.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", EmptyView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TaskListFragment target = this.target;
    // A second unbind on the same binding throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields are nulled, so any later unbind call hits the check
    // above.
    this.target = null;

    target.right_btn = null;
    target.mIvBack = null;
    target.tv_top_title = null;
    target.mTabIndicator = null;
    target.mVpHome = null;
    target.emptyView = null;
  }
}
