/*
 * Downloads a feed over HTTP and walks it with an XmlPullParser, building a NewsFeed for each item
 * element from its title, link, description and pubDate. It returns the items in document order.
 * The connection is always closed, and IO or parse errors are thrown to the caller.
 */
package san.kim.rssmobile.news;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import san.kim.rssmobile.news.model.NewsFeed;

/**
 * Fetches an RSS feed and reads the title, link, description and pubDate of each <item>.
 */
public class RSSParser {

    /**
     * @return the feed's items; an empty list when it has none
     */
    public List<NewsFeed> getRSSFeedItems(String url) throws IOException, XmlPullParserException {
        List<NewsFeed> items = new ArrayList<>();
        // The read happens on the calling thread. On Android this must be called off the main
        // thread, or the platform refuses network access there.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream inputStream = connection.getInputStream()) {
            XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
            // A null encoding lets the parser detect the charset from the XML declaration or the
            // stream itself.
            parser.setInput(inputStream, null);
            NewsFeed item = null;
            String text = "";
            for (int eventType = parser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = parser.next()) {
                // getName is null for text events, but name is only used under the start-tag and
                // end-tag branches.
                String name = parser.getName();
                if (eventType == XmlPullParser.START_TAG) {
                    // Clearing the text at each start tag means an empty element such as <link/>
                    // sets "" rather than the previous element's text.
                    text = "";
                    if (name.equalsIgnoreCase("item")) {
                        item = new NewsFeed();
                    }
                } else if (eventType == XmlPullParser.TEXT) {
                    // Only the last text event before an end tag is kept, trimmed. For "<title> Hi
                    // </title>" the title becomes "Hi".
                    text = parser.getText().trim();
                } else if (eventType == XmlPullParser.END_TAG && item != null) {
                    if (name.equalsIgnoreCase("item")) {
                        items.add(item);
                        // Resetting item to null stops tags between items from writing into the
                        // item just added.
                        item = null;
                    } else if (name.equalsIgnoreCase("title")) {
                        item.setTitle(text);
                    } else if (name.equalsIgnoreCase("link")) {
                        item.setLink(text);
                    } else if (name.equalsIgnoreCase("description")) {
                        item.setDescription(text);
                    } else if (name.equalsIgnoreCase("pubDate")) {
                        item.setPubDate(text);
                    }
                }
            }
        } finally {
            // Runs on both success and exception, after the try-with-resources has closed the
            // stream.
            connection.disconnect();
        }
        return items;
    }
}
