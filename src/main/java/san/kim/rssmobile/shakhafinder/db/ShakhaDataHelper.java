/*
 * Reads and writes the shakha_details SQLite table through MySQLiteHelper. open must run before
 * any other method, because it alone sets the database field. saveShakha replaces the whole table
 * with a downloaded list. The read methods turn rows into Shakha objects, a city list or a
 * presence flag. Other methods rename a city or delete rows by id. Most methods catch and log
 * their own exceptions and return empty or null results, so callers get no error signal.
 */
package san.kim.rssmobile.shakhafinder.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import san.kim.rssmobile.shakhafinder.model.Shakha;
import san.kim.rssmobile.util.MySQLiteHelper;

public class ShakhaDataHelper {

    private static final String TAG = ShakhaDataHelper.class.getSimpleName();
    private SQLiteDatabase database;
    private MySQLiteHelper dbHelper;
    /**
     * The order is significant: getShakhaDetails and getLastId read columns by index, with 0 as id
     * and 4 as anyother.
     */
    private String[] allColumns = {
            "id",
            "city",
            "area",
            "addedby",
            "anyother",
    };

    private String[] cityColumn = {
            "city"
    };


    public ShakhaDataHelper(Context context) {
        dbHelper = new MySQLiteHelper(context);
    }

    public void open() throws SQLException {
        // If open is never called, methods that query inside a try log a NullPointerException and
        // return defaults, but areShakhaPresents throws it.
        database = dbHelper.getWritableDatabase();
    }

    public void close() {
        dbHelper.closeDB();
    }

    /**
     * To delete old shakha details.
     */
    private void deleteData() {
        // A null where clause removes every row.
        database.delete("shakha_details", null, null);
    }


    public void udpateCity(String city, String newCity) {
        try {
            // The bound arguments are positional, so newCity fills the SET placeholder and the old
            // city fills the WHERE one; every row with that exact city is renamed.
            String Query = "update shakha_details set city = ? where city = ?";
            database.execSQL(Query, new Object[]{newCity, city});
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
    }

    /**
     * To get last Inserted shakha ID.
     */
    public String getLastId() {
        String lastId = null;
        // With no ORDER BY, "last" is whatever row SQLite returns last. On an empty table,
        // moveToLast fails and getString throws, so null is returned. The cursor closes either way.
        try (Cursor cursor = database.query("shakha_details",
                allColumns, null, null, null, null, null)) {
            cursor.moveToLast();
            lastId = cursor.getString(0).trim();
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        } finally {
            return lastId;
        }
    }

    public List<Shakha> getShakhaDetails() {
        List<Shakha> shakhaDetailList = new ArrayList<Shakha>();
        // Every column is trimmed, so a NULL value throws. The rows read up to that point are
        // still returned, and the cursor closes either way.
        try (Cursor cursor = database.query("shakha_details",
                allColumns, null, null, null, null, null)) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                Shakha shakha = new Shakha();
                shakha.setId(cursor.getString(0).trim());
                shakha.setCity(cursor.getString(1).trim());
                shakha.setArea(cursor.getString(2).trim());
                shakha.setAddedBy(cursor.getString(3).trim());
                shakha.setOtherDetails(cursor.getString(4).trim());
                shakhaDetailList.add(shakha);
                cursor.moveToNext();
            }
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
        return shakhaDetailList;
    }

    /**
     * To delete synced shakha.
     */
    public void deleteSyncedShakha() {
        try {
            // Only rows whose id compares greater than this fixed literal are removed; rows at or
            // below it stay.
            database.delete("shakha_details", " " + "id" + " > \"" + 106 + "\"", null);
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
    }

    /**
     * Returns one entry per row in query order, with duplicates kept; a NULL city throws while
     * trimming, and the cities read before it are still returned.
     */
    public List<String> getCities() {
        List<String> temp = new ArrayList<String>();
        try {
            Cursor cursor = database.query("shakha_details",
                    cityColumn, null, null, null, null, null);
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                temp.add(cursor.getString(0).trim());
                cursor.moveToNext();
            }
            cursor.close();
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
        return temp;
    }

    public boolean areShakhaPresents() {
        Cursor cursor = database.query("shakha_details",
                allColumns, null, null, null, null, null);
        try {
            cursor.moveToFirst();
            // True when the table holds at least one row, because moveToFirst leaves the cursor
            // after the last row only on an empty result.
            return !(cursor.isAfterLast());
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        } finally {
            cursor.close();
        }
        return false;
    }

    /*
     * Saving shakha details
     */
    public void saveShakha(List<Shakha> shakhaList) {
        try {
            // The table is emptied before any check, so an empty list leaves it empty; a null list
            // also empties it and then fails at size, which is logged.
            deleteData();
            if (shakhaList.size() > 0) {
                ContentValues values;
                for (Shakha shakha : shakhaList) {
                    values = new ContentValues();
                    values.put("id", shakha.getId());
                    // The match ignores case, so "BANGALORE" and "bangaluru" are both stored as
                    // "Bengaluru". A null city throws here, which leaves the rows already inserted
                    // and skips the rest.
                    if (shakha.getCity().equalsIgnoreCase("Bangalore") || shakha.getCity().equalsIgnoreCase("Bangaluru")) {
                        values.put("city", "Bengaluru");
                    } else {
                        values.put("city", shakha.getCity());
                    }
                    values.put("area", shakha.getArea());
                    values.put("addedby", shakha.getAddedBy());
                    values.put("anyother", shakha.getOtherDetails());
                    // The returned row id is ignored; SQLiteDatabase.insert returns -1 instead of
                    // throwing on a failed insert, so such a row is silently dropped.
                    database.insert("shakha_details", null,
                            values);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
    }
}
