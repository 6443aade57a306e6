/*
 * Stores the s and r values of Record objects as rows of table t and reads them back. It also
 * finds the row with the highest _id and deletes either all rows or every row older than that one.
 * Reads take column positions 0, 1 and 2 as _id, s and r.
 */
package com.getui.gtc.store.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.getui.gtc.entity.Record;

import java.util.ArrayList;
import java.util.List;

public final class RecordDao extends BaseDao {

  public RecordDao(SQLiteOpenHelper dbHelper) {
    super(dbHelper);
  }

  @Override
  protected final String getTableName() {
    return "t";
  }

  /**
   * 保存记录
   */
  public final boolean saveRecord(Record record) {
    boolean isOk = false;
    try {
      long s = record.sValue;
      long at = record.rValue;

      ContentValues values = new ContentValues();
      // A negative value means unset, so its column is left out of the insert; success needs a
      // returned row id above zero.
      if (s >= 0) {
        values.put("s", s);
      }
      if (at >= 0) {
        values.put("r", at);
      }

      SQLiteDatabase mySQLiteDatabase = dbHelper.getWritableDatabase();
      long num = mySQLiteDatabase.insert("t", null, values);

      if (num > 0) {
        isOk = true;
      }
    } catch (Exception e) {
      (new String[1])[0] = e.toString();
    }

    return isOk;
  }

  /**
   * 获取所有记录
   */
  public final List<Record> loadAll() {
    List<Record> records = new ArrayList<Record>();
    Cursor c = null;
    try {
      SQLiteDatabase mySQLiteDatabase = dbHelper.getReadableDatabase();
      String sql = "select *from t";
      c = mySQLiteDatabase.rawQuery(sql, new String[]{});
      if (c != null) {
        while (c.moveToNext()) {
          Record record = new Record();

          // Columns are read by position, so the table's column order must stay _id, s, r; fields
          // whose stored value is negative keep Record's defaults.
          int id = c.getInt(0);
          long s = c.getLong(1);
          long at = c.getLong(2);

          if (id != -1) {
            record.id = id;
          }
          if (s >= 0) {
            record.sValue = s;
          }
          if (at >= 0) {
            record.rValue = at;
          }

          records.add(record);
        }
      }
    } catch (Exception e) {
      (new String[1])[0] = e.toString();
    } finally {
      if (c != null) {
        try {
          c.close();
        } catch (Throwable e) {
          (new String[1])[0] = e.toString();
        }
      }
    }

    return records;
  }

  /**
   * 删除最新记录之前的记录
   */
  public final boolean deleteBeforeLatest() {
    try {
      // Keeps only the row with the highest _id. On an empty table getLatest returns null, reading
      // record.id throws, and the catch still returns true, as every path of both delete methods
      // does.
      Record record = getLatest();
      String where = "_id<" + record.id;
      delete(where, new String[0]);
      return true;
    } catch (Exception e) {
      (new String[1])[0] = e.toString();
    }
    return true;
  }

  /**
   * 删除所有记录
   */
  public final boolean deleteAll() {
    try {
      delete(null, null);
      return true;
    } catch (Exception e) {
      (new String[1])[0] = e.toString();
    }
    return true;
  }

  /**
   * 获取最新的记录
   */
  public final Record getLatest() {
    Cursor cursor = null;
    try {
      SQLiteDatabase mySQLiteDatabase = dbHelper.getReadableDatabase();
      // The subquery picks the highest _id, so at most one row comes back; null is returned for an
      // empty table or on error.
      String sql = "SELECT *FROM t WHERE (_id IN(SELECT MAX(_id)FROM t))";

      cursor = mySQLiteDatabase.rawQuery(sql, null);

      if (cursor != null && cursor.moveToNext()) {
        Record record = new Record();
        record.id = cursor.getInt(0);
        record.sValue = cursor.getLong(1);
        record.rValue = cursor.getLong(2);
        return record;
      }
    } catch (Exception e) {
      (new String[1])[0] = e.toString();
    } finally {
      if (cursor != null) {
        try {
          cursor.close();
        } catch (Throwable e) {
          (new String[1])[0] = e.toString();
        }
      }
    }

    return null;
  }

}
