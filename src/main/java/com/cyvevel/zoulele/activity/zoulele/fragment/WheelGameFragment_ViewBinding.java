/*
 * Binds the eight view fields of WheelGameFragment, including the wheel, start button, rule text,
 * auto-run checkbox and ad container, to their layout views by id, and clears them in unbind.
 * Every lookup is required, so a layout without one of these ids or with a different view type
 * fails during construction. As with any Unbinder here, unbind may be called only once.
 */
package com.cyvevel.zoulele.activity.zoulele.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvevel.zoulele.R;
import com.cyvevel.zoulele.base.views.wheel.BigWheelView;
import com.cyvevel.zoulele.base.views.wheel.RedPacketStepView;

public class WheelGameFragment_ViewBinding implements Unbinder {
  /**
   * Cleared in unbind; its null state guards against a second unbind.
   */
  private WheelGameFragment target;

  @UiThread
  public WheelGameFragment_ViewBinding(WheelGameFragment target, View source) {
    this.target = target;

    target.sceneAdSdk_returnBtn = Utils.findRequiredViewAsType(source, R.id.sceneAdSdk_returnBtn, "field 'sceneAdSdk_returnBtn'", ImageView.class);
    target.xmSceneAdContainer = Utils.findRequiredViewAsType(source, R.id.xmSceneAdContainer, "field 'xmSceneAdContainer'", CardView.class);
    target.big_wheel = Utils.findRequiredViewAsType(source, R.id.big_wheel, "field 'big_wheel'", BigWheelView.class);
    target.sceneAdSdk_startBtn = Utils.findRequiredViewAsType(source, R.id.sceneAdSdk_startBtn, "field 'sceneAdSdk_startBtn'", Button.class);
    target.tv_rule = Utils.findRequiredViewAsType(source, R.id.tv_rule, "field 'tv_rule'", TextView.class);
    // The layout id wheel_extra_reward_view differs from the field name, so renaming either one
    // needs this line changed too.
    target.redPacketStepView = Utils.findRequiredViewAsType(source, R.id.wheel_extra_reward_view, "field 'redPacketStepView'", RedPacketStepView.class);
    target.scenead_sdk_left_tip_text = Utils.findRequiredViewAsType(source, R.id.scenead_sdk_left_tip_text, "field 'scenead_sdk_left_tip_text'", TextView.class);
    target.sceneadsdk_auto_run = Utils.findRequiredViewAsType(source, R.id.sceneadsdk_auto_run, "field 'sceneadsdk_auto_run'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WheelGameFragment target = this.target;
    // A repeated unbind throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every bound field, so code that runs after unbind must check for null before touching
    // these views.
    target.sceneAdSdk_returnBtn = null;
    target.xmSceneAdContainer = null;
    target.big_wheel = null;
    target.sceneAdSdk_startBtn = null;
    target.tv_rule = null;
    target.redPacketStepView = null;
    target.scenead_sdk_left_tip_text = null;
    target.sceneadsdk_auto_run = null;
  }
}
