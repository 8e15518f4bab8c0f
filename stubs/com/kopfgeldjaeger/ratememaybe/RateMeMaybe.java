/*
 * Small replacement for the RateMeMaybe library, which no registry here serves, written from the
 * app's calls alone: it counts launches and days in SharedPreferences and, once the minimums are
 * reached, asks the user to rate the app in the store.
 */
package com.kopfgeldjaeger.ratememaybe;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

public class RateMeMaybe {
    private static final String TAG = "RateMeMaybe";
    private static final String PREFS = "rate_me_maybe";
    private static final String LAUNCHES = "launches";
    private static final String SINCE = "since";
    private static final String POSTPONED = "postponed";
    private static final String DONE = "done";
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    private final FragmentActivity _activity;
    private final SharedPreferences _prefs;
    private int _minLaunchesUntilInitialPrompt;
    private int _minDaysUntilInitialPrompt;
    private int _minLaunchesUntilNextPrompt;
    private int _minDaysUntilNextPrompt;

    public RateMeMaybe(FragmentActivity activity) {
        _activity = activity;
        _prefs = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public void setPromptMinimums(int minLaunchesUntilInitialPrompt, int minDaysUntilInitialPrompt,
                                  int minLaunchesUntilNextPrompt, int minDaysUntilNextPrompt) {
        _minLaunchesUntilInitialPrompt = minLaunchesUntilInitialPrompt;
        _minDaysUntilInitialPrompt = minDaysUntilInitialPrompt;
        _minLaunchesUntilNextPrompt = minLaunchesUntilNextPrompt;
        _minDaysUntilNextPrompt = minDaysUntilNextPrompt;
    }

    /**
     * Counts this launch and shows the prompt when the launches and days since the first launch
     * (after "not now", since that answer) reach the minimums.
     */
    public void run() {
        if (_prefs.getBoolean(DONE, false)) return;

        long now = System.currentTimeMillis();
        int launches = _prefs.getInt(LAUNCHES, 0) + 1;
        long since = _prefs.getLong(SINCE, now);
        _prefs.edit().putInt(LAUNCHES, launches).putLong(SINCE, since).apply();

        boolean postponed = _prefs.getBoolean(POSTPONED, false);
        int minLaunches = postponed ? _minLaunchesUntilNextPrompt : _minLaunchesUntilInitialPrompt;
        int minDays = postponed ? _minDaysUntilNextPrompt : _minDaysUntilInitialPrompt;

        if (launches >= minLaunches && now - since >= minDays * DAY_MILLIS) showPrompt();
    }

    private void showPrompt() {
        new AlertDialog.Builder(_activity)
                .setTitle("Rate this app")
                .setMessage("If you enjoy this app, would you rate it in the store?")
                .setPositiveButton("Rate", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        _prefs.edit().putBoolean(DONE, true).apply();
                        Uri uri = Uri.parse("market://details?id=" + _activity.getPackageName());
                        try {
                            _activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
                        } catch (ActivityNotFoundException ex) {
                            Log.w(TAG, "No store app to open", ex);
                        }
                    }
                })
                .setNeutralButton("Not now", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        _prefs.edit().putInt(LAUNCHES, 0).putLong(SINCE, System.currentTimeMillis())
                                .putBoolean(POSTPONED, true).apply();
                    }
                })
                .setNegativeButton("Never", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        _prefs.edit().putBoolean(DONE, true).apply();
                    }
                })
                .show();
    }
}
