/*
 * Checks the post-list tabs of MainActivity under Robolectric in one test. It first requires each
 * of five tabs to show its own four posts. Rows must then show or hide their title, description
 * and image parts by post kind. A video row's click must start the player, while an image row's
 * click starts nothing. Search, refresh and a failing request must change the rows as expected.
 * The open() helper switches the page and waits for four rows. search() and the refresh button are
 * likewise followed by waits on the row count.
 */
package renlavik.appready.mie.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import renlavik.appready.mie.R;
import renlavik.appready.mie.TestSupport;
import renlavik.appready.mie.activity.DownloadAndPlayMediaActivity;
import renlavik.appready.mie.activity.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class PostTabsTest {

    /**
     * Assigned by the test before open() is first called; open() finds the pager through it.
     */
    private MainActivity activity;

    /**
     * Switches the pager to the given page, finds that fragment's recycler_home list, waits until
     * its adapter holds exactly four rows, then checks the first title. Every post tab is expected
     * to load four posts, so a tab with another count never satisfies the wait.
     */
    private RecyclerView open(int tab, Class<? extends Fragment> cls, String firstTitle) throws Exception {
        ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(tab);
        final RecyclerView list = TestSupport.fragmentView(activity, cls).findViewById(R.id.recycler_home);
        TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 4);
        assertEquals(firstTitle, text(list, 0, R.id.txt_title));
        return list;
    }

    private static String text(RecyclerView list, int i, int id) {
        return ((TextView) TestSupport.row(list, i).findViewById(id)).getText().toString();
    }

    private static int visibility(RecyclerView list, int i, int id) {
        return TestSupport.row(list, i).findViewById(id).getVisibility();
    }

    /**
     * Submits the query on the fragment's searchvw view (an id unlike the podcasts tab's searchVw)
     * and waits for the list to reach the given row count.
     */
    private static void search(View fragment, String text, RecyclerView list, int count) throws Exception {
        ((SearchView) fragment.findViewById(R.id.searchvw)).setQuery(text, true);
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == count);
    }

    @Test
    public void eachTabListsItsOwnPostsSearchesAndRefreshes() throws Exception {
        String server = TestSupport.startServer();
        activity = Robolectric.setupActivity(MainActivity.class);
        // Pages 1, 2, 3, 7 and 6 each hold a different fragment class; each distinct first title
        // shows the tab loaded its own posts rather than another tab's.
        open(1, LanguageSpecialFragment.class, "ویدیوی زبان ویژه");
        open(2, LanguageFragment.class, "ویدیوی زبان");
        open(3, ClientFragment.class, "ویدیوی موکلین");
        RecyclerView home = open(7, HomeFragment.class, "ویدیوی خانه");
        RecyclerView special = open(6, SpecialFragment.class, "ویدیوی ویژه");

        // Rows: video, audio, image, and a post with neither title nor file.
        assertEquals("Special video lesson", text(special, 0, R.id.txt_description));
        // Row 0, the video, keeps its description and shows the image container.
        assertEquals(View.VISIBLE, visibility(special, 0, R.id.linear_img_tab_item));
        // The audio row has a drawable set on imgTabItem.
        assertNotNull(((ImageView) TestSupport.row(special, 1).findViewById(R.id.imgTabItem)).getDrawable());
        // The image row hides its description but keeps the image container visible.
        assertEquals(View.GONE, visibility(special, 2, R.id.txt_description));
        assertEquals(View.VISIBLE, visibility(special, 2, R.id.linear_img_tab_item));
        // The last row, with no title and no file, hides both the title and the image container.
        assertEquals(View.GONE, visibility(special, 3, R.id.txt_title));
        assertEquals(View.GONE, visibility(special, 3, R.id.linear_img_tab_item));

        TestSupport.row(special, 2).performClick();
        // Clicking the image row starts no activity, so the player intent read next can only come
        // from the video row's click.
        assertNull(shadowOf(activity).getNextStartedActivity());
        TestSupport.row(special, 0).performClick();
        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals(DownloadAndPlayMediaActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(server + "/files/clip.mp4", player.getStringExtra("fileurl"));

        // Special sends its search text as typed, Home percent-encodes it.
        View specialView = TestSupport.fragmentView(activity, SpecialFragment.class);
        // The Persian search narrows Special to one row; refresh then brings back all four, as the
        // wait on a count of 4 shows.
        search(specialView, "تصویر", special, 1);
        assertEquals("تصویر ویژه", text(special, 0, R.id.txt_title));
        specialView.findViewById(R.id.btn_refresh).performClick();
        TestSupport.waitFor(() -> special.getAdapter().getItemCount() == 4);
        // Home must match the two-word query, space included, returning one row titled Home audio.
        search(TestSupport.fragmentView(activity, HomeFragment.class), "Home audio", home, 1);
        assertEquals("Home audio", text(home, 0, R.id.txt_title));

        // A failed request leaves the rows as they were.
        RecyclerView.Adapter<?> shown = special.getAdapter();
        // Pointing the mie.server property at the server address plus /missing is what the test
        // relies on to make the next refresh fail.
        System.setProperty("mie.server", server + "/missing");
        specialView.findViewById(R.id.btn_refresh).performClick();
        // A log entry under the tag LOG is taken as the sign that the failed refresh has been
        // handled; only then are the adapter and its four rows checked unchanged.
        TestSupport.waitFor(() -> !ShadowLog.getLogsForTag("LOG").isEmpty());
        assertSame(shown, special.getAdapter());
        assertEquals(4, shown.getItemCount());
    }
}
