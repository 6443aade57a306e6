/*
 * Points the fragment's tab strip and view pager fields at views found in the inflated layout, and
 * clears both fields again on unbind. The constructor needs both ids present with the expected
 * types, and unbind can succeed only once.
 */
package com.cyvevel.zoulele.fragment.orders;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvevel.zoulele.R;
import com.cyvevel.zoulele.base.pagerslidingtabstrip.PagerSlidingTabStrip;
import com.cyvevel.zoulele.base.views.HackyViewPager;

public class OrderECommerceTypePageFragment_ViewBinding implements Unbinder {
  private OrderECommerceTypePageFragment target;

  @UiThread
  public OrderECommerceTypePageFragment_ViewBinding(OrderECommerceTypePageFragment target,
      View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is absent or the view has another type; the quoted
    // text names the field in that error.
    target.mTabIndicator = Utils.findRequiredViewAsType(source, R.id.sliding_tab_strip, "field 'mTabIndicator'", PagerSlidingTabStrip.class);
    target.mVpHome = Utils.findRequiredViewAsType(source, R.id.vp_home_frame, "field 'mVpHome'", HackyViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderECommerceTypePageFragment target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabIndicator = null;
    target.mVpHome = null;
  }
}
