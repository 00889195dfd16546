package in.norrivio.voiceofmp;

import android.app.Activity;
import android.content.Context;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.nostra13.universalimageloader.core.ImageLoader;

public class Utils {

    /**
     * Hides the status bar.
     */
    public static void fullScreen(Activity activity) {
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Shows the up arrow; the activities close on android.R.id.home.
     */
    public static void showHomeButton(AppCompatActivity activity) {
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Titles the action bar with the app name.
     */
    public static void setCustomTitle(AppCompatActivity activity) {
        activity.getSupportActionBar().setTitle(R.string.app_name);
    }

    public static void loadImage(Context context, String url, ImageView imageView) {
        ImageLoader.getInstance().displayImage(url, imageView);
    }
}
