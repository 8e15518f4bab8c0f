/*
 * Shows one quote's text on a page, using a font loaded from the app's assets. The text travels
 * through the fragment's arguments, set by newInstance and read back in onCreateView.
 */
package com.quaritix.yogibhajanq;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class QuoteFragment extends Fragment {

    private static final String ARG_QUOTE = "quote";
    private static final String TAG = "QuoteFragment";

    /**
     * Keeping the text in the arguments bundle rather than a field lets it survive when the
     * framework recreates the fragment.
     */
    public static QuoteFragment newInstance(String quote) {
        QuoteFragment fragment = new QuoteFragment();
        Bundle args = new Bundle();
        args.putString(ARG_QUOTE, quote);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_quote, container, false);

        Typeface font = getQuoteFont();

        TextView tv = (TextView)view.findViewById(R.id.txtQuote);
        tv.setTypeface(font);
        tv.setText(getArguments().getString(ARG_QUOTE));

        return view;
    }

    private Typeface getQuoteFont() {
        Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/hoefler.ttf");

        // Falls back to the default normal typeface when loading returns null, logging a warning,
        // so the text still shows.
        if (font == null) {
            Log.w(TAG, "Could not load the desired font from assets.");
            font = Typeface.defaultFromStyle(Typeface.NORMAL);
        }
        return font;
    }
}
