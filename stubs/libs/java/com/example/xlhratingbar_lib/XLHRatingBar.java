// Stand-in for XLHRatingBar (com.example.xlhratingbar_lib): a row of five stars; tapping the k-th star
// selects k stars and reports k to the OnRatingChangeListener. Starts with all five selected, as the
// screen using it expects.
package com.example.xlhratingbar_lib;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class XLHRatingBar extends LinearLayout {
    private static final int STAR_COUNT = 5;

    public interface OnRatingChangeListener {
        void onChange(int countSelected);
    }

    private OnRatingChangeListener mListener;
    private int mCountSelected = STAR_COUNT;

    public XLHRatingBar(Context context) {
        this(context, null);
    }

    public XLHRatingBar(Context context, AttributeSet attrs) {
        // The XML attributes only reach LinearLayout here; the real XLHRatingBar reads its star
        // count and selected count from them.
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < STAR_COUNT; i++) {
            final int count = i + 1;
            TextView star = new TextView(context);
            star.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
            star.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCountSelected = count;
                    showStars();
                    if (mListener != null) {
                        mListener.onChange(count);
                    }
                }
            });
            addView(star);
        }
        showStars();
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        mListener = listener;
    }

    private void showStars() {
        for (int i = 0; i < STAR_COUNT; i++) {
            TextView star = (TextView) getChildAt(i);
            boolean on = i < mCountSelected;
            star.setText(on ? "★" : "☆");
            star.setTextColor(on ? Color.parseColor("#FFB400") : Color.parseColor("#CCCCCC"));
        }
    }
}
