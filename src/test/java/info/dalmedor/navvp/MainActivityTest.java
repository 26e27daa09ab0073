/*
 * Drives MainActivity under Robolectric against a newly created database. start seeds favourites
 * through DataBase, builds the activity and keeps the RecyclerView that onCreate passes to
 * setContentView. Every row read goes through row, which scrolls to the position and idles the
 * main looper so its holder exists; text, tap and drawable all build on it. Header rows are told
 * apart from favourite cards by view type 1000, the adapter's header type, because the two use
 * different text view ids. onlyABrowserForTheStoreWebPage is public and static so AppRateTest can
 * make the market link resolve to no app.
 */
package info.dalmedor.navvp;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import info.dalmedor.navvp.WordModel.WordModel;
import info.dalmedor.navvp.config.Reviews;
import info.dalmedor.navvp.database.DataBase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 0, 1, 2 and 6: the start screen, its favourites list and hearts, and the review dialog. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Seeds and checks the same database that the activity reads; it is closed after each test.
     */
    private final DataBase dataBase = new DataBase(RuntimeEnvironment.getApplication());
    private MainActivity activity;
    private RecyclerView list;

    /**
     * createDatabase runs first so the tables exist. Favourites are saved before the activity is
     * built, so the list it builds already holds them, each with the meaning "meaning of " plus
     * the word.
     */
    private void start(String... favourites) {
        dataBase.createDatabase();
        for (String favourite : favourites) {
            WordModel word = new WordModel();
            word.setWord(favourite);
            word.setMeaning("meaning of " + favourite);
            dataBase.addFavourite(word);
        }
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The content frame's first child is the RecyclerView that MainActivity set as its content
        // view.
        list = (RecyclerView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** Lets only a browser take the store's web page, so the market link finds no app. */
    public static Intent onlyABrowserForTheStoreWebPage() {
        // With checkActivities(true), Robolectric's startActivity throws for an intent that no
        // activity resolves, so the market link is rejected and only the web intent registered
        // below resolves.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=info.dalmedor.navvp"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        // Returns the web intent so callers can compare the started intent's data with it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(web, browser);
        return web;
    }

    @After
    public void closeDataBase() {
        dataBase.close();
    }

    private View row(int position) {
        // The layout pass runs on the main looper, so without the idle
        // findViewHolderForAdapterPosition would return null for a row that was off screen.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private String text(int position) {
        // Headers show their letter in item_header_name; cards show their word in favouriteWord.
        boolean header = list.getAdapter().getItemViewType(position) == 1000;
        return ((TextView) row(position).findViewById(header ? R.id.item_header_name : R.id.favouriteWord)).getText().toString();
    }

    private List<String> texts(int count) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            texts.add(text(i));
        }
        return texts;
    }

    /** Taps the row at position, or its view with the given id. */
    private void tap(int position, int id) {
        (id == 0 ? row(position) : row(position).findViewById(id)).performClick();
        // Idling lets adapter notifications, toasts and dialogs settle before a test asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int drawable(int position) {
        // getCreatedFromResId gives the resource id the icon was loaded from, which is compared
        // with the heart drawables.
        return shadowOf(((ImageView) row(position).findViewById(R.id.favouriteIcon)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void startShowsClosedHeadersAndTheMenuOpensTheReviewDialog() {
        start();
        // With no favourites, all 27 headers start closed, so the count is the header count: "a"
        // comes first and "other" is at position 26.
        assertEquals(27, list.getAdapter().getItemCount());
        assertEquals("a", text(0));
        assertEquals("other", text(26));

        // A PopupMenu supplies a real Menu, so onCreateOptionsMenu can be called without an action
        // bar.
        Menu menu = new PopupMenu(activity, list).getMenu();
        activity.onCreateOptionsMenu(menu);
        assertEquals(activity.getString(R.string.rate_us_text), menu.getItem(0).getTitle());
        menu.performIdentifierAction(menu.getItem(0).getItemId(), 0);
        assertEquals(activity.getString(R.string.rate_us_text), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
    }

    @Test
    public void headersShowAndHideTheirWordsAndCardsTheirMeanings() {
        // Tapping 0 opens "a" and gives a, Apple, axe, b, so "b" is at 3. Opening it puts banana
        // at 4 and c at 5. "other" moves from 26 to 29, three rows later, and opening it puts
        // 9lives at 30.
        start("Apple", "axe", "9lives", "banana");
        tap(0, 0);
        tap(3, 0);
        assertEquals(Arrays.asList("a", "Apple", "axe", "b", "banana", "c"), texts(6));
        assertEquals(180f, row(0).findViewById(R.id.item_arrow).getRotation(), 0f);
        tap(29, 0);
        assertEquals(Arrays.asList("other", "9lives"), Arrays.asList(text(29), text(30)));

        // The meaning starts visible: the first tap on ll1 hides it and the second shows it again.
        tap(1, R.id.ll1);
        assertEquals(View.GONE, row(1).findViewById(R.id.favouriteMeaning).getVisibility());
        tap(1, R.id.ll1);
        assertEquals(View.VISIBLE, row(1).findViewById(R.id.favouriteMeaning).getVisibility());

        // Closing "a" removes Apple and axe, so b moves to 1 and banana to 2, and the arrow turns
        // back to 0.
        tap(0, 0);
        assertEquals(Arrays.asList("a", "b", "banana"), texts(3));
        assertEquals(0f, row(0).findViewById(R.id.item_arrow).getRotation(), 0f);
    }

    @Test
    public void heartRemovesAndAddsBackTheWordOfItsRowAfterRowsMoved() {
        // Opening "b" first puts banana at 2. Opening "a" then inserts Apple and axe above it, so
        // banana is at 4 and its heart must act on the word now in that row.
        start("Apple", "axe", "banana");
        tap(1, 0);
        tap(0, 0);
        assertEquals("banana", text(4));
        assertEquals(R.drawable.heart_gf, drawable(4));

        // Removes only banana: axe stays a favourite and the icon switches to heart_g.
        tap(4, R.id.favouriteIcon);
        assertEquals(0, dataBase.checkerInDb("banana"));
        assertEquals(1, dataBase.checkerInDb("axe"));
        assertEquals(R.drawable.heart_g, drawable(4));
        assertEquals("banana Remove from your watchlist Favourite List", ShadowToast.getTextOfLatestToast());

        // A second tap on the same row saves banana again and restores heart_gf.
        tap(4, R.id.favouriteIcon);
        assertEquals(1, dataBase.checkerInDb("banana"));
        assertEquals(R.drawable.heart_gf, drawable(4));
        assertEquals("banana Added into your Favourite List", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void reviewDialogMailsOrOpensTheStoreAndPassesEachClickOn() {
        start();
        List<Integer> clicks = new ArrayList<>();
        // The listener records each button code, which shows that every click reaches the caller
        // as well as running the dialog's own action.
        Reviews reviews = new Reviews(activity).setOnClickListener((dialog, which) -> clicks.add(which));

        reviews.showDefaultDialog();
        // The positive button starts a chooser that wraps a SENDTO mailto intent, whose address is
        // mail_text and whose subject is rate_app_text.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        assertEquals(activity.getString(R.string.mail_text), mail.getData().getSchemeSpecificPart());
        assertEquals(activity.getString(R.string.rate_app_text), mail.getStringExtra(Intent.EXTRA_SUBJECT));

        reviews.showDefaultDialog();
        // The neutral button opens the store through the market scheme while that link still
        // resolves.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("market://details?id=info.dalmedor.navvp", shadowOf(activity).getNextStartedActivity().getDataString());

        // With no app for the market link, the store's web page opens instead.
        Intent web = onlyABrowserForTheStoreWebPage();
        // The same neutral button now falls back to the web page registered by
        // onlyABrowserForTheStoreWebPage.
        reviews.showDefaultDialog();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(web.getData(), shadowOf(activity).getNextStartedActivity().getData());

        // The three clicks arrive once each, in the order they were made.
        assertEquals(Arrays.asList(AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEUTRAL, AlertDialog.BUTTON_NEUTRAL), clicks);
    }
}
