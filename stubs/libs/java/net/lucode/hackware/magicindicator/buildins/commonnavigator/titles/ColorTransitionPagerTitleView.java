// Stand-in for MagicIndicator's ColorTransitionPagerTitleView: here the same as SimplePagerTitleView
// (the colour changes when the page is selected, without the in-between colours while scrolling).
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;

public class ColorTransitionPagerTitleView extends SimplePagerTitleView {

    public ColorTransitionPagerTitleView(Context context) {
        super(context);
    }
}
