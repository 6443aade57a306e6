/*
 * Callbacks for a wheel spin: before it starts, while it runs through its animator, and at the
 * end.
 */
package com.cyvevel.zoulele.base.views.wheel;

import android.animation.ValueAnimator;
import android.widget.ImageView;

public interface RotateListener {


     void rotateBefore(ImageView wheelView);

     void rotating(ValueAnimator valueAnimator);

     void rotateEnd(int position, String des);
}
