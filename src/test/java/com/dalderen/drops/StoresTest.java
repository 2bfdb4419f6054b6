/*
 * Exercises the two SQLite helpers directly against the Robolectric application. StepsDataBase
 * keeps one row per date and supports insert, update, read and delete-all. DbHelper1 keeps recent
 * stops, and still holds one row per stop id after onUpgrade from 1 to 2.
 */
package com.dalderen.drops;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import com.dalderen.drops.SQLiteDatabase.StepsDataBase;
import com.dalderen.drops.SQLiteDatabase.StepsPojo;
import com.dalderen.drops.Utills.DbHelper1;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StoresTest {

    @Test
    public void stepsDataBaseKeepsOneRowADateAndUpdatesIt() {
        StepsDataBase db = new StepsDataBase(RuntimeEnvironment.getApplication());
        long id = db.InsertData("2026-12-16", 100);
        assertTrue(id > 0);
        // A second insert for the same date returns -1 instead of a row id and leaves the first
        // row as it was.
        assertEquals(-1, db.InsertData("2026-12-16", 200));
        db.InsertData("2026-12-17", 50);
        // The update goes by the row id returned above and rewrites 100 as 300.
        db.Update((int) id, "2026-12-16", 300);
        List<StepsPojo> rows = db.getData();
        assertEquals(2, rows.size());
        assertEquals("2026-12-16", rows.get(0).getDate());
        assertEquals(300, rows.get(0).getStepsCount());
        db.DeleteAll();
        assertTrue(db.getData().isEmpty());
    }

    @Test
    public void dbHelper1KeepsRecentStopsOnceEach() {
        DbHelper1 db = new DbHelper1(RuntimeEnvironment.getApplication());
        assertFalse(db.checkIfMyIDExists("940GZZLUKSX"));
        db.insert_data_recent("940GZZLUKSX", "King's Cross");
        assertTrue(db.checkIfMyIDExists("940GZZLUKSX"));
        assertEquals("King's Cross", db.get_Recent_Data().get(0).name);

        // Calling onUpgrade by hand and inserting the same stop again must still leave a single
        // row.
        db.onUpgrade(db.getWritableDatabase(), 1, 2);
        db.insert_data_recent("940GZZLUKSX", "King's Cross");
        assertEquals(1, db.get_Recent_Data().size());
    }
}
