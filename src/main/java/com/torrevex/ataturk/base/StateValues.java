/*
 * Holds an in-progress game's counters and saves them as a single row in a myState table through
 * DBManager's shared myDB. saveGameState opens the database, creates the table if needed, deletes
 * the old row and inserts the current values. restoreGameState reads the first row back into the
 * fields and leaves them unchanged when there is none. DBManager.isGameSaved checks this same
 * table for a row.
 */
package com.torrevex.ataturk.base;

import android.content.ContentValues;
import android.database.Cursor;

public class StateValues {
    public int mPoint = 0;
    public int mTotRight = 0;
    public int mTotWrong = 0;
    public int mRightRow = 0;
    public int mCurQuestion = 0;
    /**
     * Defaults of five questions and three lives apply until a restore overwrites them.
     */
    public int mTotQuestion = 5;
    public int mCurCat = 0;
    public int mLiveLeft = 3;
    public int mCurQuestionID = 0;
    public long mTimeLeft = 0;
    private DBManager myDBM;

    public StateValues(DBManager myDB) {
        myDBM = myDB;
    }

    /**
     * The myState table must already exist, through CheckStateTable or an earlier save, or the
     * DELETE throws.
     */
    public void ClearState() {
        String sqlStr = "DELETE FROM myState";
        myDBM.myDB.execSQL(sqlStr);
    }

    private void CheckStateTable() {
        String sqlStr = "CREATE TABLE IF NOT EXISTS myState (mPoint NUMERIC, mTotRight NUMERIC, mTotWrong NUMERIC, mRightRow NUMERIC, mCurQuestion NUMERIC, mCurIsland NUMERIC, mTotQuestion NUMERIC, mLiveLeft NUMERIC, mCurQuestionID NUMERIC, mTimeLeft NUMERIC)";
        myDBM.myDB.execSQL(sqlStr);
    }

    public void saveGameState() {
        // Open database if not opened yet
        myDBM.checkDataBase();
        // Create table if not exists
        CheckStateTable();
        // Clear DB table
        ClearState();
        // Store to DB table
        ContentValues cv = new ContentValues();
        cv.put("mPoint", mPoint);
        cv.put("mTotRight", mTotRight);
        cv.put("mTotWrong", mTotWrong);
        cv.put("mRightRow", mRightRow);
        cv.put("mCurQuestion", mCurQuestion);
        cv.put("mTotQuestion", mTotQuestion);
        // mCurCat is stored under the column name mCurIsland, and restoreGameState reads it back
        // from that column.
        cv.put("mCurIsland", mCurCat);
        cv.put("mLiveLeft", mLiveLeft);
        cv.put("mCurQuestionID", mCurQuestionID);
        cv.put("mTimeLeft", mTimeLeft);
        myDBM.myDB.insert("myState", null, cv);
    }

    public void restoreGameState() {
        myDBM.checkDataBase();
        try {
            // If the table has never been created the query throws. The exception is printed and
            // the fields keep their values.
            Cursor mCursor = myDBM.myDB.query("myState", null, null, null, null, null, null);
            if ((mCursor != null) && (mCursor.moveToFirst())) {
                mPoint = mCursor.getInt(mCursor.getColumnIndex("mPoint"));
                mTotRight = mCursor.getInt(mCursor.getColumnIndex("mTotRight"));
                mTotWrong = mCursor.getInt(mCursor.getColumnIndex("mTotWrong"));
                mRightRow = mCursor.getInt(mCursor.getColumnIndex("mRightRow"));
                mCurQuestion = mCursor.getInt(mCursor.getColumnIndex("mCurQuestion"));
                mTotQuestion = mCursor.getInt(mCursor.getColumnIndex("mTotQuestion"));
                mCurCat = mCursor.getInt(mCursor.getColumnIndex("mCurIsland"));
                mLiveLeft = mCursor.getInt(mCursor.getColumnIndex("mLiveLeft"));
                mCurQuestionID = mCursor.getInt(mCursor.getColumnIndex("mCurQuestionID"));
                // Read as a long to match the field's type.
                mTimeLeft = mCursor.getLong(mCursor.getColumnIndex("mTimeLeft"));
            }
            if (mCursor != null) mCursor.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
