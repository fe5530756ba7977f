package com.easemob.xxdd.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.Cursor;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class XxddDatabaseHelperTest {

    @After
    public void close() {
        XxddDatabaseHelper.getInstance(RuntimeEnvironment.getApplication()).closeDatabase();
    }

    /** The saved-accounts table keeps one row per _id; an existing _id is not inserted again. */
    @Test
    public void savedAccountsAreKeptOncePerId() {
        XxddDatabaseHelper db = XxddDatabaseHelper.getInstance(RuntimeEnvironment.getApplication());
        ContentValues v = new ContentValues();
        v.put("_id", "13800000001");
        v.put("records_user_name_id", "13800000001");
        v.put("records_user_nickname", "first");
        db.insertRecord(XxddDatabaseHelper.nameTable, v);
        v.put("records_user_nickname", "second");
        db.insertRecord(XxddDatabaseHelper.nameTable, v);

        Cursor c = db.queryRecords(XxddDatabaseHelper.nameTable, null, "records_user_name_id=?",
                new String[]{"13800000001"}, null);
        assertEquals(1, c.getCount());
        assertTrue(c.moveToFirst());
        assertEquals("first", c.getString(c.getColumnIndex("records_user_nickname")));
        c.close();

        assertEquals(1, db.delete(XxddDatabaseHelper.nameTable, "_id=?", new String[]{"13800000001"}));
        c = db.queryRecords(XxddDatabaseHelper.nameTable, null, "_id=?", new String[]{"13800000001"}, null);
        assertFalse(c.moveToFirst());
        c.close();
    }
}
