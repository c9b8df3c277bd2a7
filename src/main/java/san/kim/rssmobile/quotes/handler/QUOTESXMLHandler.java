/*
 * Parses a quotes XML stream with an XmlPullParser into a list of Quotes. A start tag named quote
 * begins a new object, each text event keeps the latest text, and the end tags for id, content,
 * owner and owner-hi copy that text into the current quote. The end tag of quote appends it to the
 * shared list that both parse and getQuote return.
 */
package san.kim.rssmobile.quotes.handler;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import san.kim.rssmobile.quotes.model.Quotes;

/**
 * QUOTESXMLHandler to parse the  XML file
 */
public class QUOTESXMLHandler {
	private Quotes quote;
	/**
	 * Never cleared, so calling parse twice on one handler appends the second stream's quotes
	 * after the first's.
	 */
	List<Quotes> quotes = new ArrayList<>();
	List<String> owners = new ArrayList<>();
	List<String> owners_hi = new ArrayList<>();

	/**
	 * Only the most recent text event is kept, so each field gets whatever text came last before
	 * its closing tag.
	 */
	private String text;

	public List<Quotes> getQuote() {
		return this.quotes;
	}

	/**
	 * Method to parse the XML and store its entries in the respective fields
	 * @param inputStream
	 * @return List<Quotes> quotes List
	 */
	public List<Quotes> parse(InputStream inputStream) {
		try {
			XmlPullParserFactory xmlPullParserFactory;
			xmlPullParserFactory = XmlPullParserFactory.newInstance();
			xmlPullParserFactory.setNamespaceAware(true);

			XmlPullParser xmlPullParser = xmlPullParserFactory.newPullParser();

			xmlPullParser.setInput(inputStream, null);

			int eventType = xmlPullParser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {

				String eltName = xmlPullParser.getName();

				switch (eventType) {

				case XmlPullParser.START_TAG:

					// Tag names are compared without regard to case, so "Quote" also starts a new
					// entry.
					if (eltName.equalsIgnoreCase("quote")) {
						quote = new Quotes();
					}
					break;
				case XmlPullParser.TEXT:
					text = xmlPullParser.getText();
					break;

				case XmlPullParser.END_TAG:

					if (eltName.equalsIgnoreCase("quote")) {
						quotes.add(quote);
					} else if (eltName.equalsIgnoreCase("id")) {
						quote.setId(text);
					} else if (eltName.equalsIgnoreCase("content")) {
						quote.setContent(text);
					} else if (eltName.equalsIgnoreCase("owner")) {
						// An owner of "na" in any case is stored as an empty string and is not
						// added to owners; for example, <owner>NA</owner> gives an owner of "".
						if(!text.equalsIgnoreCase("na")){
							quote.setOwner(text);
							owners.add(text);
						}else {
							quote.setOwner("");
						}

					}else if (eltName.equalsIgnoreCase("owner-hi")) {
						if(!text.equalsIgnoreCase("na")){
							quote.setOwner_hi(text);
							owners_hi.add(text);
						}else {
							quote.setOwner_hi("");
						}

					}	
					break;				   
				default:
					break;
				}
				eventType = xmlPullParser.next();
			}

		} catch (XmlPullParserException e) {	
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return quotes;
	}
}
