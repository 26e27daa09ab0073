/*
 * Checks that SessionManager settings persist and default when unset.
 */
package info.dalmedor.navvp.config;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/** Job 7: the session settings. */
@RunWith(RobolectricTestRunner.class)
public class SessionManagerTest {

    @Test
    public void settingsReadBackFromANewSessionManagerAndDefaultWhenUnset() {
        // Before any set, the int getter returns 0 and the string getter returns an empty string.
        SessionManager session = new SessionManager(RuntimeEnvironment.getApplication());
        assertEquals(0, session.getForCloseActivity());
        assertEquals("", session.getfirstencr_afen());

        session.setForCloseActivity(1);
        session.setForInterstitial(2);
        session.setForInterstitialfav(3);
        session.setForMenuRecent(4);
        session.setForMenufav(5);
        session.setfirstencr_afen("first");
        session.setsecencr_afen("second");

        // A new instance reads back every value, which shows the settings are stored outside the
        // object rather than held in its fields.
        SessionManager again = new SessionManager(RuntimeEnvironment.getApplication());
        assertEquals(1, again.getForCloseActivity());
        assertEquals(2, again.getForInterstitial());
        assertEquals(3, again.getForInterstitialfav());
        assertEquals(4, again.getForMenuRecent());
        assertEquals(5, again.getForMenufav());
        assertEquals("first", again.getfirstencr_afen());
        assertEquals("second", again.getsecencr_afen());
    }
}
