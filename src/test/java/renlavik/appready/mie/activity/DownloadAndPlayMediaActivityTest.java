/*
 * Tests DownloadAndPlayMediaActivity against local HTTP servers. The first test downloads a clip
 * from the web API stub and checks the saved copy byte for byte, the progress text and which
 * layouts show. It then starts the activity again and expects the kept file to play at once. The
 * second test feeds a missing file and a response cut short, and expects the activity to finish
 * with the failure toast and no file left behind.
 */
package renlavik.appready.mie.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;

import renlavik.appready.mie.R;
import renlavik.appready.mie.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class DownloadAndPlayMediaActivityTest {

    @Test
    public void downloadsTheFileThenPlaysItAndPlaysAKeptFileAtOnce() throws Exception {
        Intent intent = new Intent().putExtra("fileurl", TestSupport.startServer() + "/files/clip.mp4");
        DownloadAndPlayMediaActivity activity = Robolectric.buildActivity(DownloadAndPlayMediaActivity.class, intent).setup().get();
        View player = activity.findViewById(R.id.layout_play_file);
        // The player layout turning visible is the sign that the download has ended.
        TestSupport.waitFor(() -> player.getVisibility() == View.VISIBLE);

        // The saved copy is named after the URL's last path segment, clip.mp4, in the external
        // storage root.
        File file = new File(Environment.getExternalStorageDirectory(), "clip.mp4");
        assertArrayEquals(Files.readAllBytes(Path.of("stubs/files/clip.mp4")), Files.readAllBytes(file.toPath()));
        assertEquals("100%", ((TextView) activity.findViewById(R.id.textView2)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.layout_download).getVisibility());
        assertEquals(file.getPath(), shadowOf((VideoView) activity.findViewById(R.id.videoview)).getVideoURIString());

        // The file is there now: the second start plays it without waiting for a download.
        activity = Robolectric.buildActivity(DownloadAndPlayMediaActivity.class, intent).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_play_file).getVisibility());
        assertEquals(file.getPath(), shadowOf((VideoView) activity.findViewById(R.id.videoview)).getVideoURIString());
    }

    @Test
    public void aFailedOrCutDownloadIsShownAndLeavesNoFile() throws Exception {
        HttpServer cut = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        cut.createContext("/", exchange -> {
            // Declares a 1000-byte body but writes only 100 zero bytes before closing, so the
            // client sees the stream end early.
            exchange.sendResponseHeaders(200, 1000);
            exchange.getResponseBody().write(new byte[100]);
            exchange.close();
        });
        cut.start();
        // The first address is a path the stub is not expected to serve; the second goes to the
        // cut server above.
        String[] urls = {TestSupport.startServer() + "/files/none.mp4", "http://127.0.0.1:" + cut.getAddress().getPort() + "/cut.mp4"};
        for (String url : urls) {
            Intent intent = new Intent().putExtra("fileurl", url);
            DownloadAndPlayMediaActivity activity = Robolectric.buildActivity(DownloadAndPlayMediaActivity.class, intent).setup().get();
            TestSupport.waitFor(activity::isFinishing);
            assertEquals("دانلود فایل انجام نشد", ShadowToast.getTextOfLatestToast());
            // For ".../cut.mp4" the part after the last "/" is "cut.mp4", the name the download
            // would have been saved under.
            assertFalse(new File(Environment.getExternalStorageDirectory(), url.substring(url.lastIndexOf("/") + 1)).exists());
        }
        cut.stop(0);
    }
}
