/*
 * Each launch builds MainActivity, whose onCreate calls AppRate.app_launched. The tests read the
 * "rateus" preferences directly and move date_firstlaunch back to stand for two days passing.
 * launch returns a dialog only while it is showing, because getLatestDialog can return one that
 * was already dismissed.
 */
package info.dalmedor.navvp.config;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;

import info.dalmedor.navvp.MainActivity;
import info.dalmedor.navvp.MainActivityTest;
import info.dalmedor.navvp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Job 5: the rate prompt, counted by each start of MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class AppRateTest {
    /**
     * Mode 0 is private mode, and the tests read and write the launch_count and date_firstlaunch
     * keys.
     */
    private final SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("rateus", 0);

    /** Starts the app once; returns the rate dialog if that launch shows one. */
    private Dialog launch() {
        Robolectric.buildActivity(MainActivity.class).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    private void launches(int count) {
        for (int i = 0; i < count; i++) {
            assertNull(launch());
        }
    }

    private void moveFirstLaunchBackTwoDays() {
        // Subtracts 172,800,000 ms, which is two days. An unset key reads as 0, and commit writes
        // at once so the next launch sees the new value.
        prefs.edit().putLong("date_firstlaunch", prefs.getLong("date_firstlaunch", 0) - 2 * 24 * 60 * 60 * 1000L).commit();
    }

    /** Launches count times within two days, then once two days after the first launch. */
    private Dialog promptAfter(int count) {
        launches(count);
        moveFirstLaunchBackTwoDays();
        return launch();
    }

    @Test
    public void promptShowsFromTheFifthLaunchTwoDaysOnAndReturnsAfterCancel() {
        // Three launches happen, then the first launch is moved back two days. The fourth launch
        // still shows nothing and the fifth shows the prompt.
        launches(3);
        moveFirstLaunchBackTwoDays();
        launches(1);
        Dialog dialog = launch();
        assertNotNull(dialog);
        dialog.findViewById(R.id.cancel_action).performClick();
        assertFalse(dialog.isShowing());
        // Cancel only closes the dialog, so the next launch prompts again.
        assertNotNull(launch());
    }

    @Test
    public void neverAskStopsThePromptAndTheCountingAfterLaunchesWithinTwoDays() {
        // The sixth launch prompts. After never ask, the seventh launch shows nothing and
        // launch_count stays at 6, so counting stops too.
        Dialog dialog = promptAfter(5);
        dialog.findViewById(R.id.never_ask_action).performClick();
        assertFalse(dialog.isShowing());
        launches(1);
        assertEquals(6, prefs.getLong("launch_count", 0));
    }

    @Test
    public void proceedOpensTheStorePageAndStopsThePrompt() {
        // The fifth launch prompts. After proceed, the next launch shows nothing.
        Dialog dialog = promptAfter(4);
        dialog.findViewById(R.id.proceed_action).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("market://details?id=info.dalmedor.navvp",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
        launches(1);
    }

    @Test
    public void proceedWithoutAStoreAppOpensTheWebPage() {
        Dialog dialog = promptAfter(4);
        // The browser is registered after the dialog shows but before the click, so only the
        // click's link lookup is affected.
        Intent web = MainActivityTest.onlyABrowserForTheStoreWebPage();
        dialog.findViewById(R.id.proceed_action).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(web.getData(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getData());
    }
}
