package com.jalratra.beautifulcarwash.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Subclasses supply the layout, look up their views in init and start their work in initData,
 * which runs once the view is created.
 */
public abstract class BaseFragment extends Fragment {
    protected abstract int setView();
    protected abstract void init(View view);
    protected abstract void initData(Bundle savedInstanceState);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is not attached to container here; the fragment manager adds it.
        View view = inflater.inflate(setView(), container, false);
        init(view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after init and after the activity's onCreate has returned, so both the view and the
        // activity are ready.
        initData(savedInstanceState);
    }
}
