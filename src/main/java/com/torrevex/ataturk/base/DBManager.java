/*
 * Gives a quiz app its SQLite data access: on construction it opens a database file in the app's
 * files directory, and copies the bundled asset of the same name there when it cannot be opened.
 * The public field myDB holds the open handle, which checkDataBase reopens when it is null or
 * closed; OptionsBase and StateValues run their queries through it as well. With a positive
 * category, GetQuestion draws a random question among the least-used ones and then raises that
 * question's usage count, so repeated draws rotate through the category. Scores go into a myScore
 * table that is created on demand, and isGameSaved reports whether myState holds a row.
 */
package com.torrevex.ataturk.base;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DBManager extends SQLiteOpenHelper {

    /**
     * Static and shared across instances; the constructor overwrites it with the context's files
     * directory.
     */
    private static String DB_PATH = "/data/data/com.torrevex.ataturk/files/";
    private static String DB_NAME = "tr.db";
    public SQLiteDatabase myDB = null;

    private final Context myContext;

    public DBManager(Context context) {
        super(context, DB_NAME, null, 1);
        this.myContext = context;
        // getFilesDir().toString() may end without a slash, e.g. ".../files" becomes ".../files/",
        // so that DB_PATH + DB_NAME forms a valid file path.
        DB_PATH = context.getFilesDir().toString();
        if (DB_PATH.charAt(DB_PATH.length() - 1) != '/') DB_PATH += "/";
        // When the open fails (e.g. on first run, with no file yet), the asset is copied in. myDB
        // stays null after the copy, and the next checkDataBase call opens the new file.
        if (!checkDataBase()) {
            try {
                copyDataBase();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private void openMyDatabase() {
        Log.d("DEBUGTAG", "OpenMyDatabase");
        try {
            // With no OPEN_READONLY flag the file opens read-write. NO_LOCALIZED_COLLATORS lets a
            // file without locale metadata open. A failure leaves myDB null, which checkDataBase
            // reports as false.
            if ((myDB == null) || (!myDB.isOpen())) myDB = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
        } catch (SQLiteException sqle) {
        }
    }

    // Opens the database if needed; returns false if it could not be opened
    public boolean checkDataBase() {
        if ((myDB == null) || (!myDB.isOpen())) openMyDatabase();
        return (myDB != null);
    }

    /**
     * Copies the asset in 1024-byte chunks into DB_PATH + DB_NAME and replaces any existing file.
     * The loop ends when read returns -1.
     */
    private void copyDataBase() throws IOException {
        InputStream myInput = myContext.getAssets().open(DB_NAME);
        String outFileName = DB_PATH + DB_NAME;
        OutputStream myOutput = new FileOutputStream(outFileName);
        byte[] buffer = new byte[1024];
        int length;
        while ((length = myInput.read(buffer)) > 0) {
            myOutput.write(buffer, 0, length);
        }
        myOutput.flush();
        myOutput.close();
        myInput.close();
    }

    // Return number of question in database
    public int GetQuestionCnt() {
        int res = 0;
        if (checkDataBase()) {
            try {
                // Count questions
                Cursor mCursor = myDB.query("sual", new String[]{"Count(*)"}, null, null, null, null, null);
                if (mCursor != null) {
                    if (mCursor.moveToFirst()) res = mCursor.getInt(0);
                    mCursor.close();
                }
            } catch (Exception ex) {
                // Returns 0 when the database cannot be opened and 99 when the count query throws.
                res = 99;
            }
        }
        return res;
    }

    // Return the lowest usage count among the questions of a category
    public int GetUsedCnt(int cat) {
        int res = 0;
        if (checkDataBase()) {
            try {
                // Get questions ordered by usage count
                Cursor mCursor = myDB.query("sual", null, "CAT=?", new String[]{String.valueOf(cat)}, null, null, "usedCnt");
                if (mCursor != null) {
                    if (mCursor.moveToFirst()) res = mCursor.getInt(mCursor.getColumnIndex("usedCnt"));
                    mCursor.close();
                }
            } catch (Exception ex) {
                res = 9999;
            }
        }
        return res;
    }

    // Select a random question from db, or the one with the given id
    public Question GetQuestion(int cat, int ref) {
        if ((myDB == null) || (!myDB.isOpen())) openMyDatabase();

        Cursor mCursor;
        Question question = new Question();
        int usedCnt = GetUsedCnt(cat);
        String whereCls = null;

        // Get questions
        if (cat > 0) whereCls = "(CAT = " + cat + ") AND (usedCnt=" + usedCnt + ")";
        if (ref > 0)
            mCursor = myDB.query("sual", null, "_id=" + ref, null, null, null, "usedCnt"); else mCursor = myDB.query("sual", null, whereCls, null, null, null, "RANDOM() LIMIT 1");

        if (mCursor != null) {
            // With no matching row the Question keeps its defaults: null text and options, and 0
            // for id, key and usedCnt.
            if (mCursor.moveToFirst()) {
                question.qText = mCursor.getString(mCursor.getColumnIndex("sual"));
                // Columns opt1..opt4 fill qOpts[0..3].
                for (int i = 0; i < 4; i++) question.qOpts[i] = mCursor.getString(mCursor.getColumnIndex("opt" + (i + 1)));
                question.questionID = mCursor.getInt(mCursor.getColumnIndex("_id"));
                question.qKey = mCursor.getInt(mCursor.getColumnIndex("key"));
                question.usedCnt = mCursor.getInt(mCursor.getColumnIndex("usedCnt"));
            }
            mCursor.close();
        }

        // Only random draws raise the usage count; re-reading a question by ref leaves it
        // unchanged.
        if (ref == 0) {
            String sqlStr = "UPDATE SUAL SET usedCnt = " + (question.usedCnt + 1) + " WHERE _id=" + question.questionID;
            myDB.execSQL(sqlStr);
        }
        return question;
    }

    // Store current score in SQLite database
    public void SaveScore(String Name, int Score) {
        // Uses myDB directly, so the database must already be open, e.g. by the constructor.
        String sqlStr = "CREATE TABLE IF NOT EXISTS myScore (mName TEXT, mScore NUMERIC)";
        myDB.execSQL(sqlStr);
        ContentValues scoreValues = new ContentValues();
        scoreValues.put("mName", Name);
        scoreValues.put("mScore", Score);
        myDB.insert("myScore", null, scoreValues);
    }

    // Get the top scores from SQLite database
    public ScoreBase GetScores() {
        ScoreBase scores = new ScoreBase();
        try {
            String sqlStr = "CREATE TABLE IF NOT EXISTS myScore (mName TEXT, mScore NUMERIC)";
            myDB.execSQL(sqlStr);
            Cursor mCursor = myDB.query("myScore", null, null, null, null, null, "mScore DESC");
            if (mCursor != null) mCursor.moveToFirst();
            // Reads at most ten rows, highest score first; with fewer rows the rest stay unfilled.
            for (int i = 0; (i < 10) && (mCursor != null) && !mCursor.isAfterLast(); i++) {
                scores.names[i] = mCursor.getString(mCursor.getColumnIndex("mName"));
                scores.scores[i] = String.valueOf(mCursor.getInt(mCursor.getColumnIndex("mScore")));
                mCursor.moveToNext();
            }
            if (mCursor != null) mCursor.close();
        } catch (Exception e) {
        }
        return scores;
    }

    /**
     * Returns true only when myState has at least one row. A missing table makes the query throw,
     * which yields false.
     */
    public boolean isGameSaved() {
        boolean Res = false;
        if (checkDataBase()) {
            try {
                Cursor mCursor = myDB.query("myState", null, null, null, null, null, null);
                if (mCursor != null) {
                    Res = mCursor.moveToFirst();
                    mCursor.close();
                }
            } catch (Exception ex) {
                Res = false;
            }
        }
        return Res;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Repeats the constructor's open-or-copy step.
        if (!checkDataBase()) {
            try {
                copyDataBase();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    @Override
    public synchronized void close() {
        // Closes the directly opened handle as well as the helper's own.
        if (myDB != null) myDB.close();
        super.close();
    }
}
