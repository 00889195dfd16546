/*
 * Runs one HTTP exchange in doInBackground and passes the outcome to the listener in
 * onPostExecute. The error field carries a failure from the worker thread to the main thread. A
 * non-null error takes precedence over the body, so the listener gets exactly one of onError or
 * onJSONReceived.
 */
package obralin.security;

import android.os.AsyncTask;

import com.talnono.voiceofmp.JSONListener;

import org.apache.http.NameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

/**
 * Fetches a URL off the main thread: a GET, or a form POST of params when they are given. The
 * body, or the error, reaches the listener on the main thread.
 */
public class GetJSON extends AsyncTask<Void, Void, String> {

    private final String url;
    private final JSONListener listener;
    private final List<NameValuePair> params;
    private String error;

    public GetJSON(String url, JSONListener listener, List<NameValuePair> params) {
        this.url = url;
        this.listener = listener;
        this.params = params;
    }

    @Override
    protected String doInBackground(Void... voids) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            if (params != null) {
                StringBuilder form = new StringBuilder();
                for (NameValuePair pair : params) {
                    // Pairs are joined as name=value with & between them, and both sides are
                    // URL-encoded, so (a, 1) and (b, x y) give a=1&b=x+y.
                    if (form.length() > 0) form.append('&');
                    form.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(pair.getValue(), "UTF-8"));
                }
                // Enabling output and writing the form makes the request a POST; without params it
                // stays a GET.
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(form.toString().getBytes("UTF-8"));
                }
            }
            // getResponseCode sends the request. Any status other than 200, for instance 404,
            // becomes the text Server error 404, and no body is read.
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                error = "Server error " + code;
                return null;
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) != -1; ) body.write(buffer, 0, n);
                return body.toString("UTF-8");
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            error = "Network error";
            return null;
        }
    }

    @Override
    protected void onPostExecute(String json) {
        if (error != null) listener.onError(error);
        else listener.onJSONReceived(json);
    }
}
