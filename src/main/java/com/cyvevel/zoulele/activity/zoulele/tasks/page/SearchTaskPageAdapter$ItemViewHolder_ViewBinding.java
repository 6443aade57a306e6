/*
 * Wires the six views of a task search row into an ItemViewHolder and later clears them. The
 * constructor looks up each view by id in the row's root and casts it, so the row layout must
 * contain every id with a matching type. unbind nulls the same fields and may run only once.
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

public class SearchTaskPageAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled. unbind sets this to null, which is how a second unbind call is detected.
   */
  private SearchTaskPageAdapter.ItemViewHolder target;

  @UiThread
  public SearchTaskPageAdapter$ItemViewHolder_ViewBinding(SearchTaskPageAdapter.ItemViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is absent or the view is of another type; the string
    // names the field in that failure.
    target.circleImageView = Utils.findRequiredViewAsType(source, R.id.icon, "field 'circleImageView'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.desc = Utils.findRequiredViewAsType(source, R.id.desc, "field 'desc'", TextView.class);
    target.award = Utils.findRequiredViewAsType(source, R.id.award, "field 'award'", TextView.class);
    target.num = Utils.findRequiredViewAsType(source, R.id.num, "field 'num'", TextView.class);
    target.task_item = Utils.findRequiredViewAsType(source, R.id.task_item, "field 'task_item'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchTaskPageAdapter.ItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.circleImageView = null;
    target.name = null;
    target.desc = null;
    target.award = null;
    target.num = null;
    target.task_item = null;
  }
}
