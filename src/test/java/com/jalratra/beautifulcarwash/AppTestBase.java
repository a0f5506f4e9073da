package com.jalratra.beautifulcarwash;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jalratra.beautifulcarwash.activity.MainActivity;
import com.jalratra.beautifulcarwash.utils.PerferenceUtil;
import com.lzy.okgo.OkGo;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Dispatcher;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app in Robolectric against the stand-in server, started afresh from the seed for each
 * test; the OkGo stand-in is pointed at it through the okgo.server setting.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected StubServer server;

    @Before
    public void startServer() {
        server = new StubServer("stubs/server/seed.json");
        server.start(0);
        System.setProperty("okgo.server", "http://127.0.0.1:" + server.getPort());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** The seeded user 13800000000 signed in, as a login leaves the app. */
    protected void logIn() {
        user().addProperty("token", "test-token");
        PerferenceUtil.save("token", "test-token");
    }

    /** Adds n copies of the table's first row, with ids from 100 under idKey; returns the copies. */
    protected List<JsonObject> copies(String table, int n, String idKey) {
        JsonArray rows = server.state().getAsJsonArray(table);
        List<JsonObject> added = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            JsonObject row = rows.get(0).getAsJsonObject().deepCopy();
            row.addProperty(idKey, 100 + i);
            rows.add(row);
            added.add(row);
        }
        return added;
    }

    protected JsonObject user() {
        return server.state().getAsJsonArray("users").get(0).getAsJsonObject();
    }

    /** Runs the main looper until the app's requests have come back and been handled. */
    protected void settle() {
        Dispatcher dispatcher = OkGo.getInstance().getOkHttpClient().dispatcher();
        long end = System.currentTimeMillis() + 15000;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            while (dispatcher.runningCallsCount() + dispatcher.queuedCallsCount() > 0
                    && System.currentTimeMillis() < end) {
                try {
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
            }
            shadowOf(Looper.getMainLooper()).idle();
        } while (dispatcher.runningCallsCount() + dispatcher.queuedCallsCount() > 0
                && System.currentTimeMillis() < end);
    }

    protected <T extends Activity> T start(Class<T> cls, Intent intent) {
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        settle();
        return activity;
    }

    protected <T extends Activity> T start(Class<T> cls) {
        return start(cls, null);
    }

    /** Opens the screen the activity started last, which must be of the given class. */
    protected <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started from " + from.getClass().getSimpleName(), intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return start(cls, intent);
    }

    protected void click(View view) {
        view.performClick();
        settle();
    }

    protected void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    protected void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** Taps row n of a list as the adapter counts it. */
    protected void row(AdapterView<?> list, int n) {
        list.performItemClick(list.getAdapter().getView(n, null, list), n, list.getAdapter().getItemId(n));
        settle();
    }

    protected String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Signed in, the main screen switched to its member tab. */
    protected MainActivity memberTab() {
        logIn();
        MainActivity main = start(MainActivity.class);
        click(main, R.id.tab_3);
        return main;
    }

    /** The member screen that the member tab's entry opens. */
    protected <T extends Activity> T memberScreen(int entry, Class<T> screen) {
        MainActivity main = memberTab();
        click(main, entry);
        return next(main, screen);
    }

    /** A finger drawn leftwards across row n of a swipe-menu list, then a tap on the menu it opened. */
    protected void swipeAndTapMenu(ListView list, int n) {
        ViewGroup row = (ViewGroup) list.getChildAt(n - list.getFirstVisiblePosition());
        float y = row.getTop() + row.getHeight() / 2f;
        float w = list.getWidth();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 3; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(0, 20 * i, actions[i], i == 0 ? w * 0.9f : w * 0.1f, y, 0));
        }
        ViewGroup menu = (ViewGroup) row.getChildAt(1);
        assertEquals(View.VISIBLE, menu.getVisibility());
        click(menu.getChildAt(0));
    }
}
