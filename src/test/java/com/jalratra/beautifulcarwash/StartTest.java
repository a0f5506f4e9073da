/*
 * Tests the launch path. The first start shows the three-page guide, whose last page leads to the
 * welcome screen and, after three seconds, to MainActivity on tab_2. A later start of the guide
 * finishes it and goes straight to welcome.
 */
package com.jalratra.beautifulcarwash;

import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.jalratra.beautifulcarwash.activity.GuideActivity;
import com.jalratra.beautifulcarwash.activity.MainActivity;
import com.jalratra.beautifulcarwash.activity.WelcomActivity;
import com.stx.xhb.xbanner.XBanner;

import org.junit.Test;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTestBase {

    @Test
    public void firstLaunchShowsTheGuideThenWelcomeThenTheBookingTab() {
        GuideActivity guide = start(GuideActivity.class);
        // XBanner's first child is the ViewPager that holds the pages.
        ViewPager pages = (ViewPager) ((XBanner) guide.findViewById(R.id.banner_guide)).getChildAt(0);
        assertEquals(3, pages.getAdapter().getCount());
        assertNull(shadowOf(guide).peekNextStartedActivity());
        pages.setCurrentItem(2, false);
        settle();
        // After the jump to page 2, the tap goes to the pager's last child.
        click(pages.getChildAt(pages.getChildCount() - 1));
        WelcomActivity welcome = next(guide, WelcomActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        MainActivity main = next(welcome, MainActivity.class);
        assertTrue(((android.widget.RadioButton) main.findViewById(R.id.tab_2)).isChecked());
    }

    @Test
    public void laterLaunchesGoStraightToWelcome() {
        start(GuideActivity.class);
        // Only after a first start does the guide finish itself at once.
        GuideActivity again = start(GuideActivity.class);
        assertTrue(again.isFinishing());
        next(again, WelcomActivity.class);
    }
}
