/*
 * Keeps several integer counters and two strings in the private "AndroidHiveLogin" preferences,
 * with one setter and one getter per key. Every setter writes through the single editor made in
 * the constructor and commits at once, so the value is stored before the setter returns. The
 * getters read the same preferences and return 0 for an integer key that was never set.
 */
package info.dalmedor.navvp.config;

import android.content.Context;
import android.content.SharedPreferences;

public class SessionManager {
    // Shared Preferences
    SharedPreferences prefs;

    // Editor for Shared preferences
    SharedPreferences.Editor prefsEditor;

    // Context
    Context context;

    int counter = 0;

    // Shared pref file name
    private static final String PREF_NAME = "AndroidHiveLogin";

    // All Shared Preferences Keys
    private static final String KEY_IS_LOGGED_IN = "isLoggedIn";

    private static String TAG = "SessionManager";

    // Constructor
    public SessionManager(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // This one editor is shared by all setters for the life of the object.
        prefsEditor = prefs.edit();
    }

    /**
     * Stored under "CloseActivity"; getForCloseActivity reads it back, or 0 if it was never set.
     */
    public void setForCloseActivity(int forCloseActivity) {
        prefsEditor.putInt("CloseActivity", forCloseActivity);
        prefsEditor.commit();
    }
    public int getForCloseActivity() {
        return prefs.getInt("CloseActivity", 0);
    }


    /**
     * The three interstitial and menu counters follow the same pattern, each under its own key.
     */
    public void setForInterstitial(int forInterstitial) {
        prefsEditor.putInt("ForInterstitial", forInterstitial);
        prefsEditor.commit();
    }
    public int getForInterstitial() {
        return prefs.getInt("ForInterstitial", 0);
    }

    public void setForInterstitialfav(int forInterstitialfav) {
        prefsEditor.putInt("ForInterstitial_fav", forInterstitialfav);
        prefsEditor.commit();
    }
    public int getForInterstitialfav() {
        return prefs.getInt("ForInterstitial_fav", 0);
    }

    public void setForMenuRecent(int forMenuRecent) {
        prefsEditor.putInt("ForMenuRecent", forMenuRecent);
        prefsEditor.commit();
    }
    public int getForMenuRecent() {
        return prefs.getInt("ForMenuRecent", 0);
    }

    public void setForMenufav(int forMenufav) {
        prefsEditor.putInt("ForMenufav", forMenufav);
        prefsEditor.commit();
    }
    public int getForMenufav() {
        return prefs.getInt("ForMenufav", 0);
    }


    /**
     * Stored under the key "firstencr"; setsecencr_afen does the same under "secencr".
     */
    public void setfirstencr_afen(String firstencr) {
        prefsEditor.putString("firstencr", firstencr);
        prefsEditor.commit();
    }
    public String getfirstencr_afen() {
        return prefs.getString("firstencr", "");
    }

    public void setsecencr_afen(String secencr) {
        prefsEditor.putString("secencr", secencr);
        prefsEditor.commit();
    }
    public String getsecencr_afen() {
        return prefs.getString("secencr", "");
    }

}
