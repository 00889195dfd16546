/*
 * Shows a dialog with one play/pause button and streams an MP3 from a fixed audio path through a
 * MediaPlayer owned by the dialog. The caller creates it with get and starts playback with play;
 * the button then toggles pause and resume on that same player. The player is released on
 * completion (which also dismisses the dialog), on a load error, and on dismissal. Each of these
 * paths sets the field back to null, and the guarded methods treat null as nothing playing.
 */
package in.norrivio.voiceofmp.dialogs;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import in.norrivio.voiceofmp.R;

import java.io.IOException;

public class AudioDialog extends DialogFragment implements View.OnClickListener {

    private ImageView img_audio_player;

    private MediaPlayer mMediaPlayer;

    public static AudioDialog get() {
        return new AudioDialog();
    }

    /**
     * Builds and prepares the player synchronously, so the call returns only after buffering. mp3
     * is a file name appended to the audio path. The context is used only to open the data source,
     * and the dialog's views are not needed.
     */
    public void play(Context context, String mp3) {
        try {
            String url = "http://newsportal.example/media/audio/" + mp3;
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setDataSource(context, Uri.parse(url));
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    mMediaPlayer.stop();
                    mMediaPlayer.release();
                    mMediaPlayer = null;
                    dismiss();
                }
            });

            // might take long! (for buffering, etc)
            mMediaPlayer.prepare();
            mMediaPlayer.start();

        } catch (IOException e) {
            // On a load error the failure is logged and the unprepared player released, so the play
            // button and the closing of the dialog, which stays open, find no player.
            e.printStackTrace();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    private void initViews(View view) {
        img_audio_player = view.findViewById(R.id.img_audio_player);
        img_audio_player.setOnClickListener(this);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        Window window = dialog.getWindow();
        // A window feature has to be requested before the window gets its content, which is why
        // the title is removed here, while the dialog is first built.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance) {

        View view = inflater.inflate(R.layout.audiodialog, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        // The field is null when playback already finished or failed, since both of those paths
        // released the player themselves.
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    public void pause() {
        if (mMediaPlayer != null) {
            mMediaPlayer.pause();
        }
    }

    public void resume() {
        if (mMediaPlayer != null) {
            mMediaPlayer.start();
        }
    }

    public boolean isPlaying() {
        if (mMediaPlayer != null) {
            return mMediaPlayer.isPlaying();
        } else {
            return false;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_audio_player:
                // The icon shows what the next tap will do: the play icon after pausing and the
                // pause icon after resuming.
                if (isPlaying()) {
                    pause();
                    img_audio_player.setImageResource(R.drawable.ic_play);
                } else {
                    resume();
                    img_audio_player.setImageResource(R.drawable.ic_pause);
                }
                break;
            default:
                break;
        }
    }
}
