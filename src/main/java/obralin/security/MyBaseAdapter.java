package obralin.security;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;

import com.talnono.voiceofmp.R;

public abstract class MyBaseAdapter extends BaseAdapter {

    int lastPosition = -1;

    /**
     * Context
     */
    private Context context;

    public MyBaseAdapter(Context context) {
        this.context = context;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view = getBaseView(position, convertView, parent);

        // Animate only rows appearing below the furthest position shown so far
        if(position > lastPosition) {
            Animation animation = AnimationUtils.loadAnimation(context,
                    R.anim.up_anim);

            view.startAnimation(animation);
        }

        lastPosition = Math.max(lastPosition, position);
        return view;
    }

    /**
     * Builds the row view for the given position.
     *
     * @param position
     *            Position
     * @param convertView
     *
     * @param parent
     *
     * @return View
     */
    protected abstract View getBaseView(final int position, View convertView, ViewGroup parent);

}
