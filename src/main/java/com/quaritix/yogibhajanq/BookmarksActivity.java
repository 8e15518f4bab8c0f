/*
 * Shows the starred quotes from QuoteManager in a list and opens SingleQuoteActivity for the
 * tapped one. The list is rebuilt in onResume, so stars changed elsewhere appear on return, while
 * onStart and onStop bracket an analytics session.
 */
package com.quaritix.yogibhajanq;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.flurry.android.FlurryAgent;

import java.util.ArrayList;

public class BookmarksActivity extends ThemedActivity {

    public static final String ARG_JSON = "json";

    private ArrayList<Quote> _quotes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_bookmarks);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reloaded on every resume rather than once in onCreate, so the list matches what is saved
        // when the screen comes back.
        _quotes = new QuoteManager(this).getStarredQuotes();

        Quote[] quoteArr =  new Quote[_quotes.size()];
        QuoteAdapter adapter = new QuoteAdapter(this, R.layout.view_bookmark_listitem, _quotes.toArray(quoteArr));

        ListView lv = (ListView)findViewById(R.id.bookmarkLayout);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
                Intent i = new Intent(BookmarksActivity.this, SingleQuoteActivity.class);
                Bundle b = new Bundle();
                // pos indexes _quotes directly because the adapter's array was copied from this
                // same list in the same order.
                b.putParcelable(SingleQuoteActivity.ARG_QUOTE, _quotes.get(pos));
                i.putExtras(b);
                startActivity(i);
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
    }

    @Override
    protected void onStop() {
        super.onStop();
        FlurryAgent.onEndSession(this);
    }
}
