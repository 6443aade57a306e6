/*
 * Collects device identifiers (IMEI, IMSI, MAC, Android ID, model, SDK version and package info)
 * and keeps the encrypted ones as typed rows in table i. loadConfig restores saved rows into the
 * public fields. init then fetches only identifiers whose fields are still empty and saves each
 * new one, starts an asynchronous cid fetch, and settles a gtcid from the table, a preferences
 * entry and DeviceUtil.readGtcid, or creates one. It finally broadcasts that gtcid to the host
 * package, and most steps catch their own failures so one bad step leaves its field as it was.
 */
package com.getui.gtc.store.db;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.getui.gtc.core.GtcConfig;
import com.getui.gtc.core.GtcCore;
import com.getui.gtc.store.prefs.PrefsStore;
import com.getui.gtc.task.TaskExecutor;
import com.getui.gtc.util.CryptUtil;
import com.getui.gtc.util.DeviceUtil;
import com.getui.gtc.util.HashUtil;
import com.getui.gtc.util.IdFetchTask;

import java.util.UUID;

/**
 * i表，系统配置表
 *
 */
public final class DeviceIdentity extends BaseDao {

  /**
   * Type codes stored in column a of table i; column b holds the value encrypted with
   * CryptUtil.crypt under GtcConfig.secretKey, and loadConfig switches on these codes to restore
   * the matching field.
   */
  static final int CONFIG_ID_GTCID = 100; // gtcid

  static final int CONFIG_ID_MAC = 101; // mac地址

  static final int CONFIG_ID_CID = 102; // cid

  static final int CONFIG_ID_IMEI = 103; // imei

  static final int CONFIG_ID_ANDROIDID = 104; // androidId

  public String imei; // 设备唯一标志码

  public String androidId; // ANDROID ID

  public String mac; // mac地址

  public String imsi; // 读取sim卡信息

  public String gtcid;

  public String sdkVersion;

  public String model;

  private int versionCode;

  public String packageName;

  public String cid;

  public DeviceIdentity(SQLiteOpenHelper helper) {
    super(helper);
  }

  @Override
  protected final String getTableName() {
    return "i";
  }

  /**
   * 获取设备唯一ID号
   */
  public final void init(Context context) {
    // 1、获取imei
    TelephonyManager tel = null;
    // If the service lookup throws, tel stays null and the getDeviceId and getSubscriberId calls
    // below throw, which their catches absorb, leaving imei and imsi as they were.
    try {
      tel = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    } catch (Throwable t) {
      (new String[1])[0] = t.toString();
    }
    try {
      // Fetched only when empty, so a value restored by loadConfig is kept and not written again;
      // a newly read non-empty value is encrypted and stored under CONFIG_ID_IMEI.
      if (TextUtils.isEmpty(imei)) {
        imei = tel.getDeviceId();
        if (!TextUtils.isEmpty(imei)) {
          // 存入数据库
          saveConfig(CONFIG_ID_IMEI, CryptUtil.crypt(imei.getBytes(), GtcConfig.secretKey));
        }
      }
    } catch (Throwable t) {
      (new String[1])[0] = t.toString();
    }

    // 2、读取imsi
    try {
      imsi = tel.getSubscriberId();
      // imsi is never persisted; a null or empty result is normalised to an empty string.
      if (TextUtils.isEmpty(imsi)) {
        imsi = "";
      }
    } catch (Throwable t) {
      (new String[1])[0] = t.toString();
    }

    // 3、获取sdkVersion
    try {
      // sdkVersion and mac share one try, so a failure reading the SDK version also skips the mac
      // lookup.
      sdkVersion = DeviceUtil.getSdkVersion();

      // 4、获取mac
      if (TextUtils.isEmpty(mac)) {
        mac = DeviceUtil.getMacAddress(context);
        if (!TextUtils.isEmpty(mac)) {
          // 存入数据库
          saveConfig(CONFIG_ID_MAC, CryptUtil.crypt(mac.getBytes(), GtcConfig.secretKey));
        }
      }
    } catch (Throwable t) {
      (new String[1])[0] = t.toString();
    }

    // 5、获取手机型号
    model = Build.MODEL;
    // 6、包名
    try {
      // versionCode keeps its previous value when the lookup fails or returns null; packageName is
      // read separately below so it is set either way.
      PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
          PackageManager.GET_CONFIGURATIONS);
      if (info != null) {
        versionCode = info.versionCode;
      }
    } catch (Throwable t) {
      (new String[1])[0] = "gtcinfo read packageName error : " + t.toString();
    }

    packageName = context.getPackageName();

    // 7、androidId
    try {
      // 获取androidId
      if (TextUtils.isEmpty(androidId)) {
        androidId = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(androidId)) {
          // 存入数据库
          saveConfig(CONFIG_ID_ANDROIDID, CryptUtil.crypt(androidId.getBytes(), GtcConfig.secretKey));
        }
      }
    } catch (Throwable t) {
      (new String[1])[0] = t.toString();
    }

    // The cid arrives asynchronously: an IdFetchTask runs on TaskExecutor and reports to
    // GtcidListener, which fills cid and stores it, so cid may still be empty when init returns.
    if (TextUtils.isEmpty(cid)) {
      // 初始化在线用户cid
      try {
        GtcidListener listener = new GtcidListener(this);
        TaskExecutor.getInstance().execute(new IdFetchTask(context, listener));
      } catch (Throwable t) {
        (new String[1])[0] = t.toString();
      }
    }
    try {

      // gtcid获取逻辑
      if (TextUtils.isEmpty(gtcid)) {
        // Three candidates are reconciled: dbId starts from GtcConfig.gtcid, spId comes from the
        // preferences key gicid and f from DeviceUtil.readGtcid.
        gtcid = GtcConfig.gtcid;

        // 读取SP的ID
        String spId = PrefsStore.getInstance(GtcConfig.context).getString("gicid");
        String dbId = gtcid;

        // 读取SD卡的ID
        String f = DeviceUtil.readGtcid();

        (new String[1])[0] = "db gtcid:" + dbId;

        // A preferences value is used only when dbId is empty; it is moved into the table and the
        // preference is cleared, so this step acts once.
        if (!TextUtils.isEmpty(spId) && TextUtils.isEmpty(dbId)) {
          saveGtcid(spId);
          dbId = spId;
          (new String[1])[0] = "getGtcid from sp";
          PrefsStore.getInstance(GtcConfig.context).putString("gicid", "");
        }

        // With dbId and f both set, f wins and is saved only when it differs ignoring case; with
        // only one set, the other store is filled from it. Example: dbId empty and f = X gives X
        // saved to the table.
        if (!TextUtils.isEmpty(dbId) || !TextUtils.isEmpty(f)) {
          if (TextUtils.isEmpty(dbId) && !TextUtils.isEmpty(f)) {
            dbId = f;
            (new String[1])[0] = "getGtcid from sdcard";
            saveGtcid(dbId);
          } else if (!TextUtils.isEmpty(dbId) && TextUtils.isEmpty(f)) {
            f = dbId;
            gtcid = dbId;
            (new String[1])[0] = "getGtcid from db";
            DeviceUtil.writeGtcid(f);
          } else {
            if (dbId.equalsIgnoreCase(f)) {
              dbId = f;
            } else {
              dbId = f;
              saveGtcid(dbId);
            }
          }
        } else {
          // 由imei||mac||androidId||UUID生成
          dbId = createGtcid();
          // No id was found anywhere, so a new one is derived and written both to the table and
          // through DeviceUtil.writeGtcid so later runs find it.
          gtcid = dbId;
          saveGtcid(dbId);
          f = dbId;
          DeviceUtil.writeGtcid(f);
        }
        gtcid = dbId;
      }

      // 发送广播
      GtcCore core = GtcCore.getInstance();
      // The broadcast is sent only when an id was resolved; the intent's action and target package
      // are both the host package name, and the id travels under the extra gicid.
      String id = gtcid;
      try {
        if (!TextUtils.isEmpty(id)) {
          Intent intent = new Intent();
          intent.setAction(core.context.getPackageName());
          intent.setPackage(core.context.getPackageName());
          intent.putExtra("gicid", id);
          core.context.sendBroadcast(intent);
        } else {
          (new String[1])[0] = "send gicid broadcast fail,gicid is null";
        }
      } catch (Exception ex) {
        (new String[1])[0] = ex.toString();
      }
    } catch (Throwable t) {
      (new String[1])[0] = t.toString();
    }
  }

  /**
   * 持久化
   */
  final boolean saveConfig(int TYPE, byte[] b) {
    // Writes one row with the type code in column a and the encrypted bytes in column b; returns
    // true unless insert reports -1.
    ContentValues values = new ContentValues();
    values.put("a", TYPE);
    values.put("b", b);

    return insert(values) != -1;
  }

  /**
   * 保存ID
   */
  private void saveGtcid(String gtcid) {
    try {
      // this.gtcid changes only after the row is written; if encryption or saveConfig throws, the
      // field keeps its old value.
      byte[] mi = CryptUtil.crypt(gtcid.getBytes(), GtcConfig.secretKey);

      saveConfig(CONFIG_ID_GTCID, mi);

      this.gtcid = gtcid;
    } catch (Throwable t) {
      (new String[1])[0] = t.toString();
    }
  }

  /**
   * 创建ID
   */
  private String createGtcid() {
    try {
      // Sources are tried in order: imei when DeviceUtil.isValidImei accepts it, mac other than
      // 02:00:00:00:00:00, then androidId, each hashed with packageName; e.g. no imei but mac M
      // gives HashUtil.hash(M + packageName).
      if (!TextUtils.isEmpty(imei) && DeviceUtil.isValidImei(imei)) {
        (new String[1])[0] = "createGtcid by imei + packageName";
        return HashUtil.hash(imei + packageName);
      } else if (!TextUtils.isEmpty(mac) && !"02:00:00:00:00:00".equals(mac)) {
        (new String[1])[0] = "createGtcid by mac + packageName";
        return HashUtil.hash(mac + packageName);
      } else if (!TextUtils.isEmpty(androidId)) {
        (new String[1])[0] = "createGtcid by androidId + packageName";
        return HashUtil.hash(androidId + packageName);
      }
    } catch (Throwable t) {
      (new String[1])[0] = t.toString();
    }
    (new String[1])[0] = "createGtcid by UUID";
    // Reached when no source qualifies or an earlier branch throws; the input is random, so each
    // call gives a different id.
    return HashUtil.hash(UUID.randomUUID().toString());
  }

  /**
   * 读取配置表
   */
  public final void loadConfig() {
    Cursor c = null;
    try {
      SQLiteDatabase mySQLiteDatabase = dbHelper.getReadableDatabase();
      // Rows are read in ascending type code; any exception ends the whole loop, so rows after a
      // failing one are not read.
      String sql = "select a, b from " + getTableName() + " order by a";
      c = mySQLiteDatabase.rawQuery(sql, null);
      while (c != null && c.moveToNext()) {
        switch (c.getInt(0)) {
          case CONFIG_ID_GTCID :
            byte[] gb = c.getBlob(1);
            // Only the gtcid branch guards against a null blob and an empty decoded string; the
            // other branches overwrite their field with whatever decodes.
            if (gb != null) {
              String des = new String(CryptUtil.crypt(gb, GtcConfig.secretKey));
              if (!TextUtils.isEmpty(des)) {
                gtcid = des;
              }
            }
            break;
          case CONFIG_ID_MAC :
            String m = new String(CryptUtil.crypt(c.getBlob(1), GtcConfig.secretKey));
            mac = m;
            break;
          case CONFIG_ID_CID :
            String cid1 = new String(CryptUtil.crypt(c.getBlob(1), GtcConfig.secretKey));
            cid = cid1;
            break;
          case CONFIG_ID_IMEI :
            String i = new String(CryptUtil.crypt(c.getBlob(1), GtcConfig.secretKey));
            imei = i;
            break;
          case CONFIG_ID_ANDROIDID :
            String arr = new String(CryptUtil.crypt(c.getBlob(1), GtcConfig.secretKey));
            androidId = arr;
            break;
          default :
            break;
        }
      }
    } catch (Throwable t) {
      (new String[1])[0] = "TAG|config dao read error : " + t.toString();
    } finally {
      if (c != null) {
        c.close();
      }
    }
  }

}
