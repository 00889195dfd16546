/*
 * Serializable holder for one image reference, stored and returned as a String without checks.
 */
package in.norrivio.voiceofmp.models;

import java.io.Serializable;

public class NewsImage implements Serializable {
    private String news_image;

    public String getNewsImage() {
        return news_image;
    }

    public void setNewsImage(String news_image) {
        this.news_image = news_image;
    }
}
