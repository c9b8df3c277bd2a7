/*
 * Stores dated notice and panchang texts in the noticepunchangs table and finds the entry for
 * today's date. The save methods either add one row for today, or clear the table and refill it
 * from delimited strings or Panchang objects. The two lookups scan rows in query order and stop at
 * the first one whose trimmed date equals ActionUtil.getDateString(). open must be called first,
 * because every method uses the handle it sets.
 */
package san.kim.rssmobile.myshakha.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

import san.kim.rssmobile.home.model.Panchang;
import san.kim.rssmobile.myshakha.model.OldPanchang;
import san.kim.rssmobile.util.ActionUtil;
import san.kim.rssmobile.util.MySQLiteHelper;

public class PanchangDataHelper {

	// Database fields
	private SQLiteDatabase database;
	private MySQLiteHelper dbHelper;
	private String[] allColumns = {
			"_id", 
			"date",
			"notice", 
			"panchang"
			};

	public PanchangDataHelper(Context context) {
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
		database.delete("noticepunchangs", null, null);
	}

	//insert a row holding today's date, with the text as its panchang and no notice ("na")
	public void saveNoticePunchang(String noticepunchang) {
		try {
			// new row
			if (!noticepunchang.equalsIgnoreCase("")) {
				ContentValues values = new ContentValues();
				values.put("date", ActionUtil.getDateString());
				values.put("notice", "na");
				values.put("panchang", noticepunchang);
				database.insert("noticepunchangs", null, values);

			}
		} catch (Exception e) {
			
		}
	}
		
	//replace all rows with the given notice/panchang entries
		public void saveNoticePunchang(String[] noticepunchang) {
			// The table is cleared first. If an exception stops the loop, the table keeps only the
			// entries inserted before the failing one.
			try {
				deleteData();
				for(String notice : noticepunchang){
					// Each entry needs at least two "punchang_break" separators, in the order
					// notice, panchang, date. For example, "Ypunchang_breakZpunchang_breakW"
					// stores notice Y, panchang Z and date W. With fewer parts the index access
					// throws, and that ends the loop.
					String[] ashayavakya = notice.split("punchang_break");
					// new row
										ContentValues values = new ContentValues();
										values.put("date", ashayavakya[2]);
										values.put("notice", ashayavakya[0]);
										values.put("panchang", ashayavakya[1]);
										database
												.insert("noticepunchangs",
														null, values);
				}
				
			} catch (Exception e) {
				
			}
		}


	public void saveFirebasePunchang(List<Panchang> panchangList) {
		try {

			// Replaces all rows. Each timestamp goes into the date column that the lookups compare
			// with ActionUtil.getDateString(), and notice is set to "na".
			deleteData();
			for(Panchang panchang:panchangList) {
				ContentValues values = new ContentValues();
				values.put("date", panchang.getTimestamp());
				values.put("notice", "na");
				values.put("panchang", panchang.getContent());
				database.insert("noticepunchangs", null, values);
			}


		} catch (Exception e) {

		}
	}
	//get panchang
	public Panchang getTodaysPunchang() {
		// Returns a Panchang with only its content set, taken from the first row dated today. It
		// returns null when no row matches or the table is empty.
		Cursor cursor = database.query("noticepunchangs",allColumns, null, null, null, null, null);
		Panchang panchang=null;
		try {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {

				String data=cursor.getString(1).trim();
				if(data.equals(ActionUtil.getDateString())){
					panchang=new Panchang();
					panchang.setContent(cursor.getString(3).trim());
					break;
				}
				cursor.moveToNext();
            }
			return panchang;

		} catch (Exception e) {

		} finally {
			cursor.close();
		}
		return panchang;
	}
	
	//get notice and panchang
		public OldPanchang getTodaysNoticePunchang() {
			// Runs the same scan as getTodaysPunchang and also fills in the notice column.
			Cursor cursor = database.query("noticepunchangs",allColumns, null, null, null, null, null);
			OldPanchang op=null;
			try {
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					
					String data=cursor.getString(1).trim();
					if(data.equals(ActionUtil.getDateString())){
						op=new OldPanchang();
						op.setNotice(cursor.getString(2).trim());
						op.setPanchang(cursor.getString(3).trim());
						break;
					}
					cursor.moveToNext();
                }
				return op;
			
			} catch (Exception e) {
				
			} finally {
				cursor.close();
			}
			return op;
		}
		

}
