package obralin.security;

import android.app.Application;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.talnono.voiceofmp.Prefs;
import com.talnono.voiceofmp.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The application: sets up the preferences and the image loader, and is the context the
 * favourites database is opened with.
 */
public class NewsApp extends Application {

    private static NewsApp instance;

    private DisplayImageOptions videoImageOptions;

    public static NewsApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Prefs.init(this);

        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this)
                .defaultDisplayImageOptions(defaultOptions)
                .build());
        // Video thumbnails show the play icon until, or instead of, the picture.
        videoImageOptions = new DisplayImageOptions.Builder()
                .cloneFrom(defaultOptions)
                .showImageOnLoading(R.drawable.ic_play)
                .showImageOnFail(R.drawable.ic_play)
                .build();
    }

    public DisplayImageOptions getVideoImageOptions() {
        return videoImageOptions;
    }

    /**
     * Parses date in the given format; null when it does not match.
     */
    public static Date stringToDate(String date, String format) {
        try {
            return new SimpleDateFormat(format, Locale.ENGLISH).parse(date);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * Formats date in the given format; an empty text for no date.
     */
    public static String dateToString(Date date, String format) {
        return date == null ? "" : new SimpleDateFormat(format, Locale.ENGLISH).format(date);
    }
}
