/*
 * Drives MainActivity, BookmarksActivity and SingleQuoteActivity through their options menus under
 * Robolectric and checks what a user sees: the pager's quotes, the star icon, the bookmark rows,
 * the starred set read back through QuoteManager, and the shared JPEG. Before each test, launch()
 * makes AsyncTasks run inline and drains the main looper so the pager's fragments exist. A screen
 * opened from a menu is rebuilt by follow() from the Intent it started, after a Parcel round trip,
 * so its extras must survive parceling. Stars are read back through a new QuoteManager, so each
 * check goes to stored state rather than to one activity's memory.
 */
package com.quaritix.yogibhajanq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.Parcel;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The app's jobs, from MainActivity through its menu, as a person uses them. */
@RunWith(RobolectricTestRunner.class)
public class JobsTest {
    private ActivityController<MainActivity> main;
    private ViewPager pager;

    @Before
    public void launch() {
        // AsyncTask work then runs on the calling thread, so its results are already posted to the
        // looper when idle() runs.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        main = Robolectric.buildActivity(MainActivity.class).setup();
        // Fragment creation and task results are posted to the main looper, so they must be
        // drained before the pager or a page view is looked up.
        idle();
        pager = main.get().findViewById(R.id.pager);
    }

    @Test
    public void launchShowsEveryQuoteUnderTheTitle() throws Exception {
        List<String> lines = Files.readAllLines(Paths.get("src/main/assets/quotes.txt"));
        // One page is expected per asset line, so a file with 120 lines needs a count of 120.
        assertEquals(lines.size(), pager.getAdapter().getCount());
        // Membership rather than position is checked, so the test holds whatever order the app
        // shows the quotes in.
        assertTrue(lines.contains(visibleQuote()));
        TextView title = main.get().getActionBar().getCustomView().findViewById(R.id.title);
        assertEquals(main.get().getString(R.string.app_name), title.getText().toString());
    }

    @Test
    public void starTogglesTheVisibleQuoteAndFollowsThePage() {
        String quote = visibleQuote();
        // The MenuItem is fetched once and checked again after page changes, so the activity must
        // update this same item's icon rather than hand out a new one.
        MenuItem star = main.get()._menu.findItem(R.id.action_bookmark);
        click(main.get(), R.id.action_bookmark);
        assertEquals(Collections.singletonList(quote), starred());
        assertEquals(R.drawable.holo_star_filled, icon(star));

        // Page 1 holds a different quote that is not starred, so the icon must revert to
        // holo_star. Passing false skips the smooth scroll, so the change is immediate.
        pager.setCurrentItem(1, false);
        assertEquals(R.drawable.holo_star, icon(star));
        pager.setCurrentItem(0, false);
        assertEquals(R.drawable.holo_star_filled, icon(star));

        click(main.get(), R.id.action_bookmark);
        assertEquals(Collections.emptyList(), starred());
        assertEquals(R.drawable.holo_star, icon(star));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void shareSendsAJpegOfTheWindow() throws Exception {
        // Sharing is checked from the main screen first. A star is then added so that the
        // bookmarks list has a first row to open for the single-quote check.
        assertShares(main.get());
        click(main.get(), R.id.action_bookmark);
        assertShares(openSingleQuote(openBookmarks()).get());
    }

    @Test
    public void bookmarksListTheStarredQuotes() {
        assertEquals(Collections.emptyList(), rows(openBookmarks().get()));
        String quote = visibleQuote();
        click(main.get(), R.id.action_bookmark);
        assertEquals(Collections.singletonList(quote), rows(openBookmarks().get()));
    }

    @Test
    public void singleQuoteOpensFromTheListAndUnstars() {
        String quote = visibleQuote();
        click(main.get(), R.id.action_bookmark);
        ActivityController<BookmarksActivity> bookmarks = openBookmarks();
        SingleQuoteActivity single = openSingleQuote(bookmarks).get();

        assertEquals(quote, ((TextView) single.findViewById(R.id.txtQuote)).getText().toString());
        // The single-quote menu is built into a RoboMenu by hand, giving an item whose icon can be
        // read.
        RoboMenu menu = new RoboMenu(single);
        single.onCreateOptionsMenu(menu);
        assertEquals(R.drawable.holo_star_filled, icon(menu.findItem(R.id.action_bookmark)));

        click(single, R.id.action_bookmark);
        assertEquals(Collections.emptyList(), starred());
        // Cycling bookmarks through pause, stop, restart and resume makes it reload, so its rows
        // must show the unstar made in SingleQuoteActivity. The same cycle is then applied to
        // main.
        bookmarks.pause().stop().restart().start().resume();
        assertEquals(Collections.emptyList(), rows(bookmarks.get()));
        main.pause().stop().restart().start().resume();
        assertEquals(R.drawable.holo_star, icon(main.get()._menu.findItem(R.id.action_bookmark)));
    }

    private void assertShares(Activity activity) throws Exception {
        File jpeg = new File(Environment.getExternalStorageDirectory(), "tmp_ybq.jpg");
        // Any file left by an earlier share is removed, so only a JPEG written by this click can
        // satisfy the reads below.
        jpeg.delete();
        click(activity, R.id.action_share);
        // Advances the main looper clock by 201 ms, so share work posted with a delay up to that
        // length runs before the Intent is inspected.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(201));

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(activity.getText(R.string.share_title), chooser.getCharSequenceExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        // The stream Uri must point at the same file that is read back below.
        assertEquals(jpeg.getPath(), ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        byte[] bytes = Files.readAllBytes(jpeg.toPath());
        Bitmap shot = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        // A width equal to the decor view means the whole window was captured, not only the
        // content area.
        assertEquals(activity.getWindow().getDecorView().getWidth(), shot.getWidth());
        // Row 4 from the top lies inside the action bar, so its colour shows that the window
        // decoration is part of the image.
        int actionBar = shot.getPixel(shot.getWidth() / 2, 4);
        assertTrue(Color.green(actionBar) > 0x50 && Color.red(actionBar) < 0x30);
    }

    private ActivityController<BookmarksActivity> openBookmarks() {
        click(main.get(), R.id.action_bookmarks);
        return follow(main.get(), BookmarksActivity.class);
    }

    private ActivityController<SingleQuoteActivity> openSingleQuote(ActivityController<BookmarksActivity> bookmarks) {
        ListView list = bookmarks.get().findViewById(R.id.bookmarkLayout);
        // Position 0 is the first bookmark row, which is the quote just starred.
        list.performItemClick(list.getChildAt(0), 0, 0);
        return follow(bookmarks.get(), SingleQuoteActivity.class);
    }

    private static <T extends Activity> ActivityController<T> follow(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        // Fails when the menu started a different screen than the one expected.
        assertEquals(type.getName(), next.getComponent().getClassName());
        // The system hands the intent on as a Parcel.
        Parcel parcel = Parcel.obtain();
        next.writeToParcel(parcel, 0);
        // Writing leaves the position at the end, so it is reset to 0 before the Intent is read
        // back.
        parcel.setDataPosition(0);
        return Robolectric.buildActivity(type, Intent.CREATOR.createFromParcel(parcel)).setup();
    }

    private static void click(Activity activity, int itemId) {
        // Sends the item through the window's options-panel path, as a menu tap does. The test
        // fails when the item is not handled.
        assertTrue(activity.getWindow().performPanelIdentifierAction(Window.FEATURE_OPTIONS_PANEL, itemId, 0));
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int icon(MenuItem item) {
        // Yields the drawable's resource id, so icons are compared as R.drawable values.
        return shadowOf(item.getIcon()).getCreatedFromResId();
    }

    private String visibleQuote() {
        // The tag follows the "android:switcher:<pager id>:<position>" scheme that
        // FragmentPagerAdapter uses. The lookup finds a page only if the adapter uses that scheme
        // and the current page's fragment exists.
        android.support.v4.app.Fragment page = main.get().getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.pager + ":" + pager.getCurrentItem());
        return ((TextView) page.getView().findViewById(R.id.txtQuote)).getText().toString();
    }

    private List<String> starred() {
        List<String> texts = new ArrayList<String>();
        // A new manager reads the stored stars, so this reflects storage rather than any
        // activity's in-memory list.
        for (Quote q : new QuoteManager(main.get()).getStarredQuotes()) texts.add(q.getQuote());
        return texts;
    }

    private static List<String> rows(BookmarksActivity bookmarks) {
        ListView list = bookmarks.findViewById(R.id.bookmarkLayout);
        List<String> texts = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Passing null as the convertView makes the adapter build each row fresh, including
            // rows that are not on screen.
            TextView row = list.getAdapter().getView(i, null, list).findViewById(R.id.txtListItem);
            texts.add(row.getText().toString());
        }
        return texts;
    }
}
