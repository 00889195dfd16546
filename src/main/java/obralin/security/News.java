/*
 * Turns the server's JSON into news items: parseNews reads one object, and parseList reads the
 * array under "NewsApp" and skips items that fail. Each item keeps its raw JSON so it can be
 * stored as a favourite and parsed again later. Getters derive display values by prefixing fixed
 * server paths to file names, upper-casing text and reformatting the date. Every successful parse
 * also raises the "latest_notified" preference to the highest id seen.
 */
package obralin.security;

import com.talnono.voiceofmp.Prefs;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class News implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * The JSON holds bare file names; these prefixes turn them into full URLs.
     */
    private static final String VIDEO_PATH = "http://newsdesk.example/apps/news/video/";
    private static final String THUMB_PATH = "http://newsdesk.example/apps/news/video/thumbnail/";
    private static final String IMAGE_PATH = "http://newsdesk.example/apps/news/images/";
    private static final String REPORTER_PATH = "http://newsdesk.example/apps/news/images/reporter/";

    private static final String KEY_MAIN_ARRAY = "NewsApp";
    private static final String KEY_ID = "nid";
    private static final String KEY_CAT_ID = "cat_id";
    private static final String KEY_CAT_NAME = "category_name";
    private static final String KEY_CAT_IMG = "category_image";
    private static final String KEY_HEADING = "news_heading";
    private static final String KEY_DATE = "news_date";
    private static final String KEY_LOCATION = "location";
    private static final String KEY_IMAGE = "news_image";
    private static final String KEY_THUMB = "video_image";
    private static final String KEY_VIDEO = "news_video";
    private static final String KEY_DESC = "news_description";
    private static final String KEY_REPORTER = "reporter_name";
    private static final String KEY_REPORTER_PIC = "r_image";
    private static final String KEY_STATUS = "news_status";

    private static final String DATE_JSON_FORMAT = "yyyy-MM-dd k:m:s";
    private static final String DATE_DISPLAY_FORMAT = "MMM dd, yyyy h:mm a";

    private int id;
    private int categoryId;
    private String categoryName;
    private String categoryImage;
    private boolean status;
    private String heading;
    private String date;
    private String location;
    private List<String> images;
    private String video;
    private String thumb;
    private List<String> CSVDescriptions;
    private String reporter;
    private String reporterPic;

    private String JSON;

    /**
     * Only parseNews creates instances.
     */
    private News() {

    }

    public static final News parseNews(String json) {
        News news = new News();
        // The exact input text is kept and returned by getJSON and toString.
        news.JSON = json;

        try {
            // getInt and getString throw on a missing key, so id, category id, name and image,
            // status, heading, date, location, reporter and reporter picture are required. Image,
            // video, thumbnail and description are optional.
            JSONObject j = new JSONObject(json);
            news.id = j.getInt(KEY_ID);
            news.categoryId = j.getInt(KEY_CAT_ID);
            news.categoryName = j.getString(KEY_CAT_NAME);
            news.categoryImage = j.getString(KEY_CAT_IMG);
            // Status is true only for the value 1.
            news.status = j.getInt(KEY_STATUS) == 1;
            news.heading = j.getString(KEY_HEADING);
            news.date = j.getString(KEY_DATE);
            news.location = j.getString(KEY_LOCATION);

            news.images = new ArrayList<String>();
            news.CSVDescriptions = new ArrayList<String>();
            // Empty defaults make isVideo false for items without a video.
            news.video = "";
            news.thumb = "";

            if (j.has(KEY_IMAGE)) {

                String imagesCSV = j.getString(KEY_IMAGE);

                // Each comma-separated name is trimmed and prefixed: "a.jpg, b.jpg" gives two full
                // URLs, and an empty string gives one entry holding only the prefix.
                for (String img : imagesCSV.split(","))
                    news.images.add(IMAGE_PATH + img.trim());
            }

            if (j.has(KEY_VIDEO))
                news.video = j.getString(KEY_VIDEO);

            if (j.has(KEY_THUMB))
                news.thumb = j.getString(KEY_THUMB);

            if (j.has(KEY_DESC)) {
                String descCSV = j.getString(KEY_DESC);
                // Descriptions are split and trimmed the same way, without a prefix.
                for (String desc : descCSV.split(","))
                    news.CSVDescriptions.add(desc.trim());
            }

            news.reporter = j.getString(KEY_REPORTER);
            news.reporterPic = j.getString(KEY_REPORTER_PIC);
        } catch (Exception e) {
            // Any parse failure yields null, and callers must check for it.
            news = null;
        }

        // The stored value only grows: with 40 stored, id 42 writes 42, and a later id 41 leaves
        // it at 42.
        if (news != null && news.getId() > Prefs.readInt("latest_notified"))
            Prefs.writeInt("latest_notified", news.getId());

        return news;
    }

    public static final List<News> parseList(String json) {
        List<News> list = new ArrayList<News>();
        try {
            // A malformed outer object or a missing array ends the loop through the empty catch,
            // returning the items gathered so far. Each element is turned back into text so
            // parseNews can keep it as the item's JSON.
            JSONArray array = (new JSONObject(json)).getJSONArray(KEY_MAIN_ARRAY);
            for (int i = 0; i < array.length(); i++) {
                News news = parseNews(array.getJSONObject(i).toString());
                if (news != null)
                    list.add(news);
            }
        } catch (Exception e) {

        }

        return list;
    }

    public int getId() {
        return id;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getCategoryImage() {
        return categoryImage;
    }

    public boolean isStatus() {
        return status;
    }

    public String getHeading() {
        return heading;
    }

    public String getDate() {
        // Parses the stored date with the JSON format and prints it with the display format, then
        // upper-cases the whole result in the default locale.
        String str = NewsApp.dateToString(NewsApp.stringToDate(date, DATE_JSON_FORMAT), DATE_DISPLAY_FORMAT);

        if (date.length() > DATE_JSON_FORMAT.length())
            str += date.substring(DATE_JSON_FORMAT.length(), 16);

        return str.toUpperCase(Locale.getDefault());
    }

    public String getLocation() {
        // An empty location shows as "N/A".
        return location.length() > 0 ? location.toUpperCase(Locale.getDefault()) : "N/A";
    }

    public boolean isVideo() {
        return video.length() > 0;
    }

    public List<String> getImages() {
        return images;
    }

    public String getVideo() {
        // The prefix is added even when there is no video file.
        return VIDEO_PATH + video;
    }

    public String getVideoThumb() {
        return THUMB_PATH + thumb;
    }

    public List<String> getCSVDescriptions() {
        return CSVDescriptions;
    }

    public String getReporter() {
        return reporter.toUpperCase(Locale.getDefault());
    }

    public String getReporterPic() {
        // No picture gives an empty string rather than a bare prefix, so callers can test the
        // length.
        return reporterPic.length() > 0 ? (REPORTER_PATH + reporterPic) : "";
    }

    public String getJSON() {
        return JSON;
    }

    @Override
    public String toString() {
        return getJSON();
    }
}
