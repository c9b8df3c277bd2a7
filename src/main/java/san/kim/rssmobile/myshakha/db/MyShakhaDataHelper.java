/*
 * Keeps a single-row store in the my_shakha table, keyed by id 1, for three texts: amritvachan,
 * geet and subhashita. Callers must call open before any other method, because every query uses
 * the database handle it sets. Each update method first checks whether any row exists. If none
 * exists, it inserts the id 1 row with its own value and "na" in the other two columns; otherwise
 * it updates only its own column on id 1. The getters read one column from every row and return
 * the value of the last row, or an empty string when the table is empty.
 */
package san.kim.rssmobile.myshakha.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import san.kim.rssmobile.util.MySQLiteHelper;

public class MyShakhaDataHelper {

    // Database fields
    private SQLiteDatabase database;
    private MySQLiteHelper dbHelper;
    /**
     * Column lists for the queries; allColumns is used only by the existence check in
     * isDataPresent.
     */
    private String[] allColumns = {
            "id",
            "amritvachan",
            "geet"
    };
    private String[] amratvachanColumns= {
            "id",
            "amritvachan"
    };
    private String[] geetColumns= {
            "id",
            "geet"
    };
    private String[] subhashitaColumns= {
            "id",
            "subhashita"
    };

    public MyShakhaDataHelper(Context context) {
        dbHelper = new MySQLiteHelper(context);
    }

    public void open() throws SQLException {
        database = dbHelper.getWritableDatabase();
    }

    public void close() {
        dbHelper.closeDB();
    }
    //delete full table
    private void deleteData() {
        database.delete("my_shakha", null, null);
    }

    /**
     * Returns true when the query yields at least one row. On an empty cursor, moveToFirst leaves
     * it after the last row, so isAfterLast is true and the result is false. An error while moving
     * the cursor is printed and also gives false.
     */
    private boolean isDataPresent(){
        boolean isPresent=false;
        Cursor cursor = database.query("my_shakha",allColumns, null, null, null, null, null);
        try{
            cursor.moveToFirst();
            isPresent=!cursor.isAfterLast();
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            cursor.close();
        }
        return isPresent;

    }
    /**
     * Worked case: on an empty table, updateGeet("x") inserts (1, "na", "x", "na"). A later
     * updateGeet("y") changes only geet to "y" and leaves the other two columns as they were.
     */
    public void updateGeet(String geet) {
        try{
        if(!isDataPresent()){
            ContentValues values = new ContentValues();
            values.put("id", 1);
            values.put("amritvachan", "na");
            values.put("geet",geet);
            values.put("subhashita", "na");
            database.insert("my_shakha", null, values);
        }else{
            String strSQL = "update my_shakha set geet = ? where id = \"1\"";
            // The value is passed as a bind argument rather than joined into the SQL text, so
            // quotes inside it cannot change the statement.
            database.execSQL(strSQL, new Object[]{geet});

        }

        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Follows the same insert-or-update rule as updateGeet, writing the amritvachan column. Errors
     * are printed and the call returns normally.
     */
    public void updateAmritvachan(String amritvachan) {
        try {


            if(!isDataPresent()){
                ContentValues values = new ContentValues();
                values.put("id", 1);
                values.put("amritvachan", amritvachan);
                values.put("geet","na");
                values.put("subhashita", "na");
                database.insert("my_shakha", null, values);
            }else {
                String strSQL = "update my_shakha set amritvachan = ? where id = \"1\"";
                database.execSQL(strSQL, new Object[]{amritvachan});
            }
        }catch(Exception e){
            e.printStackTrace();
        }


    }

    /**
     * Follows the same insert-or-update rule for the subhashita column; on first insert,
     * amritvachan and geet get "na".
     */
    public void updateSubhashita(String subhashita) {
        try {
            if(!isDataPresent()){
                ContentValues values = new ContentValues();
                values.put("id", 1);
                values.put("amritvachan", "na");
                values.put("geet","na");
                values.put("subhashita", subhashita);
                database.insert("my_shakha", null, values);
            }else {

                String strSQL = "update my_shakha set subhashita = ? where id = \"1\"";
                database.execSQL(strSQL, new Object[]{subhashita});
            }
        }catch(Exception e){
            e.printStackTrace();
        }


    }
    /**
     * Returns the trimmed amritvachan of the last row read. An empty table leaves the initial
     * empty string. A null value makes trim throw, which ends the loop and keeps the value read
     * from the previous row.
     */
    public String getAmratvachan() {

        String  amratvachan="";
        Cursor cursor=null;
        try{
            cursor = database.query("my_shakha",
                    amratvachanColumns, null, null, null, null, null);
            cursor.moveToFirst();
            // reads rows until the cursor runs past the last one and throws
            while (true) {
                amratvachan=cursor.getString(1).trim();
                cursor.moveToNext();
            }

        }catch (Exception e){
            e.printStackTrace();
        }finally {
            // The cursor is closed in finally because the loop always exits through an exception.
            if(cursor!=null)
                cursor.close();
        }
        return amratvachan;
    }
    /**
     * Walks the rows like getAmratvachan, reading the geet column.
     */
    public String getGeet() {

        String  geet="";
        Cursor cursor=null;
        try{
             cursor = database.query("my_shakha",
                     geetColumns, null, null, null, null, null);
            cursor.moveToFirst();
            // reads rows until the cursor runs past the last one and throws
            while (true) {
                geet=cursor.getString(1).trim();
                cursor.moveToNext();
            }

        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if(cursor!=null)
                cursor.close();
        }
        return geet;
    }
    /**
     * Walks the rows like getAmratvachan, reading the subhashita column.
     */
    public String getSubhashita() {

        String  subhashita="";
        Cursor cursor=null;
        try{
            cursor = database.query("my_shakha",
                    subhashitaColumns, null, null, null, null, null);
            cursor.moveToFirst();
            // reads rows until the cursor runs past the last one and throws
            while (true) {
                subhashita=cursor.getString(1).trim();
                cursor.moveToNext();
            }

        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if(cursor!=null)
                cursor.close();
        }
        return subhashita;
    }
}
