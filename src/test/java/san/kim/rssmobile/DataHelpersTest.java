/*
 * Runs three SQLite-backed helpers under Robolectric against the application context. Each test
 * opens a helper, checks that its table starts empty, writes through the helper, reads the data
 * back and then closes it. The assertions fix how the helpers treat today's date, missing
 * translations and repeated updates.
 */
package san.kim.rssmobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import san.kim.rssmobile.home.model.Panchang;
import san.kim.rssmobile.myshakha.db.MyShakhaDataHelper;
import san.kim.rssmobile.myshakha.db.PanchangDataHelper;
import san.kim.rssmobile.quotes.dao.QuoteDetailsDataSource;
import san.kim.rssmobile.quotes.model.Quotes;
import san.kim.rssmobile.util.ActionUtil;

/** The SQLite tables that MySQLiteHelper creates, through the data helpers that use them. */
@RunWith(RobolectricTestRunner.class)
public class DataHelpersTest {
    private final Context context = ApplicationProvider.getApplicationContext();

    /**
     * Builds a panchang row. Its timestamp must use the same format as ActionUtil.getDateString
     * for the today lookup to match it.
     */
    static Panchang panchang(String date, String content) {
        Panchang panchang = new Panchang();
        panchang.setTimestamp(date);
        panchang.setContent(content);
        return panchang;
    }

    @Test
    public void panchangCacheGivesTodaysRowOnly() {
        PanchangDataHelper helper = new PanchangDataHelper(context);
        helper.open();
        assertNull(helper.getTodaysPunchang());
        // Only the second of the two rows is dated today, so it is the only one the today lookup
        // may return.
        helper.saveFirebasePunchang(Arrays.asList(panchang("2001-01-01", "old day"),
                panchang(ActionUtil.getDateString(), " today ")));
        // The padded " today " is read back as "today", so the content is trimmed on the way in or
        // on the way out.
        assertEquals("today", helper.getTodaysPunchang().getContent());
        // A later save that has no row for today leaves nothing for today, so each save drops the
        // rows cached before it.
        helper.saveFirebasePunchang(Arrays.asList(panchang("2001-01-01", "old day")));
        assertNull(helper.getTodaysPunchang());
        // One typed text, given without a date, becomes today's row.
        helper.saveNoticePunchang("typed today");
        assertEquals("typed today", helper.getTodaysPunchang().getContent());
        helper.close();
    }

    @Test
    public void quotesAreSavedAndReadWithOwnersPerLanguage() {
        QuoteDetailsDataSource dataSource = new QuoteDetailsDataSource(context);
        dataSource.open();
        assertTrue(!dataSource.areQuotesPresents());
        Quotes quote = new Quotes();
        quote.setId("7");
        quote.setOwner("Owner");
        quote.setOwner_hi("मालिक");
        quote.setContent("Words");
        Quotes untranslated = new Quotes();
        untranslated.setId("8");
        untranslated.setOwner("Other");
        untranslated.setContent("More words");
        // This second quote has no Hindi owner set.
        dataSource.saveQuotesCollection(Arrays.asList(quote, untranslated));
        assertTrue(dataSource.areQuotesPresents());
        List<Quotes> quotes = dataSource.getQuotesCollection();
        assertEquals(2, quotes.size());
        assertEquals("Words", quotes.get(0).getContent());
        // English owners come back in the order they were saved. The Hindi list leaves out the
        // quote that has no Hindi owner.
        assertEquals(Arrays.asList("Owner", "Other"), dataSource.getOwners("en"));
        assertEquals(Arrays.asList("मालिक"), dataSource.getOwners("hi"));
        dataSource.close();
    }

    @Test
    public void myShakhaKeepsOneRowPerSection() {
        MyShakhaDataHelper helper = new MyShakhaDataHelper(context);
        helper.open();
        // Before any update, a section reads as the empty string, not as null.
        assertEquals("", helper.getAmratvachan());
        helper.updateAmritvachan("first");
        // The second update replaces the first instead of adding a row. Updating a different
        // section leaves this one unchanged.
        helper.updateAmritvachan("second");
        helper.updateSubhashita("slok");
        assertEquals("second", helper.getAmratvachan());
        assertEquals("slok", helper.getSubhashita());
        helper.close();
    }
}
