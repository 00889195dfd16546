/*
 * Reads both extras in onCreate and starts playback at once, keeping no state after creation.
 */
package obralin.security;

import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.talnono.voiceofmp.R;

/**
 * Plays the video at the "video_url" extra, with the "video_title" extra above it.
 */
public class VideoActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);

        ((TextView) findViewById(R.id.txtTitle)).setText(getIntent().getStringExtra("video_title"));

        VideoView videoView = findViewById(R.id.videoView);
        // The attached MediaController gives the user pause, seek and play controls.
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoURI(Uri.parse(getIntent().getStringExtra("video_url")));
        // Playback is requested right after the URI is set; VideoView begins playing once the
        // stream is prepared.
        videoView.start();
    }
}
