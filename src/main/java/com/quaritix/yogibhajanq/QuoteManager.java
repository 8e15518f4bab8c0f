/*
 * Loads the bundled quotes and keeps the starred ones in a private JSON file, matching quotes to
 * stars by their text. getQuotes reads the asset line by line, marks starred lines and shuffles
 * the result; starQuote toggles one quote in the saved set and writes it back; refreshStarredMarks
 * re-applies the saved set to a list already in memory. The activity is held weakly, and the
 * readers return null once it is gone.
 */
package com.quaritix.yogibhajanq;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class QuoteManager {

    /**
     * A weak reference so the manager does not keep a finished activity alive; every file and
     * asset access goes through get().
     */
    private final WeakReference<Activity> _weakCtx;
    private static final String TAG = "QuoteManager";

    /**
     * Cache of the saved stars; getQuotes loads it only when null, while refreshStarredMarks
     * reloads it on each call.
     */
    List<Quote> _starred;

    public QuoteManager(Activity ctx) {
        _weakCtx = new WeakReference<Activity>(ctx);
    }

    public void refreshStarredMarks(ArrayList<Quote> quotes) {
        _starred = getStarredQuotes();

        for (int i = 0; i < quotes.size(); i++) {

            boolean isStarred = false;

            for (int j = 0; j < _starred.size(); j++) {
                // A quote counts as starred when its text equals a saved one, so the match holds
                // across new Quote objects and reshuffles.
                if (_starred.get(j).getQuote().equals(quotes.get(i).getQuote())) {
                    isStarred = true;
                    break;
                }
            }

            quotes.get(i).setIsStarred(isStarred);
        }
    }

    public ArrayList<Quote> getQuotes() {
        if (_weakCtx.get() == null) return null;

        try {
            InputStream stream = _weakCtx.get().getAssets().open("quotes.txt");
            String str = Util.readStreamFully(stream);

            // Each line of the asset becomes one quote; for example "A\nB" with "A" saved gives A
            // starred and B not, in shuffled order.
            String[] quotes = str.split("\\n");

            ArrayList<Quote> output = new ArrayList<Quote>();

            if (_starred == null) _starred = getStarredQuotes();

            for (int i = 0; i < quotes.length; i++) {
                boolean isStarred = false;

                for (int j = 0; j < _starred.size(); j++) {
                    if (_starred.get(j).getQuote().equals(quotes[i])) {
                        isStarred = true;
                        break;
                    }
                }

                Quote q = new Quote(quotes[i], isStarred);
                output.add(q);
            }

            Collections.shuffle(output);

            return output;
        } catch (IOException ex) {
            Log.e(TAG, "An error occurred loading the quotes asset", ex);
        }

        return null;
    }

    /**
     * Reads the saved list fresh rather than using _starred, removes any entry whose text matches
     * q, adds q only if none matched, then writes the whole list back and returns it.
     */
    public List<Quote> starQuote(Quote q) {
        List<Quote> quotes = getStarredQuotes();
        boolean exists = false;

        // Remove it if it already exists.
        for (int i = 0; i < quotes.size(); i++) {
            if (q.getQuote().equals(quotes.get(i).getQuote())) {
                exists = true;
                quotes.remove(i);
            }
        }

        if (!exists) {
            quotes.add(q);
        }

        saveStarredQuotes(quotes);

        return quotes;
    }

    private void saveStarredQuotes(List<Quote> quotes) {
        FileOutputStream fos = null;

        try {
            fos = _weakCtx.get().openFileOutput("stars.json", Context.MODE_PRIVATE);

            Gson gson = new Gson();
            // The whole list is serialized and written; MODE_PRIVATE without append replaces the
            // file's previous contents.
            String json = gson.toJson(quotes);

            fos.write(json.getBytes());
        } catch (FileNotFoundException ex) {
            ex.printStackTrace();
        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ex) {
                    Log.w(TAG, "An error occurred cleaning up the streams", ex);
                }
            }
        }
    }

    public ArrayList<Quote> getStarredQuotes() {
        if (_weakCtx.get() == null) return null;

        FileInputStream fis = null;

        try {
            fis = _weakCtx.get().openFileInput("stars.json");

            String json = Util.readStreamFully(fis);

            Gson gson = new Gson();
            // The TypeToken carries the generic list type so Gson builds Quote objects rather than
            // plain maps.
            Type collectionType = new TypeToken<List<Quote>>(){}.getType();
            return gson.fromJson(json, collectionType);
        } catch(FileNotFoundException ex) {
            // File hasn't been created yet.
            return new ArrayList<Quote>();
        } catch(IOException ex) {
            ex.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException ex) {
                    Log.w(TAG, "An error occurred cleaning up the streams", ex);
                }
            }
        }
        // Reached after a read error; a missing file instead yields an empty list.
        return null;
    }
}
