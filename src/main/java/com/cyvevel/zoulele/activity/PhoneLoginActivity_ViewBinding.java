/*
 * Binds PhoneLoginActivity's nine view fields to their layout ids. unbind clears them again.
 * Binding must follow setContentView, since each lookup searches the given root view.
 */
package com.cyvevel.zoulele.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.santalu.emptyview.EmptyView;
import com.cyvevel.zoulele.R;

public class PhoneLoginActivity_ViewBinding implements Unbinder {
  private PhoneLoginActivity target;

  @UiThread
  public PhoneLoginActivity_ViewBinding(PhoneLoginActivity target) {
    // With no explicit root, lookups search the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PhoneLoginActivity_ViewBinding(PhoneLoginActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is of another type. The
    // quoted field name goes into that error message.
    target.titleView = Utils.findRequiredViewAsType(source, R.id.tv_top_title, "field 'titleView'", TextView.class);
    target.mIvBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    target.mBtnGetVerifyCode = Utils.findRequiredViewAsType(source, R.id.btn_get_code, "field 'mBtnGetVerifyCode'", Button.class);
    target.mBtnLogin = Utils.findRequiredViewAsType(source, R.id.btn_login, "field 'mBtnLogin'", Button.class);
    target.mEdtPhoneNumber = Utils.findRequiredViewAsType(source, R.id.edt_phone_number, "field 'mEdtPhoneNumber'", EditText.class);
    target.mEdtVerifyCode = Utils.findRequiredViewAsType(source, R.id.edt_verify_code, "field 'mEdtVerifyCode'", EditText.class);
    target.tv_privary = Utils.findRequiredViewAsType(source, R.id.tv_privary, "field 'tv_privary'", TextView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", EmptyView.class);
    target.mBtnCallService = Utils.findRequiredViewAsType(source, R.id.tv_call_service, "field 'mBtnCallService'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PhoneLoginActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.mIvBack = null;
    target.mBtnGetVerifyCode = null;
    target.mBtnLogin = null;
    target.mEdtPhoneNumber = null;
    target.mEdtVerifyCode = null;
    target.tv_privary = null;
    target.emptyView = null;
    target.mBtnCallService = null;
  }
}
