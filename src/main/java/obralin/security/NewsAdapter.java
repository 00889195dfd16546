/*
 * Supplies list rows for News items. Each row shows the heading, date and location, and then
 * either a video thumbnail with a marker or the item's first image, both loaded through the shared
 * ImageLoader. The list is held by reference, so changes made to it show once the view refreshes.
 */
package obralin.security;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.talnono.voiceofmp.R;

import java.util.List;

public class NewsAdapter extends MyBaseAdapter {

	private LayoutInflater inflater;
	private List<News> list;

	public NewsAdapter(Context context, List<News> list) {
		super(context);
		this.inflater = LayoutInflater.from(context);
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public News getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is the News id, not the position, so two items with equal ids report the same
		// row id.
		return getItem(position).getId();
	}

	@Override
	public View getBaseView(int position, View convertView, ViewGroup parent) {

		NewsHolder holder;

		// A null convertView means there is no row to recycle, so one is inflated and its child
		// views are cached in a holder, sparing later calls the findViewById lookups.
		if (convertView == null) {

			convertView = inflater.inflate(R.layout.item_news_list, parent, false);

			holder = new NewsHolder();

			holder.txtHeading = (TextView) convertView
					.findViewById(R.id.txtHeading);
			holder.txtDate = (TextView) convertView.findViewById(R.id.txtDate);
			holder.txtLocation = (TextView) convertView
					.findViewById(R.id.txtLocation);
			holder.imgNews = (ImageView) convertView
					.findViewById(R.id.imgNews);
			holder.imgVideo = convertView.findViewById(R.id.imgVideo);

			convertView.setTag(holder);

		} else
			holder = (NewsHolder) convertView.getTag();

		News news = getItem(position);

		holder.txtHeading.setText(news.getHeading());
		holder.txtDate.setText(news.getDate());
		holder.txtLocation.setText(news.getLocation());

		// Set on every call, because a recycled row may still carry the marker from an earlier
		// video item.
		holder.imgVideo.setVisibility(news.isVideo() ? View.VISIBLE : View.GONE);

		// Video items use the app-wide video display options, and other items use the loader's
		// defaults.
		if(news.isVideo())
			ImageLoader.getInstance().displayImage(news.getVideoThumb(), holder.imgNews, NewsApp.getInstance().getVideoImageOptions());
		else
			// An item with no image gets none, and a recycled row loses the one it showed.
			ImageLoader.getInstance().displayImage(news.getImages().isEmpty() ? null : news.getImages().get(0), holder.imgNews);

		return convertView;
	}

	private class NewsHolder {

		private TextView txtHeading, txtDate, txtLocation;
		private ImageView imgNews;
		private View imgVideo;
	}
}
