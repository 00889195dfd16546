/*
 * A ListView that fills itself from a news JSON feed. setUrl shows a progress dialog and runs
 * GetJSON, and its callback dismisses the dialog and then either shows an alert under the title or
 * installs a NewsAdapter. A tap then opens DetailActivity with the whole parsed list, the title
 * and the tapped position. The shorter setUrl overloads and setCategory only supply defaults and
 * pass through to the four-argument method.
 */
package obralin.security;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.talnono.voiceofmp.AlertDialogManager;
import com.talnono.voiceofmp.JSONListener;
import com.talnono.voiceofmp.R;

import java.util.ArrayList;

public class NewsListView extends ListView {

	public NewsListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public NewsListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NewsListView(Context context) {
		super(context);
	}

	/** Sets url for fetching news json */
	public void setUrl(final String url, final String title, String loadingMsg, final Activity activity) {

		// show loading
		final ProgressDialog pDialog = new ProgressDialog(getContext());
		pDialog.setMessage(loadingMsg);
		pDialog.setCancelable(false);
		// Back cannot cancel the dialog but a touch outside it can; the request keeps running, and
		// its callback dismisses the dialog again.
		pDialog.setCanceledOnTouchOutside(true);
		pDialog.show();

		new GetJSON(url, new JSONListener() {

			@Override
			public void onJSONReceived(String json) {

				pDialog.dismiss();

				final ArrayList<News> list = new ArrayList<>(News.parseList(json));
				// When nothing is parsed, only an alert shows, and any adapter set by an earlier
				// call stays in place.
				if(list == null || list.isEmpty()) {
					new AlertDialogManager().showAlertDialog(getContext(), title, "No news found", false);
					return;
				}

				NewsAdapter adapter = new NewsAdapter(getContext(), list);
				setAdapter(adapter);
				setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

						Intent intent = new Intent(getContext(), DetailActivity.class);
						// This is the same list the adapter shows, so the clicked position indexes
						// it directly.
						intent.putExtra("news_list", list);
						intent.putExtra("news_title", title);
						intent.putExtra("init_index", position);

						Toast.makeText(getContext(), "click " + position + " " + title, Toast.LENGTH_LONG).show();
						activity.startActivity(intent);
					}
				});
			}

			@Override
			public void onError(String error) {

				pDialog.dismiss();
				new AlertDialogManager().showAlertDialog(getContext(), title, error, false);
			}
		}, null).execute();
	}

	public void setUrl(String url, Activity activity) {
		setUrl(url, activity.getString(R.string.app_name), "Loading...", activity);
	}


	/**
	 * For the title "खेल" the loading message becomes "Getting खेल news...".
	 */
	public void setUrl(String url, String title, Activity activity) {
		setUrl(url, title, "Getting " + title + " news...", activity);
	}

	/**
	 * The category id goes in the cat_id query parameter: KHEL, with id 3, gives api.php?cat_id=3,
	 * and an entry with -1 sends cat_id=-1.
	 */
	public void setCategory(SlidingMenu category, Activity activity) {
		setUrl("http://news-portal.example/apps/news/app/api.php?cat_id=" + category.getCatId(), category.getTitle(), activity);
	}
}
