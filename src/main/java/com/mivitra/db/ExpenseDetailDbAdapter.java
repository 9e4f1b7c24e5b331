/*
 * Records and totals expenses: insertData adds a row to expense_details and getTotalExpense
 * returns a single summed value; both need open to have run.
 */
package com.mivitra.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class ExpenseDetailDbAdapter {
    private static final String DATABASE_TABLE = "expense_details";
    private final DatabaseHelper mDbHelper;
    private SQLiteDatabase mDb;

    public ExpenseDetailDbAdapter(Context context) {
        mDbHelper = new DatabaseHelper(context);
    }

    public ExpenseDetailDbAdapter open() {
        mDb = mDbHelper.getWritableDatabase();
        return this;
    }

    public void close() {
        mDbHelper.close();
    }

    public long insertData(ContentValues values) {
        return mDb.insert(DATABASE_TABLE, null, values);
    }

    public Cursor getTotalExpense() {
        // One row and one column. With no expenses the value is NULL, not 0; with amounts 120.5
        // and 79.5 it is 200.0.
        return mDb.rawQuery("SELECT SUM(expense_amount) FROM " + DATABASE_TABLE, null);
    }
}
