/*
 * Click listener that holds four strings and a dialog and forwards them, together with the clicked
 * view, to a method on a ZouleleHomeFragment$7 instance.
 */
package com.cyvevel.zoulele.fragment.zoulele.home;

import android.app.Dialog;
import android.view.View;

final class ResponseClickListener implements View.OnClickListener {
  private final ZouleleHomeFragment$7 owner;
  private final String firstValue;
  private final String secondValue;
  private final String thirdValue;
  private final String fourthValue;
  private final Dialog dialog;

  /**
   * All values are fixed here at construction, so every click passes the same captured strings and
   * dialog.
   */
  ResponseClickListener(ZouleleHomeFragment$7 owner, String firstValue, String secondValue, String thirdValue,
      String fourthValue, Dialog dialog) {
    this.owner = owner;
    this.firstValue = firstValue;
    this.secondValue = secondValue;
    this.thirdValue = thirdValue;
    this.fourthValue = fourthValue;
    this.dialog = dialog;
  }

  @Override
  public void onClick(View v) {
    owner._lambda$onResponse$0$ZouleleHomeFragment$7(firstValue, secondValue, thirdValue, fourthValue, dialog, v);
  }
}
