/*
 * An SQLite helper for database kangbei.db, version 1, with a single payorder table: an
 * auto-increment _id, plus OrderNo and mAmount, both stored as TEXT. The database opens lazily,
 * the first time insert or queryField asks the helper for it.
 */
package com.calnevan.kangbei.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The local table of orders sent to payment: order number and amount.
 */
public class DBUtils extends SQLiteOpenHelper {

    private static final String TABLE = "payorder";

    public DBUtils(Context context) {
        super(context, "kangbei.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, OrderNo TEXT, mAmount TEXT)");
    }

    /**
     * Left empty, so raising the version in the constructor would leave the existing table
     * unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * No filter and no ordering: returns every row with the given columns (null selects all
     * columns); the caller must close the Cursor.
     */
    public Cursor queryField(String[] columns) {
        return getReadableDatabase().query(TABLE, columns, null, null, null, null, null);
    }

    /**
     * The keys in values must name the OrderNo or mAmount columns.
     */
    public void insert(ContentValues values) {
        getWritableDatabase().insert(TABLE, null, values);
    }
}
