/*
 * Caches one string of video details in the local SQLite "video" table, stamped with the current
 * date string, and reads it back. open must be called first, because both saveVideoDetails and
 * getVideoDetails use the database handle it sets. close releases the database through the helper.
 */
package san.kim.rssmobile.video.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import san.kim.rssmobile.util.ActionUtil;
import san.kim.rssmobile.util.MySQLiteHelper;

public class WeeksVideoDataSource {
    private static String TAG = WeeksVideoDataSource.class.getSimpleName();
    private SQLiteDatabase database;
    private MySQLiteHelper dbHelper;
    private String[] allColumns = {"_id", "date",
            "video_details"};

    public WeeksVideoDataSource(final Context context) {
        dbHelper = new MySQLiteHelper(context);
    }

    public void open() throws SQLException {
        database = dbHelper.getWritableDatabase();
    }

    public void close() {
        dbHelper.closeDB();
    }

    private void deleteData() {
        database.delete("video", null, null);
    }

    /**
     * Deletes every existing row first, so the table holds at most one entry, and an empty string
     * only clears it. Any error is logged rather than thrown.
     */
    public void saveVideoDetails(String videoDetail) {
        try {

            deleteData();
            // Reset earlier video details
            if (!videoDetail.equalsIgnoreCase("")) {
                ContentValues values = new ContentValues();
                values.put("date", ActionUtil.getDateString());
                values.put("video_details", videoDetail);
                database.insert("video", null,
                        values);
            }

        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
    }

    /**
     * Returns the details of the last row whose date compares at or after Date() of the current
     * date string. If no row matches, it returns a single space. When several rows match, each
     * pass of the loop overwrites the result, so the last one wins.
     */
    public String getVideoDetails() {
        String videoDetails = " ";
        String queryString = "select video_details from video where date >= Date('" + ActionUtil.getDateString() + "')";
        Cursor cursor = database.rawQuery(queryString, new String[]{});
        try {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                videoDetails = cursor.getString(0);
                cursor.moveToNext();
            }

            // Make sure to close the cursor
            cursor.close();

        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
        return videoDetails;
    }

}
