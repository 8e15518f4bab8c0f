/*
 * Base for this app's screens: it puts a custom title view in the action bar, showing the activity
 * title in the decor font over a background drawable. Subclasses call super.onCreate to get this
 * and can use getQuoteFont for quote text.
 */
package com.quaritix.yogibhajanq;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

public abstract class ThemedActivity extends FragmentActivity {
	private static final String TAG = "ThemedActivity";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.background));
		getActionBar().setDisplayShowCustomEnabled(true);
		// The default title is hidden because the custom view below shows it instead.
		getActionBar().setDisplayShowTitleEnabled(false);
		
		LayoutInflater inflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.titleview, null);
		
		TextView tv = (TextView)v.findViewById(R.id.title);
		
		Typeface tf = Util.getDecorFont(getAssets());
		tv.setText(getTitle());
		tv.setTypeface(tf);
		
		getActionBar().setCustomView(v);

	}
	
	protected Typeface getQuoteFont(){
		// Loaded fresh from assets on each call; a null result falls back to the normal default
		// typeface.
		Typeface tf = Typeface.createFromAsset(getAssets(),
				"fonts/hoefler.ttf");
		if(tf==null){
			Log.w(TAG, "Could not load the desired font from assets.");
			tf = Typeface.defaultFromStyle(Typeface.NORMAL);
		}
		return tf;
	}

	
}
