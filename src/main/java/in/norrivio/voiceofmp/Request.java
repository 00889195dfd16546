package in.norrivio.voiceofmp;

import in.norrivio.voiceofmp.models.News;
import in.norrivio.voiceofmp.models.NewsImage;
import in.norrivio.voiceofmp.models.Poll;

import java.util.List;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The news server's API. Lists come as JSON arrays; counts, votes and the version as plain text.
 */
public interface Request {

    String BASE_URL = "http://newsportal.example/api/";

    /**
     * state 1 is Madhya Pradesh, 2 Rajasthan and 3 the home page.
     */
    @GET("home_news.php")
    Call<List<News>> home_news(@Query("state") int state);

    @GET("category.php")
    Call<List<News>> category(@Query("cat_id") int catId);

    @GET("videos.php")
    Call<List<News>> videos();

    @GET("gallery.php")
    Call<List<NewsImage>> gallery();

    @GET("view_poll.php")
    Call<List<Poll>> view_poll();

    @FormUrlEncoded
    @POST("vote_poll.php")
    Call<String> vote_poll(@Field("q_id") int q_id, @Field("answer") int answer);

    @GET("app_count.php")
    Call<String> app_count();

    /**
     * The newest version code of the app.
     */
    @GET("version.php")
    Call<String> version();

    static Request create() {
        return new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(Request.class);
    }
}
