package san.kim.rssmobile.quotes.service;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import san.kim.rssmobile.quotes.dao.QuoteDetailsDataSource;
import san.kim.rssmobile.quotes.handler.QUOTESXMLHandler;
import san.kim.rssmobile.quotes.model.Quotes;
import san.kim.rssmobile.util.PrefManager;

/**
 * QuotesService loads the quotes from xml file to database and provides the
 * functions to fetch data from database
 */
public class QuotesService {

	private Context context;
	QUOTESXMLHandler parser;
	List<Quotes> quotesList;
	List<String> ownersList;
	private static final String TAG = QuotesService.class.getSimpleName();
	PrefManager prefManager;

	/**
	 * Constructor
	 * @param context
	 */
	public QuotesService(Context context) {
		this.context = context;
		parser = new QUOTESXMLHandler();
		quotesList = new ArrayList<>();
		prefManager = new PrefManager(context);
		// Constructing the service opens the database and may parse the asset file, so it does
		// I/O.
		initializeLoad();
	}

	/**
	 * Method to do the initialize load for database to read the xml file to get
	 * the quote list and if the quote collections exist then the #quotesList
	 * will be populated with all the existing qutoes collection
	 */
	public void initializeLoad() {
		QuoteDetailsDataSource ds = new QuoteDetailsDataSource(context);
		ds.open();
		try {

			// On first run the XML asset is parsed and stored; later runs read the stored rows
			// back.
			if (!ds.areQuotesPresents()) { //Check if the quotes are present in database or not
				// A list already parsed by an earlier call is saved again without parsing it a
				// second time.
				if(quotesList.size() <= 0){
					quotesList = parser.parse(context.getAssets().open("quotes.xml"));
				}
				ds.saveQuotesCollection(quotesList);
			} else {
				quotesList = ds.getQuotesCollection();
			}
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}finally{
			// Runs even when opening or parsing the asset fails.
			ds.close();
		}
	}

	public int getAllQouteCount(){
		return getQuotes().size();
	}

	/**
	 * Method to get the unique owners list with the count for total quotes
	 * present by a particular owner
	 * 
	 * @return Unique owners List with the quote count for the particular owner
	 */
	public List<String> getUniqueOwnersWithCount() {
		List<String> uniqueOwnersList = new ArrayList<>();
		QuoteDetailsDataSource ds = new QuoteDetailsDataSource(context);
		ds.open();
		// The stored locale picks the column: "hi" gives Hindi owners, anything else English.
		ownersList = ds.getOwners(prefManager.getLocale()); //Getting the owners list from database

		List<String> tempList = new ArrayList<>();
		for (String owner : ownersList) {
			if (!tempList.contains(owner)) { //Check for the duplicates
				tempList.add(owner);
				// Example: owners [A, B, A] give ["A 2", "B 1"] in first-seen order. Empty owners
				// are counted too.
				uniqueOwnersList.add( //Calculate the frequency of a particular owner in quote collection and add to the list
						owner + " " + Collections.frequency(ownersList, owner));

			}
		}
		ds.close();
		return uniqueOwnersList;
	}

	/**
	 * Method to retrieve unique owners from database
	 * 
	 * @return the List<String> of unique owners
	 */
	public List<String> getUniqueOwners() {
		QuoteDetailsDataSource ds = new QuoteDetailsDataSource(context);
		ds.open();
		ownersList = ds.getOwners(prefManager.getLocale());
		List<String> uniqueOwnersList = new ArrayList<>();
		for (String owner : ownersList) {
			// To check for
			// 1.Empty string
			// 2.Contains the owner already in list or not
			if (!owner.equalsIgnoreCase("") && !uniqueOwnersList.contains(owner)) {
				uniqueOwnersList.add(owner);
			}
		}
		ds.close();
		return uniqueOwnersList;
	}

	/**
	 * Method to get complete Quotes list
	 * 
	 * @return List<Quotes> quotesList
	 */
	public List<Quotes> getQuotes() {
		return quotesList;
	}

	/**
	 * Method to filter the contents of display
	 * 
	 * @param quoteModelList
	 * @return List<Quotes> with unique content
	 */
	public List<Quotes> getUniqueContentSMS(List<Quotes> quoteModelList) {
		List<Quotes> quoteModelSMSList = new ArrayList<>();
		List<String> tempList = new ArrayList<>();
		for (Quotes quotes : quoteModelList) {
			// Keeps the first quote for each distinct content, in input order.
			if (quoteModelSMSList.size() <= 0) {
				tempList.add(quotes.getContent());
				quoteModelSMSList.add(quotes);
			} else {
				if (!tempList.contains(quotes.getContent())) {
					tempList.add(quotes.getContent());
					quoteModelSMSList.add(quotes);
				}
			}

		}
		return quoteModelSMSList;
	}

	/**
	 * Method to get filtered list of the Quotes
	 * 
	 * @param owner
	 * @return List<Quotes> based on the provided owner
	 */
	public List<Quotes> getFilteredQuotesByOwner(String owner) {
		List<Quotes> filteredQuotes = new ArrayList<>();
		if (quotesList.size() <= 0) {
			quotesList = getQuotes();
		}
		for (Quotes quote : quotesList) {
			// The English owner matches ignoring case; the Hindi owner must match exactly. The
			// result is shuffled, so order changes on every call.
			if (quote.getOwner().equalsIgnoreCase(owner) || quote.getOwner_hi().equals(owner)) {
				filteredQuotes.add(quote);
			}
		}
		Collections.shuffle(filteredQuotes);
		return filteredQuotes;
	}

}
