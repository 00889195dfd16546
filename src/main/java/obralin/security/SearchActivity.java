package obralin.security;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.talnono.voiceofmp.AlertDialogManager;
import com.talnono.voiceofmp.JSONListener;
import com.talnono.voiceofmp.R;

import java.util.ArrayList;

/**
 * Shows the search results for the term passed as EXTRA_QUERY.
 */
public class SearchActivity extends AppCompatActivity {

	public static final String EXTRA_QUERY = "query";

	private ListView listView;
	private String query;
	private ProgressDialog pDialog;
	private AsyncTask<Void, Void, String> search;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Reuses the news list layout of the category screen, which must contain listView, txtTitle
		// and imgBack.
		setContentView(R.layout.activity_news_list);

		Bundle bundle = getIntent().getExtras();
		// Without extras there is nothing to search; the return stops the rest of onCreate from
		// running.
		if (bundle == null) {
			finish();
			return;
		}
		query = bundle.getString(EXTRA_QUERY);

		listView = (ListView) findViewById(R.id.listView);
		((TextView) findViewById(R.id.txtTitle)).setText(query);

		findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		// Runs once per onCreate, so the search is sent again whenever the activity is recreated.
		searchNews();
	}

	private void searchNews() {

		// show loading
		pDialog = new ProgressDialog(this);
		pDialog.setMessage("Searching for '" + query + "' ..");
		// Back cannot cancel the dialog; only the callbacks, or the screen's end, close it.
		pDialog.setCancelable(false);
		pDialog.show();

		// The term is sent, URL-encoded, as the search parameter of search.php.
		search = new GetJSON("http://news-portal.example/apps/news/app/search.php?search=" + Uri.encode(query), new JSONListener() {

			@Override
			public void onJSONReceived(String json) {

				pDialog.dismiss();

				// Copied into an ArrayList so it can go into the Intent as a Serializable extra.
				final ArrayList<News> list = new ArrayList<>(News.parseList(json));
				if(list == null || list.isEmpty()) {
					new AlertDialogManager().showAlertDialog(SearchActivity.this, query, "No news found", false);
					return;
				}

				// A successful search replaces the adapter and click listener.
				listView.setAdapter(new NewsAdapter(SearchActivity.this, list));
				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

						Intent intent = new Intent(SearchActivity.this, DetailActivity.class);
						intent.putExtra("news_list", list);
						intent.putExtra("news_title", query);
						intent.putExtra("init_index", position);

						startActivity(intent);
					}
				});
			}

			@Override
			public void onError(String error) {
				pDialog.dismiss();
				// Here the error text is the dialog title and the message is fixed.
				new AlertDialogManager().showAlertDialog(SearchActivity.this, error, "No news found", false);
			}
		}, null).execute();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A search still running goes with the screen, and so does its dialog; a re-created
		// screen searches again.
		if (search != null) {
			search.cancel(true);
			pDialog.dismiss();
		}
	}
}
