// Stands in for China Mobile's one-click login CustomInterface (com.cmic.sso.sdk, vendor-hosted): tap
// callback of a custom view on the auth screen.
package com.cmic.sso.sdk.utils.rglistener;

import android.content.Context;

public interface CustomInterface {

    void onClick(Context context);
}
