/*
 * Creates the five tables of rssmobile.db the first time the database is opened; callers reach the
 * database through this helper and release it with closeDB.
 */
package san.kim.rssmobile.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's one SQLite database, holding every table that the data helpers use.
 */
public class MySQLiteHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "rssmobile.db";
    private static final int DATABASE_VERSION = 1;

    public MySQLiteHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * SQLiteOpenHelper runs onCreate only when the database file does not exist yet. Changes to
     * these statements reach existing installs only if DATABASE_VERSION is raised, which makes
     * SQLiteOpenHelper call onUpgrade.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table my_shakha(id integer primary key, amritvachan text, geet text, subhashita text)");
        db.execSQL("create table noticepunchangs(_id integer primary key autoincrement, date text, notice text, panchang text)");
        // shakha_details and quote_collection declare no primary key, so the same row can be
        // inserted more than once.
        db.execSQL("create table shakha_details(id integer, city text, area text, addedby text, anyother text)");
        db.execSQL("create table quote_collection(_id text, owner text, owner_hi text, content text)");
        db.execSQL("create table video(_id integer primary key autoincrement, date text, video_details text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void closeDB() {
        close();
    }
}
