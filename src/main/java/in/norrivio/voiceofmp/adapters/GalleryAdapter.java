/*
 * Shows a list of news images, one item_gallery cell per holder, and reports taps to a listener
 * given at construction. The adapter keeps the caller's list by reference. It binds each position
 * by appending the image's file name to a fixed media path and passing the URL to Utils.loadImage.
 * Each holder keeps a reference to its adapter, so a tap reaches the listener as (adapter, view,
 * position), and the listener can read the item through getNewsImage.
 */
package in.norrivio.voiceofmp.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import in.norrivio.voiceofmp.R;
import in.norrivio.voiceofmp.Utils;
import in.norrivio.voiceofmp.models.NewsImage;

import java.util.List;

public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.DataObjectHolder> {

    private Context mContext;
    private List<NewsImage> mNewsImages = null;
    private DataObjectHolder.OnItemClickListener mListener;

    public GalleryAdapter(Context context, List<NewsImage> newsImages, DataObjectHolder.OnItemClickListener listener) {
        mContext = context;
        mNewsImages = newsImages;
        mListener = listener;
    }

    /**
     * The position, usually one passed to the click listener, must lie in 0..getItemCount()-1, or
     * List.get throws.
     */
    public NewsImage getNewsImage(int position) {
        return mNewsImages.get(position);
    }

    @NonNull
    @Override
    public DataObjectHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gallery, parent, false);
        DataObjectHolder holder = new DataObjectHolder(this, view);
        holder.setOnItemClickListener(mListener);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull DataObjectHolder holder, int position) {
        // Only the file name comes from the model; a name such as a.jpg is loaded from
        // .../media/news/a.jpg.
        String imageUrl = "http://newsportal.example/media/news/" + mNewsImages.get(position).getNewsImage();
        Utils.loadImage(mContext, imageUrl, holder.img_news);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so nothing is bound instead of failing.
        return mNewsImages != null ? mNewsImages.size() : 0;
    }

    public static class DataObjectHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView img_news;

        private GalleryAdapter mAdapter;
        private DataObjectHolder.OnItemClickListener onItemClickListener;

        public void setOnItemClickListener(DataObjectHolder.OnItemClickListener onItemClickListener) {
            this.onItemClickListener = onItemClickListener;
        }

        public DataObjectHolder(GalleryAdapter adapter, View itemView) {
            super(itemView);

            img_news = itemView.findViewById(R.id.img_news);

            itemView.setOnClickListener(this);
            mAdapter = adapter;
        }

        @Override
        public void onClick(View view) {
            if (onItemClickListener != null) {
                // The position is read at tap time rather than stored at bind time, so it follows
                // later inserts and removals. It can be RecyclerView.NO_POSITION (-1) while the
                // item is being removed, and it is passed on unchanged.
                int position = getAdapterPosition();
                onItemClickListener.onClick(mAdapter, view, position);
            }
        }

        public interface OnItemClickListener {
            void onClick(GalleryAdapter adapter, View view, int position);
        }
    }
}
