/*
 * Writes ChannelItem rows into SQLHelper's channel table, using a SQLHelper created for each DAO.
 * The write methods return whether the database reported any effect: an insert other than -1, or
 * at least one row deleted or updated. Reads go through query, which sorts by orderId and turns
 * each row into a map of string values; viewCache is the same query limited to one row.
 */
package com.elrerio.zhizao.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.elrerio.zhizao.db.SQLHelper;
import com.elrerio.zhizao.entity.ChannelItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Channel cache on the SQLHelper channel table. Rows come back as maps keyed by column name:
 * "id", "name", "orderId", "selected".
 */
public class ChannelDao implements ChannelDaoInface {
    private SQLHelper helper;

    public ChannelDao(Context context) {
        helper = new SQLHelper(context);
    }

    @Override
    public boolean addCache(ChannelItem item) {
        ContentValues values = new ContentValues();
        values.put(SQLHelper.ID, item.getId());
        values.put(SQLHelper.NAME, item.getName());
        values.put(SQLHelper.ORDERID, item.getOrderId());
        values.put(SQLHelper.SELECTED, item.getSelected());
        // The table has no key and nothing here checks for an existing id, so adding the same
        // channel twice stores two rows.
        return helper.getWritableDatabase().insert(SQLHelper.TABLE_CHANNEL, null, values) != -1;
    }

    @Override
    public boolean deleteCache(String strWhere, String[] strParam) {
        // A null strWhere deletes every row. The method returns false whenever no row matched, not
        // only on error.
        return helper.getWritableDatabase().delete(SQLHelper.TABLE_CHANNEL, strWhere, strParam) > 0;
    }

    @Override
    public boolean updateCache(ContentValues update, String strWhere, String[] strParam) {
        return helper.getWritableDatabase().update(SQLHelper.TABLE_CHANNEL, update, strWhere, strParam) > 0;
    }

    @Override
    public Map<String, String> viewCache(String strWhere, String[] strParam) {
        List<Map<String, String>> list = query(strWhere, strParam, "1");
        // No match yields an empty map rather than null, so callers must check for the keys they
        // need.
        return list.isEmpty() ? new HashMap<String, String>() : list.get(0);
    }

    @Override
    public List<Map<String, String>> listCache(String strWhere, String[] strParam) {
        return query(strWhere, strParam, null);
    }

    @Override
    public void clearFeedTable() {
        helper.getWritableDatabase().delete(SQLHelper.TABLE_CHANNEL, null, null);
    }

    /**
     * Matching rows in orderId order, each as a column-to-value map.
     */
    private List<Map<String, String>> query(String strWhere, String[] strParam, String limit) {
        List<Map<String, String>> list = new ArrayList<>();
        SQLiteDatabase db = helper.getReadableDatabase();
        // All columns are read, sorted ascending by orderId. A limit of "1" keeps the first row in
        // that order; null means no limit.
        Cursor cursor = db.query(SQLHelper.TABLE_CHANNEL, null, strWhere, strParam, null, null, SQLHelper.ORDERID, limit);
        try {
            while (cursor.moveToNext()) {
                Map<String, String> map = new HashMap<>();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    // getString turns INTEGER columns into their decimal text, so id 5 reads back
                    // as "5" and callers must parse it.
                    map.put(cursor.getColumnName(i), cursor.getString(i));
                }
                list.add(map);
            }
        } finally {
            // Closed in finally so an exception while reading does not leave the cursor open.
            cursor.close();
        }
        return list;
    }
}
