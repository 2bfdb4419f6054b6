/*
 * Manages the StepsNew table in the "MyStepsData" SQLite database, holding one step count per date
 * string. SQLiteOpenHelper calls onCreate the first time the database is opened, and calls
 * onUpgrade when the stored version is lower than the one passed to the constructor. Callers then
 * use InsertData to add a day, getData to read every row as StepsPojo objects, Update to change a
 * count by stepsId, and Delete or DeleteAll to remove rows.
 */
package com.dalderen.drops.SQLiteDatabase;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;
import android.widget.Toast;

import com.dalderen.drops.R;

import java.util.ArrayList;

public class StepsDataBase extends SQLiteOpenHelper
{
    /**
     * The UNIQUE constraint on date means a second insert for the same date string fails:
     * InsertData then returns -1 and no row is added.
     */
    private static final String createTable = "CREATE TABLE StepsNew (stepsId INTEGER PRIMARY KEY AUTOINCREMENT, date  VARCHAR(500) " +
            "NOT NULL UNIQUE,stepsCount INTEGER ); ";

    private static final String drop_table = "DROP TABLE IF EXISTS StepsNew";

    /**
     * Kept only so that onCreate and onUpgrade can show a Toast when their SQL fails.
     */
    private Context context;
    private static final String databaseName = "MyStepsData";
    private static final String tableName ="StepsNew";
    private static final String id ="stepsId";
    private static final String date ="date";
    private static final String displayOrder ="DisplayOrder";
    private static final String serviceID ="ServiceID";
    private static final String stepsCount ="stepsCount";
    /**
     * Raising this number makes onUpgrade run on existing installs, and onUpgrade drops and
     * rebuilds the table.
     */
    private static final int version = 2;




    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase)
    {
        try
        {
            sqLiteDatabase.execSQL(createTable);
        }
        catch (Exception e)
        {
            // The exception is swallowed after the Toast, so the helper carries on and later
            // queries fail with no table present.
            Toast.makeText(context,"Error",Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion)
    {
        try
        {
            if(newVersion>oldVersion)
            {
                // Every stored step row is discarded here; the fresh table starts empty.
                sqLiteDatabase.execSQL(drop_table);
                onCreate(sqLiteDatabase);
            }
        }
        catch (Exception e)
        {
            Toast.makeText(context,R.string.somethingWrong,Toast.LENGTH_SHORT).show();
        }
    }

    public StepsDataBase(Context context)
    {
        super(context, databaseName, null, version);
        this.context= context;
    }

    /**
     * Returns the new stepsId, or -1 when SQLiteDatabase.insert fails, for example on a duplicate
     * date.
     */
    public long InsertData(String myDate, int myStepsCount)
    {
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();

        contentValues.put(date, myDate);
        contentValues.put(stepsCount, myStepsCount);

        return sqLiteDatabase.insert(tableName, null, contentValues);
    }



    /**
     * Reads every row with no ORDER BY, so the list follows SQLite's scan order; an empty table
     * gives an empty list.
     */
    public ArrayList<StepsPojo> getData()
    {
        ArrayList<StepsPojo> arrayList = new ArrayList<>();
        StepsPojo stepsPojo;
        SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();
        String query = "SELECT * FROM "+tableName;
        Cursor cursor = sqLiteDatabase.rawQuery(query, null);
        while (cursor.moveToNext()) {
            int myId = cursor.getInt(cursor.getColumnIndex(id));
            String myDate = cursor.getString(cursor.getColumnIndex(date));
            int myStepsCount = cursor.getInt(cursor.getColumnIndex(stepsCount));
            stepsPojo = new StepsPojo(myId, myDate, myStepsCount);
            arrayList.add(stepsPojo);
        }
        cursor.close();
        return arrayList;
    }

    public void Update(int myId, String myDate, int myStepsCount)
    {
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(date, myDate);
        contentValues.put(stepsCount, myStepsCount);
        Log.d("MyCheck", "Update: myStepsCount "+myStepsCount+" myDate "+myDate);

        // Changes stepsCount only, on the row whose stepsId equals myId; when no row matches,
        // nothing changes and nothing is reported.
        sqLiteDatabase.execSQL("UPDATE "+tableName+" SET stepsCount="+myStepsCount+" WHERE "+id+"="+myId);
    }

    /**
     * Removes the row with this stepsId; an unknown id deletes nothing.
     */
    public void Delete(int recordId)
    {
        SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();
        sqLiteDatabase.delete(tableName, id + "=" + recordId, null);
    }

    /**
     * Empties the table but keeps it. Because the key is AUTOINCREMENT, new rows go on with ids
     * above the last one ever used instead of starting again at 1.
     */
    public void DeleteAll()
    {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("delete from "+ tableName);
    }
}
