// Stand-in for the support library's GridLayoutManager (android.support.v7.widget.GridLayoutManager):
// holds the span count and the span size lookup that the RecyclerView stand-in lays its rows out with.
// Only vertical layout is done; the orientation argument is not used.
package android.support.v7.widget;

import android.content.Context;

public class GridLayoutManager extends RecyclerView.LayoutManager {

    private int mSpanCount;
    private SpanSizeLookup mSpanSizeLookup;

    public GridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        if (spanCount < 1) {
            throw new IllegalArgumentException("Span count should be at least 1. Provided " + spanCount);
        }
        mSpanCount = spanCount;
    }

    public int getSpanCount() {
        return mSpanCount;
    }

    public void setSpanSizeLookup(SpanSizeLookup spanSizeLookup) {
        mSpanSizeLookup = spanSizeLookup;
    }

    public SpanSizeLookup getSpanSizeLookup() {
        return mSpanSizeLookup;
    }

    public static abstract class SpanSizeLookup {
        public abstract int getSpanSize(int position);
    }
}
