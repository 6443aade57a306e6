/*
 * Contract for loading a middle icon from a URL into an ImageView.
 */
package com.cyvevel.zoulele.base.topbar;

import android.content.Context;
import android.widget.ImageView;

public interface ImageProvider {

    void loadMiddleIcon(Context context, String iconUrl, int errorId, ImageView targetView);

}
