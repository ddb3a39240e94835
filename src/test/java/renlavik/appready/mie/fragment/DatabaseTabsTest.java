/*
 * Exercises the podcasts and countries tabs of MainActivity under Robolectric by reading the rows
 * a RecyclerView shows and clicking rows to drill down. It then checks which adapter is installed
 * and which activity a leaf row starts. Before every test the server is started and the activity
 * set up, and the server's address is kept to build expected file URLs. Drilling down replaces the
 * list's adapter. The back and reload buttons are expected to put back the very same adapter
 * object the list began with.
 */
package renlavik.appready.mie.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import renlavik.appready.mie.R;
import renlavik.appready.mie.TestSupport;
import renlavik.appready.mie.activity.DownloadAndPlayMediaActivity;
import renlavik.appready.mie.activity.MainActivity;
import renlavik.appready.mie.activity.WebViewActivity;
import renlavik.appready.mie.adapter.RecyclerAdapterCountries;
import renlavik.appready.mie.adapter.RecyclerAdapterCountryPosts;
import renlavik.appready.mie.adapter.RecyclerAdapterPodcast;

@RunWith(RobolectricTestRunner.class)
public class DatabaseTabsTest {

    /**
     * Base address returned by TestSupport.startServer; expected media URLs are this plus a path
     * such as /files/clip.mp4.
     */
    private String server;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        activity = Robolectric.setupActivity(MainActivity.class);
    }

    /**
     * Reads the txt_title text of row i as found by TestSupport.row.
     */
    private static String title(RecyclerView list, int i) {
        return ((TextView) TestSupport.row(list, i).findViewById(R.id.txt_title)).getText().toString();
    }

    @Test
    public void podcastsTabListsCategoriesAndTheirPodcasts() throws Exception {
        ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(4);
        // Page 4 is expected to host PodCastsFragment; idling the main looper lets the page change
        // settle before its view is read.
        shadowOf(Looper.getMainLooper()).idle();
        View tab = TestSupport.fragmentView(activity, PodCastsFragment.class);
        RecyclerView list = tab.findViewById(R.id.recycler_podcastcountries);
        RecyclerView.Adapter<?> categories = list.getAdapter();
        // Three categories; the first shows its Persian title in txt_title and Canada in
        // txt_entitle.
        assertEquals(3, categories.getItemCount());
        assertEquals("کانادا", title(list, 0));
        assertEquals("Canada", ((TextView) TestSupport.row(list, 0).findViewById(R.id.txt_entitle)).getText().toString());

        // Audio and video podcasts found for the name, then for the category.
        TestSupport.row(list, 0).performClick();
        // Clicking a category swaps in a RecyclerAdapterPodcast only once its results are in, so
        // the test waits for that swap instead of asserting straight after the click.
        TestSupport.waitFor(() -> list.getAdapter() instanceof RecyclerAdapterPodcast);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("پادکست مهاجرت به کانادا", title(list, 0));
        assertEquals("Canada work permit", title(list, 1));
        // The second podcast row starts DownloadAndPlayMediaActivity with a fileurl built from the
        // server address and the file's path.
        TestSupport.row(list, 1).performClick();
        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals(DownloadAndPlayMediaActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(server + "/files/clip.mp4", player.getStringExtra("fileurl"));

        tab.findViewById(R.id.btn_back_podcast).performClick();
        // assertSame rather than a count check: back must reattach the categories adapter held
        // before drilling down, not build a new one.
        assertSame(categories, list.getAdapter());

        ((SearchView) tab.findViewById(R.id.searchVw)).setQuery("آلمان", true);
        TestSupport.waitFor(() -> list.getAdapter() instanceof RecyclerAdapterPodcast);
        // The Persian query still installs a podcast adapter, only with no rows.
        assertEquals(0, list.getAdapter().getItemCount());
        ((SearchView) tab.findViewById(R.id.searchVw)).setQuery("Germany", true);
        // The adapter is already a RecyclerAdapterPodcast after the previous search, so waiting on
        // its type would pass at once; the wait is on the row count reaching 1 instead.
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("Germany Blue Card", title(list, 0));
    }

    @Test
    public void countriesTabListsCountriesAndTheirPosts() throws Exception {
        // The countries fragment's view is read straight after setup, with no page change or
        // looper idle, so its list is expected to be filled by then.
        View tab = TestSupport.fragmentView(activity, CountriesFragment.class);
        RecyclerView list = tab.findViewById(R.id.recycler_countries);
        RecyclerView.Adapter<?> countries = list.getAdapter();
        assertEquals(3, countries.getItemCount());
        assertEquals("استرالیا", title(list, 1));

        // Unlike the podcasts tab, clicking a country swaps in RecyclerAdapterCountryPosts before
        // the next line, so the checks follow with no wait.
        TestSupport.row(list, 1).performClick();
        assertEquals(RecyclerAdapterCountryPosts.class, list.getAdapter().getClass());
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("ویزای کاری استرالیا", title(list, 0));
        // The second post opens WebViewActivity with the post's text in the content extra rather
        // than a url.
        TestSupport.row(list, 1).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("دانشگاه‌های استرالیا شهریه بین‌المللی دارند.", intent.getStringExtra("content"));

        tab.findViewById(R.id.btn_reload).performClick();
        // Reload must put back the original countries adapter object, which is still a
        // RecyclerAdapterCountries.
        assertSame(countries, list.getAdapter());
        assertEquals(RecyclerAdapterCountries.class, countries.getClass());
    }
}
