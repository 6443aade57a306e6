// Stands in for the Getui GTC SDK's BaseDao (com.getui.gtc, vendor-hosted): insert and delete on the
// subclass's table through the given SQLiteOpenHelper.
package com.getui.gtc.store.db;

import android.content.ContentValues;
import android.database.sqlite.SQLiteOpenHelper;

public abstract class BaseDao {

    protected SQLiteOpenHelper dbHelper;

    public BaseDao(SQLiteOpenHelper dbHelper) {
        this.dbHelper = dbHelper;
    }

    protected abstract String getTableName();

    /** Row id of the new row, or -1 when the insert failed. */
    protected long insert(ContentValues values) {
        try {
            return dbHelper.getWritableDatabase().insert(getTableName(), null, values);
        } catch (Exception e) {
            return -1;
        }
    }

    protected int delete(String whereClause, String[] whereArgs) {
        return dbHelper.getWritableDatabase().delete(getTableName(), whereClause, whereArgs);
    }
}
