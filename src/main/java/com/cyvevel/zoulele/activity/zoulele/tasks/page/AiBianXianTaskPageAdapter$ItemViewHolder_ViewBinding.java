/*
 * Binds the six view fields of an item holder to the views with matching IDs under a source view,
 * and clears them again on unbind. The constructor looks up each required view by ID and expected
 * type. Unbind may run only once per binding, because a second call finds the target already gone
 * and throws.
 */
package com.cyvevel.zoulele.activity.zoulele.tasks.page;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvevel.zoulele.R;

public class AiBianXianTaskPageAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  /**
   * Holds the bound holder until unbind runs; null afterwards marks the binding as cleared.
   */
  private AiBianXianTaskPageAdapter.ItemViewHolder target;

  @UiThread
  public AiBianXianTaskPageAdapter$ItemViewHolder_ViewBinding(
      AiBianXianTaskPageAdapter.ItemViewHolder target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the ID is absent under source or the view has
    // another type, so the row layout must contain all six IDs.
    target.circleImageView = Utils.findRequiredViewAsType(source, R.id.icon, "field 'circleImageView'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.desc = Utils.findRequiredViewAsType(source, R.id.desc, "field 'desc'", TextView.class);
    target.award = Utils.findRequiredViewAsType(source, R.id.award, "field 'award'", TextView.class);
    target.task_item = Utils.findRequiredViewAsType(source, R.id.task_item, "field 'task_item'", RelativeLayout.class);
    target.tv_task_progress = Utils.findRequiredViewAsType(source, R.id.tv_task_progress, "field 'tv_task_progress'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AiBianXianTaskPageAdapter.ItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before the fields are cleared, so that any repeated unbind call trips the check
    // above.
    this.target = null;

    target.circleImageView = null;
    target.name = null;
    target.desc = null;
    target.award = null;
    target.task_item = null;
    target.tv_task_progress = null;
  }
}
