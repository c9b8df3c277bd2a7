package san.kim.rssmobile.quotes.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import san.kim.rssmobile.quotes.model.Quotes;
import san.kim.rssmobile.util.AppConfig;
import san.kim.rssmobile.util.MySQLiteHelper;

/**
 * QuoteDetailsDataSource class to store the quote data into database
 */
public class QuoteDetailsDataSource {
	private static final String TAG = QuoteDetailsDataSource.class.getSimpleName();
	/**
	 * Null until open() is called; every query and insert below uses it, so open() must come
	 * first.
	 */
	private SQLiteDatabase database;
	private final MySQLiteHelper dbHelper;
	/**
	 * getQuotesCollection reads cursor columns by index in this order: 0 _id, 1 owner, 2 owner_hi,
	 * 3 content.
	 */
	private final String[] quoteCollectionsColumns = { "_id", "owner", "owner_hi", "content" };
	private final String[] ownerColumns = {"owner"};
	private final String[] ownerColumns_hi = {"owner_hi"};

	/**
	 * Constructor to create the dbHelper
	 * @param context
	 */
	public QuoteDetailsDataSource(Context context) {
		dbHelper = new MySQLiteHelper(context);
	}

	/**
	 * Method to open the db connection
	 * @throws SQLException
	 */
	public void open() throws SQLException {
		database = dbHelper.getWritableDatabase();
	}

	/**
	 * Method to close the db connection
	 */
	public void close() {
		dbHelper.closeDB();
	}

	/**
	 * Method to check if the quote rows are present or not
	 * @return boolean - true if rows present and false if not present
	 */
	public boolean areQuotesPresents() {

		boolean result = false;
		// The cursor is closed automatically. A failed query is logged and reported as no rows.
		try (Cursor cursor = database.query("quote_collection", quoteCollectionsColumns, null, null, null, null, null)) {
			cursor.moveToFirst();
			// On an empty cursor moveToFirst leaves it after the last row, so this is true only
			// when at least one row exists.
			result = !cursor.isAfterLast();
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}
		return result;
	}

	/**
	 * Method to save the quotes list into DB
	 * @param quotesList
	 */
	public void saveQuotesCollection(List<Quotes> quotesList) {
		// Rows are inserted one by one, so a row that cannot be inserted does not stop the
		// remaining quotes.
		for (Quotes quotes : quotesList) {
			ContentValues values = new ContentValues();
			values.put("_id", quotes.getId());
			values.put("owner", quotes.getOwner());
			values.put("owner_hi", quotes.getOwner_hi());
			values.put("content", quotes.getContent());
			try {
				database.insert("quote_collection", null, values);
			} catch (Exception e) {
				Log.e(TAG, e.toString());
			}
		}

	}

	/**
	 * Method to get the owners from database
	 * @return List<String> owners List
	 */
	public List<String> getOwners(String language) {
		List<String> ownersList = new ArrayList<>();
		Cursor cursor = null;
		try {
			// Only "hi" reads the owner_hi column; "en" and any other value read the owner column.
			if(language.equals(AppConfig.LANGUAGES.en.name())){
				cursor = database.query(
						"quote_collection", ownerColumns, null, null, null, null, null);

			}else if(language.equals(AppConfig.LANGUAGES.hi.name())){
				cursor = database.query(
						"quote_collection", ownerColumns_hi, null, null, null, null, null);

			}else {
				cursor = database.query(
						"quote_collection", ownerColumns, null, null, null, null, null);

			}
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				// Index 0 is the single requested column; a quote with no owner in it (NULL) adds
				// none. Any failure returns the owners gathered so far.
				if (!cursor.isNull(0)) {
					ownersList.add(cursor.getString(0).trim() );
				}
				cursor.moveToNext();
			}
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return ownersList;
	}

	/**
	 * Method to get all quotes from databse
	 * @return List<Quotes> with all quotes
	 */
	public List<Quotes> getQuotesCollection() {
		List<Quotes> quotesList = new ArrayList<>();
		try (Cursor cursor = database.query(
				"quote_collection", quoteCollectionsColumns, null, null, null, null, null)) {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				Quotes quotes = new Quotes();
				// A NULL column, such as a quote with no Hindi owner, reads back as null, as the
				// parser left it.
				quotes.setId( trimmed(cursor, 0) );
				quotes.setOwner(trimmed(cursor, 1) );
				quotes.setOwner_hi(trimmed(cursor, 2) );
				quotes.setContent(trimmed(cursor, 3) );
				quotesList.add(quotes);
				cursor.moveToNext();
			}
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}

		return quotesList;
	}

	private static String trimmed(Cursor cursor, int column) {
		return cursor.isNull(column) ? null : cursor.getString(column).trim();
	}
}
