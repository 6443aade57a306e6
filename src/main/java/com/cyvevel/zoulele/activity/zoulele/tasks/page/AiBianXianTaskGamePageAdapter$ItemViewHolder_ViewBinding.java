/*
 * Puts six child views of one task row into the fields of an ItemViewHolder and clears them again
 * later. The constructor looks up each view in the row by its ID and expected type, so the row
 * layout must contain all six with matching types or construction fails. unbind sets the same
 * fields back to null and can succeed once only.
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

public class AiBianXianTaskGamePageAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  /**
   * Set until unbind runs; null afterwards, which is how unbind knows the bindings are already
   * gone.
   */
  private AiBianXianTaskGamePageAdapter.ItemViewHolder target;

  @UiThread
  public AiBianXianTaskGamePageAdapter$ItemViewHolder_ViewBinding(
      AiBianXianTaskGamePageAdapter.ItemViewHolder target, View source) {
    this.target = target;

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
    AiBianXianTaskGamePageAdapter.ItemViewHolder target = this.target;
    // A second call to unbind throws here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.circleImageView = null;
    target.name = null;
    target.desc = null;
    target.award = null;
    target.task_item = null;
    target.tv_task_progress = null;
  }
}
