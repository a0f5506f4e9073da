/*
 * Robolectric tests of the main screen: the orders and member tabs need a sign-in, and the back
 * key leaves the app only when pressed twice within two seconds.
 */
package com.jalratra.beautifulcarwash;

import android.content.Intent;
import android.os.Process;
import android.view.KeyEvent;
import android.widget.RadioButton;

import com.jalratra.beautifulcarwash.activity.MainActivity;
import com.jalratra.beautifulcarwash.activity.login.LoginUI;
import com.jalratra.beautifulcarwash.base.BaseActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowProcess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainScreenTest extends AppTestBase {

    private boolean checked(MainActivity main, int id) {
        return ((RadioButton) main.findViewById(id)).isChecked();
    }

    @Test
    public void ordersAndMemberTabsNeedASignIn() {
        MainActivity main = start(MainActivity.class);
        // Without a sign-in, tab 1 and tab 3 each open the login screen and the selection falls
        // back to tab 2.
        for (int tab : new int[]{R.id.tab_1, R.id.tab_3}) {
            click(main, tab);
            next(main, LoginUI.class);
            assertTrue(checked(main, R.id.tab_2));
            assertFalse(checked(main, tab));
        }
        logIn();
        click(main, R.id.tab_3);
        // Once signed in, the tabs switch without starting any activity and show the member name
        // and the order type filter.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertTrue(checked(main, R.id.tab_3));
        assertEquals("洗车达人", text(main, R.id.tv_name));
        click(main, R.id.tab_1);
        assertNull(shadowOf(main).getNextStartedActivity());
        assertTrue(main.findViewById(R.id.rg_order_type).isShown());
    }

    private void back(BaseActivity screen) {
        // onKeyDown is called directly with a back press rather than by dispatching a key event.
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void onlyASecondBackWithinTwoSecondsLeaves() throws InterruptedException {
        MainActivity screen = start(MainActivity.class);
        back(screen);
        // The first press only shows a toast: nothing is started and the process is not killed.
        assertEquals("再按一次退出程序", toast());
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        back(screen);
        // The second press starts the home screen intent and kills the process, as ShadowProcess
        // records.
        Intent home = shadowOf(screen).getNextStartedActivity();
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        MainActivity main = start(MainActivity.class);
        back(main);
        Thread.sleep(2100); // the app times the presses with System.currentTimeMillis
        back(main);
        // Waiting 2100 ms, past the two-second window, makes the second press count as a new first
        // one, so nothing is started.
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
