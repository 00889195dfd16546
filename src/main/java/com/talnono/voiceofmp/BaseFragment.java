package com.talnono.voiceofmp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * A fragment that builds its view in onCreate: setContentView inflates the layout at once, so
 * findViewById works from then on, and onCreateView hands that view to the host.
 */
public class BaseFragment extends Fragment {

    private View contentView;

    protected void setContentView(int layoutId) {
        contentView = LayoutInflater.from(getContext()).inflate(layoutId, null, false);
    }

    protected View findViewById(int id) {
        return contentView.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return contentView;
    }
}
