/*
 * Serializable model for one news item: heading, date, images, reporter, location, description,
 * media links, and numeric id, category, count and status values. Setters store values without
 * checks, and getters return them as stored. Being Serializable lets the list fragments pass a
 * whole item to the viewer screen as an Intent extra.
 */
package in.norrivio.voiceofmp.models;

import java.io.Serializable;

public class News implements Serializable {
    /**
     * Every String field stays null until it is set; nothing here checks for null or empty values.
     */
    private String state;
    private String news_heading;
    private String news_date;
    private String news_image;
    private String reporter_name;
    private String r_image;
    private String location;
    private String news_description;
    private String news_video;
    private String audio;
    private String video_image;
    /**
     * Numeric fields default to 0 when unset, so a missing category reads as 0 from getCatId.
     */
    private int nid;
    /**
     * The list fragments compare this value to 11 to decide whether a tap opens the viewer.
     */
    private int cat_id;
    private int count;
    private int news_status;
    /**
     * Held as a String, unlike news_status, which is an int.
     */
    private String home_status;

    public int getNid() {
        return nid;
    }

    public void setNid(int nid) {
        this.nid = nid;
    }

    /**
     * Accessor names are camelCase, but the field names stay snake_case, so anything that maps by
     * field name rather than by accessor uses keys like cat_id.
     */
    public int getCatId() {
        return cat_id;
    }

    public void setCatId(int cat_id) {
        this.cat_id = cat_id;
    }

    public int getNewsStatus() {
        return news_status;
    }

    public void setNewsStatus(int news_status) {
        this.news_status = news_status;
    }

    public String getHomeStatus() {
        return home_status;
    }

    public void setHomeStatus(String home_status) {
        this.home_status = home_status;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getNewsHeading() {
        return news_heading;
    }

    public void setNewsHeading(String news_heading) {
        this.news_heading = news_heading;
    }

    public String getNewsDate() {
        return news_date;
    }

    public void setNewsDate(String news_date) {
        this.news_date = news_date;
    }

    public String getNewsImage() {
        return news_image;
    }

    public void setNewsImage(String news_image) {
        this.news_image = news_image;
    }

    public String getNewsDescription() {
        return news_description;
    }

    public void setNewsDescription(String news_description) {
        this.news_description = news_description;
    }

    public String getReporterName() {
        return reporter_name;
    }

    public void setReporterName(String reporter_name) {
        this.reporter_name = reporter_name;
    }

    public String getRImage() {
        return r_image;
    }

    public void setRImage(String r_image) {
        this.r_image = r_image;
    }

    public String getNewsVideo() {
        return news_video;
    }

    public void setNewsVideo(String news_video) {
        this.news_video = news_video;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getAudio() {
        return audio;
    }

    public void setAudio(String audio) {
        this.audio = audio;
    }

    public String getVideoImage() {
        return video_image;
    }

    public void setVideoImage(String video_image) {
        this.video_image = video_image;
    }
}
