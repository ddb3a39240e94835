/*
 * Plays a video from a URL passed in the "fileurl" extra, downloading it once into external
 * storage and reusing the stored copy after that. onCreate maps the URL to a local path. If
 * nothing is there, it streams the download through Ion into a ".part" file while the progress bar
 * and percentage text update, then renames the file and plays it. On error it deletes the part,
 * shows a toast and closes. The download layout and the play layout are toggled so only one is
 * visible, and onPrepared reveals the video once the player is ready.
 */
package renlavik.appready.mie.activity;

import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.constraint.ConstraintLayout;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.ProgressCallback;
import com.koushikdutta.ion.Response;

import java.io.File;

import renlavik.appready.mie.R;
import renlavik.appready.mie.framework.activity.UAppCompatActivity;

public class DownloadAndPlayMediaActivity extends UAppCompatActivity implements MediaPlayer.OnPreparedListener {
    private static final String VIDEO_SAMPLE = "tacoma_narrows";
    private VideoView mVideoView;
    private ProgressBar circularProgressBar;
    private RelativeLayout downloadLayout;
    private ConstraintLayout playLayout;
    MediaController controller;
    public TextView textProgress;

    private Uri getMedia(String mediaName) {
        return Uri.parse("android.resource://" + getPackageName() + "/raw/" + mediaName);
    }

    /**
     * Hands the path or URI to the VideoView and asks it to start; the reveal and the restart from
     * zero happen later in onPrepared.
     */
    private void initializePlayer(String fileUrl) {
        Uri videoUri = Uri.parse(fileUrl);
        mVideoView.setVideoURI(videoUri);

        mVideoView.start();
    }

    private void releasePlayer() {
        mVideoView.stopPlayback();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new UAppCompatActivity.Founder(this)
                .requestFeatures()
                .noTitlebar()
                .noActionbar()
                .fullscreen()
                .contentView(R.layout.activity_download)
                .build();
        textProgress = findViewById(R.id.textView2);
        circularProgressBar = findViewById(R.id.progressBar2);
        downloadLayout = findViewById(R.id.layout_download);
        playLayout = findViewById(R.id.layout_play_file);
        mVideoView = findViewById(R.id.videoview);
        // Registers this activity so onPrepared runs when the video can play.
        mVideoView.setOnPreparedListener(this);
        // The white background hides the video surface until onPrepared makes it transparent.
        mVideoView.setBackgroundColor(Color.WHITE);
        controller = new MediaController(this);
        mVideoView.setMediaController(controller);
        placeholder = findViewById(R.id.placeholder);
        Bundle extras = getIntent().getExtras();
        // Spaces are encoded before anything else, so both the request URL and the local file name
        // carry "%20" instead of a space.
        String fileUrl = extras.getString("fileurl").replace(" ", "%20");
        String fileName = fileUrl.substring(fileUrl.lastIndexOf("/"));
        String filePath = Environment.getExternalStorageDirectory().toString() + fileName;
        File file = new File(filePath);

        // Only a finished download can exist under filePath, because data goes to the ".part" file
        // and is renamed only on success.
        if(!file.exists()) {
            final File part = new File(filePath + ".part");
            Ion.with(this)
                    .load(fileUrl)
                    .progressBar(circularProgressBar)
                    .progress(new ProgressCallback() {
                        @Override
                        public void onProgress(long downloaded, long total) {
                            // A server that sends no length reports a total of 0 or less, and the
                            // check then skips the percentage instead of dividing by zero. For
                            // example, 512 of 2048 bytes gives 25.
                            if (total > 0)
                                filltext((int) (downloaded * 100 / total));
                        }
                    })
                    .write(part)
                    .withResponse()
                    .setCallback(new FutureCallback<Response<File>>() {
                        @Override
                        public void onCompleted(Exception e, Response<File> response) {

                            // Errors are merged into one value: first the transport exception,
                            // then the response's own exception, then any status other than 200,
                            // turned into an exception carrying the status message.
                            if (e == null)
                                e = response.getException();
                            if (e == null && response.getHeaders().code() != 200)
                                e = new Exception(response.getHeaders().message());
                            if (e == null) {
                                // The rename turns the finished part file into the cached copy
                                // that later launches play without downloading.
                                part.renameTo(file);
                                downloadLayout.setVisibility(View.GONE);
                                playLayout.setVisibility(View.VISIBLE);
                                initializePlayer(file.getPath());
                            } else {
                                // Removing the partial file keeps a broken download from being
                                // taken for a finished one; the activity then shows a long toast
                                // and closes.
                                part.delete();
                                Log.e("Download", "" + e.getMessage());
                                Toast.makeText(DownloadAndPlayMediaActivity.this, "دانلود فایل انجام نشد", Toast.LENGTH_LONG).show();
                                finish();
                            }
                        }
                    });
        } else {
            // The file is already stored, so the download screen is skipped and the stored path is
            // played.
            downloadLayout.setVisibility(View.GONE);
            playLayout.setVisibility(View.VISIBLE);
            initializePlayer(filePath);
        }
    }

    /**
     * Posts to the main thread so the percentage text is changed only there, whichever thread
     * reports progress; 25 is shown as "25%".
     */
    public void filltext(final int per) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                textProgress.setText(per + "%");
            }
        });
    }

    /**
     * View shown over the video until playback is ready; it is looked up in onCreate and hidden in
     * onPrepared.
     */
    FrameLayout placeholder;

    @Override
    public void onPrepared(MediaPlayer mp) {
        placeholder.setVisibility(View.GONE);
        mVideoView.setBackgroundColor(Color.TRANSPARENT);
        // Fades the view to full opacity, then rewinds and plays, so playback begins from zero
        // even though initializePlayer already called start.
        mVideoView.animate().alpha(1);
        mVideoView.seekTo(0);
        mVideoView.start();
    }
}
