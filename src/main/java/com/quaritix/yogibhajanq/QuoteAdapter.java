/*
 * Binds an array of quotes to list rows, showing each quote's text in the decorative font from
 * Util.
 */
package com.quaritix.yogibhajanq;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

public class QuoteAdapter extends ArrayAdapter<Quote> {

    Quote[] _quotes;
    Context _ctx;
    int _layoutId;

    public QuoteAdapter(Context context, int textViewResourceId, Quote[] data) {
        super(context, textViewResourceId, data);

        _layoutId = textViewResourceId;
        _ctx = context;
        _quotes = data;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each call inflates a new row from the bookmark item layout and fills it from _quotes at
        // the same position, the same array handed to the superclass.
        View view = ((Activity)_ctx).getLayoutInflater().inflate(R.layout.view_bookmark_listitem, null);
        TextView tv = (TextView)view.findViewById(R.id.txtListItem);
        tv.setText(_quotes[position].getQuote());

        tv.setTypeface(Util.getDecorFont(_ctx.getAssets()));

        return view;
    }
}
