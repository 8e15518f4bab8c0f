/*
 * Loads every quote off the main thread, shows them one per page, and lets the user star or share
 * the current one. LoadQuotesTask fills _quotes and only then builds the pager, so code reading
 * _quotes checks it for null first. The page listener keeps _position in step with the visible
 * page, and both star and the bookmark icon read the quote at that index. Star state lives in
 * QuoteManager's saved file, and onResume copies it back onto _quotes so changes made on other
 * screens show on return.
 */
package com.quaritix.yogibhajanq;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.flurry.android.FlurryAgent;
import com.kopfgeldjaeger.ratememaybe.RateMeMaybe;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends ThemedActivity {

    /**
     * Shuffled list from QuoteManager.getQuotes; null until the load task has run its background
     * step.
     */
    ArrayList<Quote> _quotes;
    List<Quote> _starred;

    /**
     * Held so page changes and onResume can swap the bookmark icon; null until onCreateOptionsMenu
     * runs.
     */
    Menu _menu;
    QuoteManager _quoteManager = new QuoteManager(this);
    /**
     * Index into _quotes of the page on screen, set by onPageSelected; starts at the first page.
     */
    int _position = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        // The quotes asset is read in the background; the pager is attached in onPostExecute once
        // the list exists.
        new LoadQuotesTask().execute();

        RateMeMaybe rmm = new RateMeMaybe(this);
        rmm.setPromptMinimums(4, 3, 5, 3);
        rmm.run();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        _menu = menu;
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (_quotes != null) {
            // Matches by quote text against the saved stars, so a quote unstarred on the bookmarks
            // screen gets its flag cleared here.
            _quoteManager.refreshStarredMarks(_quotes);

            if (_menu != null) {
                MenuItem item = _menu.findItem(R.id.action_bookmark);
                if (_quotes.get(_position).isStarred())
                    item.setIcon(R.drawable.holo_star_filled);
                else
                    item.setIcon(R.drawable.holo_star);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;

        switch(item.getItemId()) {
            case R.id.action_share:
                // The share work is posted to the root view with a 201 ms delay instead of running
                // at once, so the capture happens after this menu callback returns.
                getWindow().getDecorView().getRootView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        share();
                        FlurryAgent.logEvent("share");
                    }
                }, 201);
            break;
            case R.id.action_bookmark:
                star(item);
                FlurryAgent.logEvent("bookmark");
            break;
            case R.id.action_bookmarks:
                Intent i = new Intent(getApplicationContext(), BookmarksActivity.class);
                Bundle b = new Bundle();
                b.putParcelableArrayList(BookmarksActivity.ARG_JSON, _quoteManager.getStarredQuotes());
                i.putExtras(b);
                startActivity(i);
            break;
            default:
                result = super.onOptionsItemSelected(item);
            break;
        }

        return result;
    }

    private void share() {
        View v = getWindow().getDecorView().getRootView();
        // Captures the window's root view as a bitmap, then compresses it to JPEG at quality 80 in
        // memory before anything touches storage.
        Bitmap b = Util.getBitmapFromView(v);

        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/jpeg");

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.JPEG, 80, bytes);

        // The image always goes to the same file in external storage, so each share overwrites the
        // previous one; the receiving app gets it through a file URI.
        String filename = Environment.getExternalStorageDirectory() + File.separator + "tmp_ybq.jpg";
        File f = new File(filename);
        FileOutputStream fo = null;

        try {
            f.createNewFile();
            fo = new FileOutputStream(f);
            fo.write(bytes.toByteArray());
        } catch (IOException ex) {
            ex.printStackTrace();
            return;
        } finally {
            if (fo != null) {
                try { fo.close(); }
                catch (IOException e) { e.printStackTrace(); }
            }
        }

        // The chooser opens only once the image is written; a failed write returns above.
        share.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://"+ filename));
        startActivity(Intent.createChooser(share, getResources().getText(R.string.share_title)));
    }

    private void star(MenuItem item) {
        Quote q = _quotes.get(_position);

        // Toggles the flag on the in-memory quote first so the icon can follow the new state right
        // away.
        q.setIsStarred(!q.isStarred());

        if (q.isStarred()) item.setIcon(R.drawable.holo_star_filled);
        else item.setIcon(R.drawable.holo_star);

        // Persists the toggle; starQuote matches by text, removing the quote from the saved list
        // if present and adding it otherwise.
        _quoteManager.starQuote(q);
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

    private class LoadQuotesTask extends AsyncTask<String, Void, ArrayList<Quote>> {

        @Override
        protected ArrayList<Quote> doInBackground(String... params) {
            // Assigns the field as well as returning it, since the adapter and listeners read
            // _quotes rather than the task's result.
            _quotes = _quoteManager.getQuotes();
            return _quotes;
        }

        @Override
        protected void onPostExecute(ArrayList<Quote> result) {
            super.onPostExecute(result);

            ViewPager pager = (ViewPager)findViewById(R.id.pager);

            PagerAdapter adapter = new QuotePagerAdapter(getSupportFragmentManager());
            pager.setAdapter(adapter);
            pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i2) { }

                @Override
                public void onPageSelected(int i) {
                    // Keeps _position current so the bookmark action and onResume act on this
                    // page's quote.
                    _position = i;

                    if (_menu != null) {
                        MenuItem item = _menu.findItem(R.id.action_bookmark);
                        if (_quotes.get(i).isStarred()) item.setIcon(R.drawable.holo_star_filled);
                        else item.setIcon(R.drawable.holo_star);
                    }
                }

                @Override
                public void onPageScrollStateChanged(int i) { }
            });
        }
    }

    private class QuotePagerAdapter extends FragmentPagerAdapter {

        public QuotePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int pos) {
            // Only the text goes into the fragment; the star flag stays on the Quote in _quotes.
            Quote q = _quotes.get(pos);
            return QuoteFragment.newInstance(q.getQuote());
        }

        @Override
        public int getCount() {
            return _quotes.size();
        }
    }
}
