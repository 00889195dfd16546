/*
 * Binds news summaries to item_news rows and forwards row taps to a listener given at
 * construction. For each position it fills the heading, date and location, then picks the row
 * image. An article without a video shows its news image, and one with a video shows a video
 * thumbnail plus a video marker. Holders look up their views once and keep a reference to the
 * adapter, so a tap reaches the listener as (adapter, view, position) and the listener can read
 * the item through getNews.
 */
package in.norrivio.voiceofmp.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import in.norrivio.voiceofmp.R;
import in.norrivio.voiceofmp.Utils;
import in.norrivio.voiceofmp.models.News;

import java.util.List;

public class NewsAdapter extends RecyclerView.Adapter<NewsAdapter.DataObjectHolder> {

    private Context mContext;
    private List<News> mNewsList = null;
    private DataObjectHolder.OnItemClickListener mListener;

    public NewsAdapter(Context context, List<News> newsList, DataObjectHolder.OnItemClickListener listener) {
        mContext = context;
        mNewsList = newsList;
        mListener = listener;
    }

    /**
     * The position must lie in 0..getItemCount()-1, or List.get throws.
     */
    public News getNews(int position) {
        return mNewsList.get(position);
    }

    @NonNull
    @Override
    public DataObjectHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_news, parent, false);
        DataObjectHolder holder = new DataObjectHolder(this, view);
        holder.setOnItemClickListener(mListener);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull DataObjectHolder holder, int position) {
        News news = mNewsList.get(position);

        // Visibility is set on both branches because holders are recycled. A row that hid an empty
        // heading would otherwise stay hidden when it is reused for an article that has one.
        if (!TextUtils.isEmpty(news.getNewsHeading())) {
            holder.txt_heading.setVisibility(View.VISIBLE);
            holder.txt_heading.setText(news.getNewsHeading());
        } else {
            holder.txt_heading.setVisibility(View.GONE);
        }
        holder.txt_date.setText(news.getNewsDate());
        holder.txt_location.setText(news.getLocation());
        String imageLink;
        // With a null or empty video, an image named x.jpg comes from the news media path and the
        // marker is hidden. Any other video value loads the video image from the thumbnail path
        // and shows the marker. Both branches set the marker for the same recycling reason as the
        // heading.
        if (TextUtils.isEmpty(news.getNewsVideo())) {
            imageLink = "http://newsportal.example/media/news/" + news.getNewsImage();
            holder.img_video.setVisibility(View.GONE);
        } else {
            imageLink = "http://newsportal.example/media/thumbnail/" + news.getVideoImage();
            holder.img_video.setVisibility(View.VISIBLE);
        }
        Utils.loadImage(mContext, imageLink, holder.img_news);
    }

    @Override
    public int getItemCount() {
        return mNewsList != null ? mNewsList.size() : 0;
    }

    public static class DataObjectHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView txt_heading;
        public TextView txt_date;
        public TextView txt_location;
        public ImageView img_news;
        public ImageView img_video;

        private NewsAdapter mAdapter;
        private OnItemClickListener onItemClickListener;

        public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
            this.onItemClickListener = onItemClickListener;
        }

        public DataObjectHolder(NewsAdapter adapter, View itemView) {
            super(itemView);

            txt_heading = itemView.findViewById(R.id.txt_heading);
            txt_date = itemView.findViewById(R.id.txt_date);
            txt_location = itemView.findViewById(R.id.txt_location);
            img_news = itemView.findViewById(R.id.img_news);
            img_video = itemView.findViewById(R.id.img_video);

            itemView.setOnClickListener(this);
            mAdapter = adapter;
        }

        @Override
        public void onClick(View view) {
            if (onItemClickListener != null) {
                // Read at tap time so it tracks later list changes. It may be
                // RecyclerView.NO_POSITION (-1) during a removal, and it is passed on unfiltered.
                int position = getAdapterPosition();
                onItemClickListener.onClick(mAdapter, view, position);
            }
        }

        public interface OnItemClickListener {
            void onClick(NewsAdapter adapter, View view, int position);
        }
    }
}
