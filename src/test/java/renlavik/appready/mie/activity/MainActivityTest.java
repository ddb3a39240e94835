/*
 * Tests MainActivity's start screen and its exit dialog. setUp starts the web API stub and points
 * mie.server at it before the activity is set up, so whatever the activity loads goes to the stub.
 * The first test checks the window (no action bar, full screen) and the eight tabs' titles, icons
 * and initial selection. The second walks the back button through both dialog answers and uses a
 * SecurityManager to stop the app's System.exit so the run can go on.
 */
package renlavik.appready.mie.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.WindowManager;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.security.Permission;

import renlavik.appready.mie.R;
import renlavik.appready.mie.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        activity = Robolectric.setupActivity(MainActivity.class);
    }

    @Test
    public void startsFullScreenWithEightTabsOnTheSpecialTab() {
        // A null support action bar means the activity has none at all, not just a hidden one.
        assertNull(activity.getSupportActionBar());
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);

        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        String[] titles = {"شبکه اجتماعی", "زبان ویژه", "زبان", "موکلین", "Podcast", "مهاجرت به کشورها", "ویژه", "خانه"};
        int[] icons = {R.drawable.social, R.drawable.special, R.drawable.language, R.drawable.client,
                R.drawable.podcast, R.drawable.rule, R.drawable.special, R.drawable.home};
        assertEquals(8, tabs.getTabCount());
        for (int i = 0; i < 8; i++) {
            assertEquals(titles[i], tabs.getTabAt(i).getText().toString());
            // Each icon is compared by the drawable resource it was made from; positions 1 and 6
            // share R.drawable.special.
            assertEquals(icons[i], shadowOf(tabs.getTabAt(i).getIcon()).getCreatedFromResId());
        }
        // Page 6, the seventh, is shown first, and the tab layout follows the pager's selection.
        assertEquals(6, ((ViewPager) activity.findViewById(R.id.viewPager)).getCurrentItem());
        assertTrue(tabs.getTabAt(6).isSelected());
    }

    @Test
    public void backAsksBeforeExiting() {
        activity.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("خروج", ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
        assertEquals("خیر", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling the main looper runs whatever the click posted before the dialog's state is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("بلی", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        // The app's System.exit would end the test run: it is stopped here after finishAffinity.
        System.setSecurityManager(new SecurityManager() {
            // Left empty so that every other check passes, including the setSecurityManager(null)
            // in finally.
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                // Turns the exit into an exception carrying its status, which the catch below
                // expects to be 0.
                throw new SecurityException("exit " + status);
            }
        });
        try {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        } catch (SecurityException expected) {
            assertEquals("exit 0", expected.getMessage());
        } finally {
            // Removed whether or not the exit was reached, so later tests run without it.
            System.setSecurityManager(null);
        }
        assertTrue(activity.isFinishing());
    }
}
