/*
 * Keeps the player's settings and stores them in a one-row myOptions table through DBManager's
 * shared myDB. Sound, music and showAns are ints, with 1 for on. The one-argument constructor
 * loads saved values over the defaults, and the other takes values directly without reading
 * anything. SaveOptions creates the table if needed, deletes every row and inserts one, so the
 * first row read back is always the latest save. Only sound, music and showAns are written and
 * read; globScore, userName and mail live only in memory.
 */
package com.torrevex.ataturk.base;

import android.content.ContentValues;
import android.database.Cursor;

public class OptionsBase {

    private int sound = 1;		  // true
    private int music = 1;		  // true
    private int showAns = 1;	    // true
    private int globScore = 0;
    private String userName = "";
    private String mail = "";
    private DBManager myDBM;

    public OptionsBase(DBManager myDB) {
        sound = 1;
        myDBM = myDB;
        music = 1;
        showAns = 1;
        globScore = 0;
        userName = "";
        mail = "";
        GetOptions();
    }

    /**
     * Does not call GetOptions, and userName and mail keep their initial empty values.
     */
    public OptionsBase(DBManager myDB, int sound, int music, int showAns, int globScore) {
        this.sound = sound;
        this.music = music;
        this.showAns = showAns;
        myDBM = myDB;
        this.globScore = globScore;
    }

    public int getSound() {
        return sound;
    }

    public void setSound(int sound) {
        this.sound = sound;
    }

    public int getMusic() {
        return music;
    }

    public void setMusic(int music) {
        this.music = music;
    }

    public int getShowAns() {
        return showAns;
    }

    public void setShowAns(int showAns) {
        this.showAns = showAns;
    }

    public int getGlobScore() {
        return globScore;
    }

    public void setGlobScore(int globScore) {
        this.globScore = globScore;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getMail() {
        return mail;
    }

    public void setMail(String mail) {
        this.mail = mail;
    }

    /**
     * Must run before ClearOptions or the query, because DELETE or SELECT on a missing table
     * throws. It also requires myDB to be open.
     */
    private void CheckOptTable() {
        String sqlStr = "CREATE TABLE IF NOT EXISTS myOptions (oGlobscore NUMERIC, oMail TEXT, oName TEXT, oSound NUMERIC, oMusic NUMERIC, oShowAns NUMERIC)";
        myDBM.myDB.execSQL(sqlStr);
    }

    private void ClearOptions() {
        String sqlStr = "DELETE FROM myOptions";
        myDBM.myDB.execSQL(sqlStr);
    }

    public void SaveOptions() {
        if (myDBM.checkDataBase()) {
            CheckOptTable();
            // Deleting before the insert keeps the table at a single row.
            ClearOptions();
            ContentValues optionValues = new ContentValues();

            optionValues.put("oSound", sound);
            optionValues.put("oMusic", music);
            optionValues.put("oShowAns", showAns);

            myDBM.myDB.insert("myOptions", null, optionValues);

        }
    }

    public void GetOptions() {
        if (myDBM.checkDataBase()) {
            CheckOptTable();
            try {
                Cursor mCursor = myDBM.myDB.query("myOptions", null, null, null, null, null, null);
                // When no row has been saved yet, the current field values are kept.
                if ((mCursor != null) && (mCursor.moveToFirst())) {
                    sound = mCursor.getInt(mCursor.getColumnIndex("oSound"));
                    music = mCursor.getInt(mCursor.getColumnIndex("oMusic"));
                    showAns = mCursor.getInt(mCursor.getColumnIndex("oShowAns"));
                }
                if (mCursor != null) mCursor.close();
            } catch (Exception ex) {
            }
        }
    }
}
