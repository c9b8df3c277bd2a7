package san.kim.rssmobile.shakhafinder.handler;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import san.kim.rssmobile.shakhafinder.model.Shakha;

/**
 * ShakhaDetailsXMLHandler to parse the shakha details XML: <shakha> records with <id>, <city>,
 * <area>, <addedby> and <otherdetails>. A missing field is left as an empty string.
 */
public class ShakhaDetailsXMLHandler {
	private Shakha shakha;
	private String text;

	/**
	 * Method to parse the XML
	 * @param inputStream
	 * @return List<Shakha> the shakhas read; those read before a malformed part when it has one
	 */
	public List<Shakha> parse(InputStream inputStream) throws IOException {
		List<Shakha> shakhas = new ArrayList<>();
		try {
			XmlPullParserFactory xmlPullParserFactory = XmlPullParserFactory.newInstance();
			XmlPullParser xmlPullParser = xmlPullParserFactory.newPullParser();
			xmlPullParser.setInput(inputStream, "UTF-8");

			int eventType = xmlPullParser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				String eltName = xmlPullParser.getName();

				switch (eventType) {
				case XmlPullParser.START_TAG:
					text = "";
					if (eltName.equalsIgnoreCase("shakha")) {
						shakha = new Shakha();
						shakha.setId("");
						shakha.setCity("");
						shakha.setArea("");
						shakha.setAddedBy("");
						shakha.setOtherDetails("");
					}
					break;
				case XmlPullParser.TEXT:
					text = xmlPullParser.getText().trim();
					break;
				case XmlPullParser.END_TAG:
					if (shakha == null) {
						break;
					}
					if (eltName.equalsIgnoreCase("shakha")) {
						shakhas.add(shakha);
						shakha = null;
					} else if (eltName.equalsIgnoreCase("id")) {
						shakha.setId(text);
					} else if (eltName.equalsIgnoreCase("city")) {
						shakha.setCity(text);
					} else if (eltName.equalsIgnoreCase("area")) {
						shakha.setArea(text);
					} else if (eltName.equalsIgnoreCase("addedby")) {
						shakha.setAddedBy(text);
					} else if (eltName.equalsIgnoreCase("otherdetails")) {
						shakha.setOtherDetails(text);
					}
					break;
				default:
					break;
				}
				eventType = xmlPullParser.next();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}
		return shakhas;
	}
}
