/*
 * Exercises QuoteManager directly against a plain Activity: getQuotes merging the asset's lines
 * with stored stars, starQuote adding or removing by quote text, and refreshStarredMarks applying
 * changes made through a second manager onto an existing list.
 */
package com.quaritix.yogibhajanq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/** QuoteManager's rules: quotes from the asset, stars in stars.json, matched by text. */
@RunWith(RobolectricTestRunner.class)
public class QuoteManagerTest {
    /**
     * JUnit builds a new instance for each test method, so every test gets its own activity and
     * manager.
     */
    private final Activity activity = Robolectric.setupActivity(Activity.class);
    private final QuoteManager manager = new QuoteManager(activity);

    @Test
    public void getQuotesKeepsEveryLineAndMarksStoredStars() throws Exception {
        List<String> lines = Files.readAllLines(Paths.get("src/main/assets/quotes.txt"));
        manager.starQuote(new Quote(lines.get(2), true));

        List<String> texts = new ArrayList<String>();
        for (Quote q : manager.getQuotes()) {
            texts.add(q.getQuote());
            // The quote text is the failure message. Only the text at index 2 may come back
            // starred.
            assertEquals(q.getQuote(), q.getQuote().equals(lines.get(2)), q.isStarred());
        }
        assertEquals(lines.size(), texts.size());
        assertTrue(texts.containsAll(lines));
    }

    @Test
    public void starQuoteAddsThenRemovesByText() {
        assertEquals(0, manager.getStarredQuotes().size());

        manager.starQuote(new Quote("Still water", true));
        List<Quote> stored = manager.getStarredQuotes();
        assertEquals(1, stored.size());
        assertEquals("Still water", stored.get(0).getQuote());
        assertTrue(stored.get(0).isStarred());

        // A new Quote object with the flag false removes the stored entry, so matching goes by
        // text rather than by instance. The returned list is the stored set after the change.
        assertEquals(0, manager.starQuote(new Quote("Still water", false)).size());
        assertEquals(0, manager.getStarredQuotes().size());
    }

    @Test
    public void refreshStarredMarksFollowsAChangeMadeElsewhere() {
        ArrayList<Quote> quotes = manager.getQuotes();
        QuoteManager elsewhere = new QuoteManager(activity);

        // The star is written through a second manager, so only the refresh can bring it into the
        // list held by the first.
        elsewhere.starQuote(new Quote(quotes.get(3).getQuote(), true));
        manager.refreshStarredMarks(quotes);
        assertTrue(quotes.get(3).isStarred());
        assertFalse(quotes.get(4).isStarred());

        elsewhere.starQuote(quotes.get(3));
        manager.refreshStarredMarks(quotes);
        assertFalse(quotes.get(3).isStarred());
    }
}
