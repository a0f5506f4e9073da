package com.jalratra.beautifulcarwash.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fragment for ViewPager pages: init runs when the view is created, lazyLoad once, as soon as the
 * view exists and the page is visible to the user.
 */
public abstract class LazyloadFragment extends Fragment {
    protected View rootView;
    private boolean isInit = false;
    private boolean isLoaded = false;

    protected abstract int setContentView();
    protected abstract void init();
    protected abstract void lazyLoad();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(setContentView(), container, false);
        isInit = true;
        init();
        lazyLoadIfReady();
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // ViewPager can call this before the view exists; isInit holds lazyLoad back until
        // onCreateView.
        lazyLoadIfReady();
    }

    private void lazyLoadIfReady() {
        // getUserVisibleHint is true by default, so outside a ViewPager the page loads as soon as
        // its view is created.
        if (isInit && !isLoaded && getUserVisibleHint()) {
            isLoaded = true;
            lazyLoad();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isInit = false;
        // Reset so that a page whose view is rebuilt loads again.
        isLoaded = false;
    }
}
