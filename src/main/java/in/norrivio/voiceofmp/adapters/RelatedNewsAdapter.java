/*
 * Binds related-news items to item_related_news rows, each with only a heading and an image, and
 * forwards row taps to a listener given at construction. The image follows the same rule as the
 * main news list: an empty video field means the news image, and anything else means the video
 * thumbnail. No video marker is shown here. Holders keep their adapter, so the listener receives
 * (adapter, view, position) and can read the item through getNews.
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

public class RelatedNewsAdapter extends RecyclerView.Adapter<RelatedNewsAdapter.DataObjectHolder> {

    private Context mContext;
    private List<News> mNewsList = null;
    private DataObjectHolder.OnItemClickListener mListener;

    public RelatedNewsAdapter(Context context, List<News> newsList, DataObjectHolder.OnItemClickListener listener) {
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
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_related_news, parent, false);
        DataObjectHolder holder = new DataObjectHolder(this, view);
        holder.setOnItemClickListener(mListener);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull DataObjectHolder holder, int position) {
        News news = mNewsList.get(position);
        // The heading text is set even when it is empty, and its visibility is never changed in
        // this file, so every row keeps the heading view.
        holder.txt_heading.setText(news.getNewsHeading());

        String imageLink;
        // TextUtils.isEmpty treats null and "" alike, so both pick the news image path. Any other
        // video value switches to the thumbnail path with the video image name.
        if (TextUtils.isEmpty(news.getNewsVideo())) {
            imageLink = "http://newsportal.example/media/news/" + news.getNewsImage();
        } else {
            imageLink = "http://newsportal.example/media/thumbnail/" + news.getVideoImage();
        }
        Utils.loadImage(mContext, imageLink, holder.img_news);
    }

    @Override
    public int getItemCount() {
        return mNewsList != null ? mNewsList.size() : 0;
    }

    public static class DataObjectHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView txt_heading;
        public ImageView img_news;

        private RelatedNewsAdapter mAdapter;
        private OnItemClickListener onItemClickListener;

        public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
            this.onItemClickListener = onItemClickListener;
        }

        public DataObjectHolder(RelatedNewsAdapter adapter, View itemView) {
            super(itemView);

            txt_heading = itemView.findViewById(R.id.txt_heading);
            img_news = itemView.findViewById(R.id.img_news);

            itemView.setOnClickListener(this);
            mAdapter = adapter;
        }

        @Override
        public void onClick(View view) {
            if (onItemClickListener != null) {
                // Read at tap time so it follows list changes. It can be RecyclerView.NO_POSITION
                // (-1) during a removal and is passed on as is.
                int position = getAdapterPosition();
                onItemClickListener.onClick(mAdapter, view, position);
            }
        }

        public interface OnItemClickListener {
            void onClick(RelatedNewsAdapter adapter, View view, int position);
        }
    }
}
