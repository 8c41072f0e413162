/*
 * Opens the app's SQLite file at VERSION and creates the channel table the first time the database
 * is created. The column-name constants are the ones ChannelDao uses for its inserts and queries.
 */
package com.elrerio.zhizao.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 数据库：保存首页栏目（频道）
 */
public class SQLHelper extends SQLiteOpenHelper {
    public static final String DB_NAME = "database.db";
    /**
     * onUpgrade is empty, so raising this number leaves an existing table exactly as it is.
     */
    public static final int VERSION = 1;

    public static final String TABLE_CHANNEL = "channel";
    public static final String ID = "id";
    public static final String NAME = "name";
    public static final String ORDERID = "orderId";
    public static final String SELECTED = "selected";

    private Context context;

    public SQLHelper(Context context) {
        super(context, DB_NAME, null, VERSION);
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // No primary key or constraint, so duplicate ids are accepted. orderId is INTEGER, so
        // ORDER BY on it sorts numerically.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_CHANNEL + " (" + ID + " INTEGER, "
                + NAME + " TEXT, " + ORDERID + " INTEGER, " + SELECTED + " INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
