/*
 * Shows one quote passed in through the launching intent, lets the user star or unstar it and
 * shares a screenshot of the screen as a JPEG. onCreate reads the quote into _q before the menu
 * callbacks use it, and the star icon is set from and kept in step with its starred flag. Starring
 * saves the changed quote through QuoteManager, while sharing writes the screenshot to a fixed
 * file on external storage and hands its file URI to a chooser. Flurry sessions open in onStart
 * and close in onStop.
 */
package com.quaritix.yogibhajanq;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class SingleQuoteActivity extends ThemedActivity {
	/**
	 * The quote on screen; star changes it in place before saving it.
	 */
	private Quote _q;
	
	public static final String ARG_QUOTE = "quote";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_singlequote);

		TextView tv = (TextView) findViewById(R.id.txtQuote);

		_q = getIntent().getParcelableExtra(ARG_QUOTE);

		tv.setText(_q.getQuote());
		tv.setTypeface(getQuoteFont());
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.single, menu);

		MenuItem item = menu.findItem(R.id.action_bookmark);

		// The menu is built after onCreate, so the icon matches the quote's current starred flag.
		if (_q.isStarred()) {
			item.setIcon(R.drawable.holo_star_filled);
		} else {
			item.setIcon(R.drawable.holo_star);
		}

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		boolean result = true;

		switch (item.getItemId()) {
		case R.id.action_bookmark: {
			star(item);
			FlurryAgent.logEvent("bookmark");
			break;
		}

		case R.id.action_share: {
			// The capture and share run 201 ms later on the root view's message queue, not inside
			// this callback.
			getWindow().getDecorView().getRootView()
					.postDelayed(new Runnable() {
						@Override
						public void run() {
							share();
							FlurryAgent.logEvent("share");
						}
					}, 201);

			break;
		}

		default: {
			result = super.onOptionsItemSelected(item);
			break;
		}
		}

		return result;
	}

	private void share() {
		View view = getWindow().getDecorView().getRootView();
		Bitmap bitmap = Util.getBitmapFromView(view);

		Intent share = new Intent(Intent.ACTION_SEND);

		share.setType("image/jpeg");

		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// Compressed at JPEG quality 80 into memory first, then written out in one call.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bytes);
		
		FileOutputStream fos = null;

		// A single fixed file name, so each share overwrites the previous image.
		File f = new File(Environment.getExternalStorageDirectory()
				+ File.separator + "tmp_ybq.jpg");
		try {
			f.createNewFile();
			fos = new FileOutputStream(f);
			fos.write(bytes.toByteArray());
		} catch (IOException e) {
			// On failure no intent is sent, so no missing or stale file is shared.
			e.printStackTrace();
			return;
		} finally {
			if (fos != null)
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}

		// This URI names the same path as f, which was just written.
		share.putExtra(
				Intent.EXTRA_STREAM,
				Uri.parse("file://" + Environment.getExternalStorageDirectory()
						+ File.separator + "tmp_ybq.jpg"));
		startActivity(Intent.createChooser(share, getResources().getText(
				R.string.share_title)));
	}

	private void star(MenuItem item) {
		// The flag is flipped first, so the icon and the saved quote both show the new state.
		_q.setIsStarred(!_q.isStarred());

		if (_q.isStarred()) {
			item.setIcon(R.drawable.holo_star_filled);
		} else {
			item.setIcon(R.drawable.holo_star);
		}

		new QuoteManager(this).starQuote(_q);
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
