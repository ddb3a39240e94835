/*
 * Drives MainActivity's social tab and WebViewActivity under Robolectric. It checks the intents
 * the social buttons start, and how the web view loads either an address or a piece of content.
 * Started intents are read back from the shadow activity's queue. The web view's loads and its
 * WebViewClient are inspected through the shadow web view. The first test starts the server
 * through TestSupport before setting up MainActivity; the other two build WebViewActivity directly
 * from an intent carrying a url or a content extra.
 */
package renlavik.appready.mie.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import renlavik.appready.mie.R;
import renlavik.appready.mie.TestSupport;
import renlavik.appready.mie.fragment.SocialFragment;

@RunWith(RobolectricTestRunner.class)
public class SocialAndWebViewTest {

    @Test
    public void eachSocialButtonOpensTheWebView() throws Exception {
        // The address this returns is not used in this test.
        TestSupport.startServer();
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(0);
        // Runs the tasks queued on the main looper so the page change has taken effect before the
        // social fragment's view is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        View social = TestSupport.fragmentView(activity, SocialFragment.class);
        // The two arrays are parallel: the button at index i must open a page whose url extra
        // contains the host at the same index, so both must keep the same length and order.
        int[] buttons = {R.id.btn_youtube, R.id.btn_instagram, R.id.btn_googleplus, R.id.btn_facebook, R.id.btn_linkedin};
        String[] hosts = {"www.youtube.com", "www.instagram.com", "plus.google.com", "www.facebook.com", "www.linkedin.com"};
        for (int i = 0; i < buttons.length; i++) {
            social.findViewById(buttons[i]).performClick();
            // getNextStartedActivity removes the intent it returns from the shadow's queue, so
            // each pass of the loop reads only the intent started by its own click.
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
            assertTrue(intent.getStringExtra("url").contains(hosts[i]));
        }
        // Twitter is checked apart from the loop because its intent carries markup in a content
        // extra, expected to hold twitter-timeline, instead of a url extra.
        social.findViewById(R.id.btn_twitter).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getStringExtra("content").contains("twitter-timeline"));
    }

    @Test
    public void loadsAPageAddress() {
        Intent intent = new Intent().putExtra("url", "https://www.example.org/");
        // buildActivity with setup takes the activity through create, start and resume with this
        // intent, so the web view has already been given its page when it is read.
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        WebView webView = activity.findViewById(R.id.webview_post_detail);
        assertEquals("https://www.example.org/", shadowOf(webView).getLastLoadedUrl());
        // False here means a link followed from a page opened by address is left for the web view
        // to load itself.
        assertFalse(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "https://www.example.org/next"));
    }

    @Test
    public void showsContentAndOpensLinksUnderTheDummyAddressOutside() {
        // The Java escapes leave the literal text backslash-r backslash-n in the extra, not a real
        // line break; the expected markup shows that one escaped pair turned into two br tags
        // inside a justified right-to-left div.
        Intent intent = new Intent().putExtra("content", "line one\\r\\nline two");
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        WebView webView = activity.findViewById(R.id.webview_post_detail);
        ShadowWebView.LoadDataWithBaseURL loaded = shadowOf(webView).getLastLoadDataWithBaseURL();
        assertEquals("<div style=\"text-align:justify; direction: rtl;\">line one<br /><br />line two</div>", loaded.data);

        WebViewClient client = shadowOf(webView).getWebViewClient();
        // A link under the dummy address is claimed by the client and opened outside with
        // ACTION_VIEW. Its target is the address between the two %22 sequences (percent-encoded
        // double quotes), so the quotes do not reach the outside intent.
        assertTrue(client.shouldOverrideUrlLoading(webView, "http://myappname.invalid/%22https://www.example.org/%22"));
        Intent outside = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals("https://www.example.org/", outside.getDataString());

        // Any other link is also claimed, but the client loads it into the same web view, as the
        // last loaded url shows.
        assertTrue(client.shouldOverrideUrlLoading(webView, "https://www.example.org/page"));
        assertEquals("https://www.example.org/page", shadowOf(webView).getLastLoadedUrl());
    }
}
