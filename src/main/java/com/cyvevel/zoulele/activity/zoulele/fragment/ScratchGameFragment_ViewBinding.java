/*
 * Binds each view field of ScratchGameFragment to its layout view by id in the constructor, and
 * clears them all in unbind. findRequiredViewAsType fails when a view is missing or of the wrong
 * type, and its message names the field. unbind works once; a second call throws because the
 * target is already cleared.
 */
package com.cyvevel.zoulele.activity.zoulele.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvevel.zoulele.R;
import com.cyvevel.zoulele.base.views.guaguaka.GuaGualeView;

public class ScratchGameFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a repeated unbind is detected.
   */
  private ScratchGameFragment target;

  @UiThread
  public ScratchGameFragment_ViewBinding(ScratchGameFragment target, View source) {
    this.target = target;

    target.mGuaGualeView = Utils.findRequiredViewAsType(source, R.id.guagualeOverView, "field 'mGuaGualeView'", GuaGualeView.class);
    target.mNestScrollView = Utils.findRequiredViewAsType(source, R.id.nestScrollView, "field 'mNestScrollView'", NestedScrollView.class);
    target.mIvBack = Utils.findRequiredViewAsType(source, R.id.finish_btn, "field 'mIvBack'", ImageView.class);
    target.scratch_left_num = Utils.findRequiredViewAsType(source, R.id.scratch_left_num, "field 'scratch_left_num'", TextView.class);
    target.rule_text = Utils.findRequiredViewAsType(source, R.id.rule_text, "field 'rule_text'", TextView.class);
    target.ruleTitle = Utils.findRequiredViewAsType(source, R.id.ruleTitle, "field 'ruleTitle'", TextView.class);
    target.first_load_img = Utils.findRequiredViewAsType(source, R.id.first_load_img, "field 'first_load_img'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ScratchGameFragment target = this.target;
    // A repeated unbind throws IllegalStateException rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the references lets the fragment's views be collected after its view is destroyed.
    target.mGuaGualeView = null;
    target.mNestScrollView = null;
    target.mIvBack = null;
    target.scratch_left_num = null;
    target.rule_text = null;
    target.ruleTitle = null;
    target.first_load_img = null;
  }
}
