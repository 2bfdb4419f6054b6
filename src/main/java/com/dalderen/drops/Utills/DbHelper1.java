/*
 * Keeps a list of recently used entries in table Recent_Data of database1.db, version 1. Each
 * entry stores a to_from_id and a name, stamped with the date and time it was inserted.
 * checkIfMyIDExists looks up an id, insert_data_recent adds an entry, and get_Recent_Data reads
 * the id and name of every row back as DataListView objects.
 */
package com.dalderen.drops.Utills;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class DbHelper1 extends SQLiteOpenHelper {


    public DbHelper1(Context context) {
        super(context, "database1.db", null, 1);
    }

    /**
     * Returns true when at least one row has this to_from_id; the id is passed as a bound
     * argument, not joined into the SQL text.
     */
    public boolean checkIfMyIDExists(String strId) {

        String Query = "Select * from " + " Recent_Data" + " where " + "to_from_id" + " = ?";
        Cursor cursor = getReadableDatabase().rawQuery(Query, new String[]{String.valueOf(strId)});
        if (cursor.getCount() <= 0) {
            cursor.close();
            return false;
        }
        cursor.close();
        return true;
    }

    public void insert_data_recent(String id, String name) {

        SQLiteDatabase db = this.getReadableDatabase();
        ContentValues values = new ContentValues();
        values.put("to_from_id", id);
        values.put("name", name);
        // Date is stored as day-month-year with dashes and time as 24-hour hours:minutes:seconds,
        // both as text.
        SimpleDateFormat date_Format = new SimpleDateFormat("dd-MM-yyyy");
        String date = date_Format.format(new Date());
        values.put("date", date);
        SimpleDateFormat time_Format = new SimpleDateFormat("HH:mm:ss");
        String time = time_Format.format(new Date());
        values.put("time", time);
        String table_name = "Recent_Data";
        // CONFLICT_REPLACE only acts on a constraint conflict, and only the id primary key is
        // constrained, so a repeated to_from_id adds another row; callers can test
        // checkIfMyIDExists first.
        long rowId = db.insertWithOnConflict(table_name, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        Log.e("insert_db", "insert_data:" + rowId);
        db.close();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Although name is declared integer, SQLite's type affinity keeps names that do not look
        // numeric as text, so they read back unchanged with getString.
        db.execSQL("create table Recent_Data(id integer primary key AUTOINCREMENT,to_from_id text,name integer,date text,time text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drops and rebuilds the table, discarding all recent entries whenever the version number
        // rises.
        db.execSQL("drop table Recent_Data");
        onCreate(db);

    }

    /**
     * Returns every row in scan order, reading only to_from_id and name; the date and time columns
     * are ignored, and an empty table gives an empty list.
     */
    public ArrayList<DataListView> get_Recent_Data() {
        ArrayList<DataListView> all_data = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        String query = "select * from Recent_Data ";
        Cursor cursor = db.rawQuery(query, null);

        if (cursor != null) {
            while (cursor.moveToNext()) {
                DataListView dataListView = new DataListView();
                dataListView.from_to_id = cursor.getString(cursor.getColumnIndex("to_from_id"));
                dataListView.name = cursor.getString(cursor.getColumnIndex("name"));
                all_data.add(dataListView);
            }
            cursor.close();
        }
        return all_data;
    }
}
