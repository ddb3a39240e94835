package renlavik.appready.mie.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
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

import java.io.File;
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
        TestSupport.waitFor(() -> player.getVisibility() == View.VISIBLE);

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
}
