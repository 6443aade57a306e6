/*
 * Receives the asynchronous result of the IdFetchTask that DeviceIdentity.init starts and, when
 * the id is non-empty, sets it as the owning DeviceIdentity's cid and stores it encrypted under
 * CONFIG_ID_CID; empty or failing results leave cid unchanged.
 */
package com.getui.gtc.store.db;

import android.text.TextUtils;

import com.getui.gtc.core.GtcConfig;
import com.getui.gtc.util.CryptUtil;
import com.getui.gtc.util.IdProvider;

final class GtcidListener implements IdProvider.Listener {

  final DeviceIdentity deviceIdentity;

  GtcidListener(DeviceIdentity deviceIdentity) {
    this.deviceIdentity = deviceIdentity;
  }

  @Override
  public final void onResult(IdProvider.Result result) {
    try {
      String cid = result.id;

      // cid保存到内存以及数据库内
      if (!TextUtils.isEmpty(cid)) {
        deviceIdentity.cid = cid;

        // 存入数据库
        deviceIdentity.saveConfig(DeviceIdentity.CONFIG_ID_CID,
            CryptUtil.crypt(cid.getBytes(), GtcConfig.secretKey));
      }
    } catch (Throwable t) {
      (new String[1])[0] = t.toString();
    }
  }
}
