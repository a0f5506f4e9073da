// Stand-in for the phone (screen and finger): a text shell that starts the stand-in server, runs the
// app from its launcher activity in Robolectric and plays the device for it. Commands on standard
// input, one a line; the screen is printed after each. Uses Robolectric's own API and nothing of the
// app but its launcher (and the OkGo stand-in's client, to wait until the app's requests are back).
package stubdevice;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

public class DeviceShell {

    /** Starts the stand-in server, points the app's requests at it and runs the session. */
    public static void main(String[] args) throws Exception {
        String seed = args.length > 0 ? args[0] : "stubs/server/seed.json";
        stubserver.StubServer server = new stubserver.StubServer(seed);
        server.start(0);
        System.setProperty("okgo.server", "http://127.0.0.1:" + server.getPort());
        if (System.getProperty("robolectric.usePreinstrumentedJars") == null) {
            System.setProperty("robolectric.usePreinstrumentedJars", "false");
        }
        System.out.println("(stand-in server on http://127.0.0.1:" + server.getPort() + ", seed " + seed + ")");
        org.junit.runner.Result result = JUnitCore.runClasses(Session.class);
        for (Failure f : result.getFailures()) {
            System.out.println("(device stopped) " + f.getTrace());
        }
        System.out.flush();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** The Robolectric sandbox the app lives in; its one "test" is the interactive session. */
    @RunWith(RobolectricTestRunner.class)
    @Config(sdk = 35, qualifiers = "w411dp-h891dp")
    public static class Session {
        @Test
        public void run() throws Exception {
            new DeviceShell(new BufferedReader(new InputStreamReader(System.in, "UTF-8")),
                    new PrintStream(System.out, true, "UTF-8")).loop();
        }
    }

    /** An activity on the stack, with who started it for a result and the intent it was started with. */
    private static class Entry {
        ActivityController<? extends Activity> controller;
        Activity activity;
        Entry requester;
        int requestCode;
        Intent intent;
        boolean resumed;
        boolean stopped;
        ShadowActivity.PermissionsRequest answered;
    }

    /** A request the app made of another app (gallery, camera), waiting for `answer`. */
    private static class Pending {
        Entry requester;
        int requestCode;
        Intent intent;
        String kind;
    }

    private final BufferedReader in;
    private final PrintStream out;
    private final List<Entry> stack = new ArrayList<>();
    private Pending pending;
    private boolean left;
    private Toast lastToast;
    private Application app;

    private DeviceShell(BufferedReader in, PrintStream out) {
        this.in = in;
        this.out = out;
    }

    private void loop() throws Exception {
        app = RuntimeEnvironment.getApplication();
        start();
        printScreen();
        String line;
        while (!left && (line = in.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            out.println("> " + line);
            if (line.equals("quit")) {
                break;
            }
            try {
                command(line);
            } catch (Throwable t) {
                printCrash(t);
            }
            try {
                settle();
            } catch (Throwable t) {
                printCrash(t);
            }
            if (!left) {
                printScreen();
            }
        }
        out.println("(device off)");
    }

    // ---- start --------------------------------------------------------------------------------

    /** Grants what the app asks for and starts its launcher activity, as the home screen would. */
    private void start() throws Exception {
        PackageManager pm = app.getPackageManager();
        String pkg = app.getPackageName();
        PackageInfo info = pm.getPackageInfo(pkg, PackageManager.GET_PERMISSIONS);
        if (info.requestedPermissions != null) {
            // Every permission in the manifest is granted before launch, whereas on a phone with
            // runtime permissions the dangerous ones start denied until the user accepts them.
            shadowOf(app).grantPermissions(info.requestedPermissions);
        }
        Intent query = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg);
        List<ResolveInfo> found = pm.queryIntentActivities(query, 0);
        if (found.isEmpty()) {
            throw new IllegalStateException("no MAIN/LAUNCHER activity in the manifest of " + pkg);
        }
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(pkg, found.get(0).activityInfo.name)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        try {
            launch(launch, launch.getComponent().getClassName(), null, -1);
        } catch (Throwable t) {
            printCrash(t);
        }
        settle();
    }

    // ---- running the app until it is quiet -------------------------------------------------------

    private boolean networkBusy() {
        okhttp3.Dispatcher d = com.lzy.okgo.OkGo.getInstance().getOkHttpClient().dispatcher();
        return d.runningCallsCount() + d.queuedCallsCount() > 0;
    }

    /** Runs the main looper until nothing is due and no request of the app is out. */
    private void pump() throws InterruptedException {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        for (int i = 0; i < 50; i++) {
            looper.idle();
            long end = System.currentTimeMillis() + 10000;
            while (networkBusy() && System.currentTimeMillis() < end) {
                Thread.sleep(20);
            }
            looper.idle();
            if (!networkBusy() && looper.isIdle()) {
                break;
            }
        }
    }

    /**
     * After a command: starts what the app started, closes what it finished, until nothing changes;
     * a command takes half a second of the phone's time, so short delays of the app run too.
     */
    private void settle() throws Exception {
        long passed = 0;
        for (int round = 0; round < 200 && !left; round++) {
            pump();
            boolean changed = false;
            List<ShadowActivity.IntentForResult> started = new ArrayList<>();
            Entry top = top();
            ShadowActivity.IntentForResult s;
            if (top != null) {
                ShadowActivity shadow = shadowOf(top.activity);
                while ((s = shadow.getNextStartedActivityForResult()) != null) {
                    started.add(0, s);
                }
                shadow.clearNextStartedActivities();
            }
            for (ShadowActivity.IntentForResult start : started) {
                changed = true;
                handleStart(start.intent, start.requestCode);
                if (left) {
                    return;
                }
            }
            for (int i = stack.size() - 1; i >= 0; i--) {
                if (stack.get(i).activity.isFinishing()) {
                    close(i);
                    changed = true;
                    break;
                }
            }
            if (answerPermissions()) {
                changed = true;
            }
            if (stack.isEmpty()) {
                out.println("(no activity left: the app closed)");
                left = true;
                return;
            }
            if (!changed) {
                if (passed >= 500) {
                    return;
                }
                // The clock moves only in 100 ms steps, up to 500 ms per command, so app delays
                // longer than that wait for a later command or a wait, while on a phone time keeps
                // flowing.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                passed += 100;
            }
        }
    }

    /** The user says yes to any runtime permission request of the top activity. */
    private boolean answerPermissions() {
        Entry top = top();
        if (top == null) {
            return false;
        }
        ShadowActivity.PermissionsRequest request = shadowOf(top.activity).getLastRequestedPermission();
        if (request == null || request == top.answered) {
            return false;
        }
        top.answered = request;
        String[] permissions = request.requestedPermissions;
        // Every permission in the request gets a yes with no prompt, where a real user could
        // refuse; the result goes straight to the activity's onRequestPermissionsResult.
        shadowOf(app).grantPermissions(permissions);
        int[] results = new int[permissions.length];
        Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
        out.println("(permission granted: " + Arrays.toString(permissions) + ")");
        top.activity.onRequestPermissionsResult(request.requestCode, permissions, results);
        return true;
    }

    private Entry top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1);
    }

    /** An intent the app started: one of its own activities, or something of the phone. */
    private void handleStart(Intent intent, int requestCode) throws Exception {
        Entry requester = top();
        String action = intent.getAction();
        if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(action)) {
            return; // the system's permission question, answered by answerPermissions()
        }
        // Going home ends the whole session, whereas a phone keeps the app in the background to
        // come back to.
        if (Intent.ACTION_MAIN.equals(action) && intent.hasCategory(Intent.CATEGORY_HOME)) {
            out.println("(left the app)");
            left = true;
            return;
        }
        String cls = null;
        if (intent.getComponent() != null) {
            cls = intent.getComponent().getClassName();
        } else {
            ResolveInfo ri = app.getPackageManager().resolveActivity(intent, 0);
            if (ri != null && ri.activityInfo != null && app.getPackageName().equals(ri.activityInfo.packageName)) {
                cls = ri.activityInfo.name;
            }
        }
        if (cls != null) {
            launch(intent, cls, requester, requestCode);
            return;
        }
        if (Intent.ACTION_CALL.equals(action) || Intent.ACTION_DIAL.equals(action)) {
            // Calls and dials are only printed; no dialer opens and the app stays in front.
            out.println("(calling " + intent.getData() + ")");
            return;
        }
        String type = intent.getType();
        // The camera and gallery are recognised by the request codes listed here as well as by
        // action or type, whereas a phone routes only by the intent itself.
        boolean camera = MediaStore.ACTION_IMAGE_CAPTURE.equals(action) || requestCode == 101;
        boolean photos = Intent.ACTION_GET_CONTENT.equals(action) || Intent.ACTION_PICK.equals(action)
                || (type != null && type.startsWith("image/")) || requestCode == 233 || requestCode == 666;
        if (requestCode >= 0 && requester != null && (camera || photos)) {
            pending = new Pending();
            pending.requester = requester;
            pending.requestCode = requestCode;
            pending.intent = intent;
            pending.kind = camera ? "camera" : "photos";
            if (requester.resumed) {
                // While the gallery or camera is open, the requester is only paused, never stopped
                // as it would be under another app's full-screen activity.
                requester.controller.pause();
                requester.resumed = false;
            }
            return;
        }
        // No other app answers here, so such an intent is only printed and the app gets neither a
        // result nor an error.
        out.println("(nothing on this phone handles " + intent + ")");
    }

    /** Builds and shows one of the app's activities on top of the stack. */
    @SuppressWarnings("unchecked")
    private void launch(Intent intent, String className, Entry requester, int requestCode) throws Exception {
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(
                className, true, DeviceShell.class.getClassLoader());
        Entry below = top();
        if (below != null && below.resumed) {
            below.controller.pause();
            below.resumed = false;
        }
        Entry e = new Entry();
        e.intent = intent;
        e.requester = requester;
        e.requestCode = requestCode;
        // Each start pushes a new entry: intent flags and manifest launch modes are not applied,
        // whereas on a phone they can reuse or clear activities.
        e.controller = Robolectric.buildActivity(cls, new Intent(intent).setClassName(app.getPackageName(), className));
        e.activity = e.controller.get();
        stack.add(e);
        try {
            e.controller.setup();
        } catch (Throwable t) {
            stack.remove(e);
            if (below != null) {
                below.controller.resume();
                below.resumed = true;
            }
            throw t;
        }
        e.resumed = true;
        if (below != null && !below.stopped) {
            below.controller.stop();
            below.stopped = true;
        }
    }

    /** The activity at index i finished: its result goes back, the one below comes to the front. */
    private void close(int i) {
        Entry e = stack.remove(i);
        Entry below = (i == stack.size() && !stack.isEmpty()) ? top() : null;
        try {
            if (e.resumed) {
                e.controller.pause();
                e.resumed = false;
            }
            if (below != null && below.stopped) {
                below.controller.restart();
                below.stopped = false;
            }
            if (e.requestCode >= 0 && e.requester != null && stack.contains(e.requester)) {
                ShadowActivity finished = shadowOf(e.activity);
                shadowOf(e.requester.activity).receiveResult(e.intent, finished.getResultCode(),
                        finished.getResultIntent());
            }
            if (below != null && !below.resumed) {
                below.controller.resume().topActivityResumed(true);
                below.resumed = true;
            }
            if (!e.stopped) {
                e.controller.stop();
            }
            e.controller.destroy();
        } catch (Throwable t) {
            printCrash(t);
        }
    }

    /** The gallery or camera answers the waiting request. */
    private void answer(int resultCode, Intent data) {
        if (pending == null) {
            out.println("(no gallery or camera request is waiting)");
            return;
        }
        Pending p = pending;
        pending = null;
        if (stack.contains(p.requester)) {
            shadowOf(p.requester.activity).receiveResult(p.intent, resultCode, data);
            if (!p.requester.resumed && p.requester == top()) {
                p.requester.controller.resume();
                p.requester.resumed = true;
            }
        }
    }

    // ---- commands ------------------------------------------------------------------------------

    private void command(String line) throws Exception {
        String[] w = line.split("\\s+");
        String cmd = w[0];
        String rest = line.substring(cmd.length()).trim();
        if (cmd.equals("show")) {
            return;
        }
        if (cmd.equals("wait")) {
            // The app times some things (the double back) with the wall clock, so that passes too.
            long ms = Long.parseLong(rest);
            Thread.sleep(ms);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
            return;
        }
        if (cmd.equals("answer")) {
            if (w.length < 3) {
                out.println("(usage: answer photos PATH... | answer camera PATH)");
                return;
            }
            Intent data = new Intent();
            if (w[1].equals("camera")) {
                // The answer carries only the path extras given here, unlike the system camera,
                // which writes to the EXTRA_OUTPUT uri it was given.
                data.putExtra("CAMEAR_PATH", new File(w[2]).getAbsolutePath());
            } else {
                ArrayList<String> paths = new ArrayList<>();
                for (int k = 2; k < w.length; k++) {
                    paths.add(new File(w[k]).getAbsolutePath());
                }
                data.putStringArrayListExtra("SELECTED_PHOTOS", paths);
            }
            answer(Activity.RESULT_OK, data);
            return;
        }
        if (cmd.equals("back")) {
            if (pending != null) {
                out.println("(back from the " + pending.kind + ")");
                answer(Activity.RESULT_CANCELED, null);
                return;
            }
            back();
            return;
        }
        if (pending != null) {
            out.println("(the " + pending.kind + " is open: answer it or go back)");
            return;
        }
        if (top() == null) {
            out.println("(no screen)");
            return;
        }
        if (cmd.equals("tap")) {
            View v = findTarget(rest);
            if (v != null) {
                tap(v);
            }
        } else if (cmd.equals("type")) {
            if (w.length < 2) {
                out.println("(usage: type ID TEXT)");
                return;
            }
            View v = find(w[1], 0);
            if (!(v instanceof TextView)) {
                out.println("(no text field " + w[1] + ")");
                return;
            }
            v.requestFocus();
            TextView t = (TextView) v;
            // The text arrives in one setText call rather than key by key, so key listeners never
            // run and text watchers see a single change.
            t.setText(rest.substring(w[1].length()).trim());
            if (t instanceof EditText) {
                ((EditText) t).setSelection(t.getText().length());
            }
            // A field takes its value when it loses focus (e.g. the date picker's).
            t.clearFocus();
        } else if (cmd.equals("row") && w.length >= 3) {
            row(w[1], Integer.parseInt(w[2]));
        } else if (cmd.equals("tapchild") && w.length >= 3) {
            tapChild(w[1], Integer.parseInt(w[2]));
        } else if (cmd.equals("swipe") && w.length >= 3) {
            swipe(w[1], w[2], w.length > 3 ? Integer.parseInt(w[3]) : -1);
        } else {
            out.println("(commands: show | tap ID|TEXT|@PATH [K] | type ID TEXT | row ID N | tapchild ID N"
                    + " | swipe ID left|right|down|up [N] | back | wait MS | answer photos PATH..."
                    + " | answer camera PATH | quit)");
        }
    }

    /** The back key goes to the focused window: the open dialog, else the top activity. */
    private void back() {
        long now = SystemClock.uptimeMillis();
        KeyEvent down = new KeyEvent(now, now, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0);
        KeyEvent up = new KeyEvent(now, now, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK, 0);
        Dialog d = topDialog();
        if (d != null) {
            // Down and up are handed straight to dispatchKeyEvent with the same timestamp, without
            // the system's input dispatch, so a long press can never happen.
            d.dispatchKeyEvent(down);
            d.dispatchKeyEvent(up);
        } else {
            Activity a = top().activity;
            a.dispatchKeyEvent(down);
            a.dispatchKeyEvent(up);
        }
    }

    /** `tap` argument: an id name or a visible text, optionally followed by which match (from 0). */
    private View findTarget(String arg) {
        View v = find(arg, 0);
        if (v != null) {
            return v;
        }
        int sp = arg.lastIndexOf(' ');
        if (sp > 0 && arg.substring(sp + 1).matches("\\d+")) {
            v = find(arg.substring(0, sp).trim(), Integer.parseInt(arg.substring(sp + 1)));
            if (v != null) {
                return v;
            }
        }
        out.println("(nothing shown called " + arg + ")");
        return null;
    }

    /** The k-th shown view with this id name, else with this text (whole, then part), dialog first. */
    private View find(String name, int k) {
        if (name.startsWith("@")) {
            name = name.substring(1);
        }
        if (name.matches("[A-Za-z_][A-Za-z0-9_]*(/\\d+)+")) {
            String[] steps = name.split("/");
            View v = find(steps[0], 0);
            for (int i = 1; i < steps.length && v != null; i++) {
                int index = Integer.parseInt(steps[i]);
                v = v instanceof ViewGroup && index < ((ViewGroup) v).getChildCount()
                        ? ((ViewGroup) v).getChildAt(index) : null;
            }
            return k == 0 ? v : null;
        }
        List<View> roots = roots();
        int id = app.getResources().getIdentifier(name, "id", app.getPackageName());
        if (id == 0) {
            id = app.getResources().getIdentifier(name, "id", "android");
        }
        for (int pass = 0; pass < 3; pass++) {
            List<View> hits = new ArrayList<>();
            for (View root : roots) {
                collect(root, name, id, pass, hits);
            }
            // views scrolled off the screen (e.g. another pager page) come after the ones in sight
            List<View> inSight = new ArrayList<>();
            for (View v : hits) {
                if (onScreen(v)) {
                    inSight.add(v);
                }
            }
            for (View v : hits) {
                if (!inSight.contains(v)) {
                    inSight.add(v);
                }
            }
            if (inSight.size() > k) {
                return inSight.get(k);
            }
        }
        return null;
    }

    private static boolean onScreen(View v) {
        // A ViewPager's scroll never settles here, so only its current page counts as shown.
        for (View c = v; c.getParent() instanceof View; c = (View) c.getParent()) {
            if (c.getParent() instanceof ViewPager) {
                return v.isShown() && pageOf((ViewPager) c.getParent(), c) == ((ViewPager) c.getParent()).getCurrentItem();
            }
        }
        return v.isShown() && v.getGlobalVisibleRect(new android.graphics.Rect());
    }

    private void collect(View v, String name, int id, int pass, List<View> hits) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        boolean match;
        if (pass == 0) {
            match = id != 0 && v.getId() == id;
        } else if (v instanceof TextView) {
            String text = ((TextView) v).getText().toString().trim();
            match = pass == 1 ? text.equals(name) : text.contains(name);
        } else {
            match = false;
        }
        if (match) {
            hits.add(v);
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), name, id, pass, hits);
            }
        }
    }

    /** The windows a finger can reach: the open dialog over the top activity, then the activity. */
    private List<View> roots() {
        List<View> roots = new ArrayList<>();
        Dialog d = topDialog();
        if (d != null && d.getWindow() != null) {
            roots.add(d.getWindow().getDecorView());
        }
        if (top() != null) {
            roots.add(top().activity.getWindow().getDecorView());
        }
        return roots;
    }

    /** The latest dialog still showing that belongs to the top activity (or to no activity). */
    private Dialog topDialog() {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        Entry top = top();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            Dialog d = dialogs.get(i);
            if (!d.isShowing()) {
                continue;
            }
            Activity owner = activityOf(d.getContext());
            if (owner == null || (top != null && owner == top.activity)) {
                return d;
            }
        }
        return null;
    }

    private static Activity activityOf(Context c) {
        while (c instanceof ContextWrapper) {
            if (c instanceof Activity) {
                return (Activity) c;
            }
            c = ((ContextWrapper) c).getBaseContext();
        }
        return null;
    }

    /** A finger on the view: the view if tappable, else what is tappable under its middle, else above it. */
    private void tap(View v) {
        View target = null;
        if (v.isClickable()) {
            target = v;
        } else {
            target = hit(v, v.getWidth() / 2f, v.getHeight() / 2f);
        }
        if (target == null) {
            View t = v;
            while (t != null) {
                ViewParent p = t.getParent();
                if (p instanceof AdapterView) {
                    AdapterView<?> list = (AdapterView<?>) p;
                    int pos = list.getPositionForView(t);
                    // A row is clicked through performItemClick, with no touch events.
                    list.performItemClick(t, pos, list.getItemIdAtPosition(pos));
                    return;
                }
                if (!(p instanceof View)) {
                    break;
                }
                t = (View) p;
                if (t.isClickable()) {
                    target = t;
                    break;
                }
            }
        }
        if (target == null) {
            target = v;
        }
        if (!target.isEnabled()) {
            out.println("(" + label(target) + " is not enabled)");
            return;
        }
        // performClick runs the click listener without any touch events, so touch listeners and
        // pressed states never fire on a tap.
        target.performClick();
    }

    /** The deepest tappable view under point (x, y) of v, not counting v itself. */
    private View hit(View v, float x, float y) {
        if (!(v instanceof ViewGroup)) {
            return null;
        }
        ViewGroup g = (ViewGroup) v;
        float scrollX = g.getScrollX();
        if (g instanceof ViewPager) {
            scrollX = ((ViewPager) g).getCurrentItem() * (g.getWidth() + ((ViewPager) g).getPageMargin());
        }
        for (int i = g.getChildCount() - 1; i >= 0; i--) {
            View c = g.getChildAt(i);
            if (c.getVisibility() != View.VISIBLE) {
                continue;
            }
            float cx = x + scrollX - c.getLeft();
            float cy = y + g.getScrollY() - c.getTop();
            if (cx >= 0 && cy >= 0 && cx < c.getWidth() && cy < c.getHeight()) {
                View h = hit(c, cx, cy);
                if (h != null) {
                    return h;
                }
                if (c.isClickable()) {
                    return c;
                }
            }
        }
        return null;
    }

    /** A list or grid row as the adapter counts it (headers included); other groups: their N-th child. */
    private void row(String name, int n) {
        View v = find(name, 0);
        if (v == null) {
            out.println("(nothing shown called " + name + ")");
            return;
        }
        if (v instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) v;
            if (n < 0 || n >= list.getCount()) {
                out.println("(" + name + " has " + list.getCount() + " rows)");
                return;
            }
            View child = list.getChildAt(n - list.getFirstVisiblePosition());
            // A row that is off screen is brought in with setSelection, which jumps there instead
            // of scrolling.
            if (child == null && list instanceof AbsListView) {
                ((AbsListView) list).setSelection(n);
                shadowOf(Looper.getMainLooper()).idle();
                child = list.getChildAt(n - list.getFirstVisiblePosition());
            }
            list.performItemClick(child, n, list.getItemIdAtPosition(n));
        } else if (v instanceof ViewGroup && n >= 0 && n < ((ViewGroup) v).getChildCount()) {
            tap(((ViewGroup) v).getChildAt(n));
        } else {
            out.println("(" + name + " has no row " + n + ")");
        }
    }

    /** The N-th child of a group (through single-child wrappers; for a pager its page N). */
    private void tapChild(String name, int n) {
        View v = find(name, 0);
        while (v instanceof ViewGroup && !(v instanceof ViewPager) && !(v instanceof AdapterView)
                && ((ViewGroup) v).getChildCount() == 1 && ((ViewGroup) v).getChildAt(0) instanceof ViewGroup) {
            v = ((ViewGroup) v).getChildAt(0);
        }
        if (!(v instanceof ViewGroup)) {
            out.println("(no group shown called " + name + ")");
            return;
        }
        ViewGroup g = (ViewGroup) v;
        View child = null;
        if (g instanceof ViewPager) {
            for (int i = 0; i < g.getChildCount(); i++) {
                if (pageOf((ViewPager) g, g.getChildAt(i)) == n) {
                    child = g.getChildAt(i);
                }
            }
        } else if (n >= 0 && n < g.getChildCount()) {
            child = g.getChildAt(n);
        }
        if (child == null) {
            out.println("(" + name + " has no child " + n + " shown)");
            return;
        }
        tap(child);
    }

    private static int pageOf(ViewPager pager, View page) {
        int width = pager.getWidth() + pager.getPageMargin();
        return width > 0 ? Math.round((float) page.getLeft() / width) : -1;
    }

    /** A finger drawn across the view: left/right over row N (or the middle), down = pull, up = push. */
    private void swipe(String name, String dir, int n) {
        View v = find(name, 0);
        if (v == null) {
            out.println("(nothing shown called " + name + ")");
            return;
        }
        int w = v.getWidth();
        int h = v.getHeight();
        if (w == 0 || h == 0) {
            out.println("(" + name + " has no size yet)");
            return;
        }
        float y = h / 2f;
        if (n >= 0 && v instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) v;
            View child = list.getChildAt(n - list.getFirstVisiblePosition());
            if (child == null) {
                out.println("(" + name + " row " + n + " is not on screen)");
                return;
            }
            y = child.getTop() + child.getHeight() / 2f;
        } else if (n >= 0 && v instanceof ViewGroup && n < ((ViewGroup) v).getChildCount()) {
            View child = ((ViewGroup) v).getChildAt(n);
            y = child.getTop() + child.getHeight() / 2f;
        }
        float x0 = w / 2f, y0 = y, x1 = x0, y1 = y0;
        float reach = Math.max(h, 600);
        if (dir.equals("left")) {
            x0 = w * 0.9f;
            x1 = w * 0.1f;
        } else if (dir.equals("right")) {
            x0 = w * 0.1f;
            x1 = w * 0.9f;
        } else if (dir.equals("down")) {
            y0 = Math.min(h * 0.1f, 20);
            y1 = y0 + reach;
        } else if (dir.equals("up")) {
            y0 = h - Math.min(h * 0.1f, 20);
            y1 = y0 - reach;
        } else {
            out.println("(swipe left|right|down|up)");
            return;
        }
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long downTime = SystemClock.uptimeMillis();
        // Twelve moves, 16 ms apart on the looper clock, are sent to the view's own
        // dispatchTouchEvent in its own coordinates, so its ancestors never see the gesture or get
        // to intercept it.
        touch(v, downTime, MotionEvent.ACTION_DOWN, x0, y0);
        int steps = 12;
        for (int i = 1; i <= steps; i++) {
            looper.idleFor(Duration.ofMillis(16));
            touch(v, downTime, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / steps, y0 + (y1 - y0) * i / steps);
        }
        looper.idleFor(Duration.ofMillis(16));
        touch(v, downTime, MotionEvent.ACTION_UP, x1, y1);
    }

    private static void touch(View v, long downTime, int action, float x, float y) {
        MotionEvent e = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    // ---- the screen ----------------------------------------------------------------------------

    private void printScreen() {
        Entry top = top();
        if (top == null) {
            out.println("(no screen)");
            return;
        }
        StringBuilder names = new StringBuilder();
        for (Entry e : stack) {
            names.append(names.length() == 0 ? "" : " > ").append(e.activity.getClass().getSimpleName());
        }
        out.println("== " + top.activity.getClass().getSimpleName() + "   [" + names + "]");
        if (top.activity instanceof FragmentActivity) {
            String fragments = shownFragments(((FragmentActivity) top.activity).getSupportFragmentManager());
            if (fragments.length() > 0) {
                out.println("fragment: " + fragments);
            }
        }
        List<String> lines = new ArrayList<>();
        walk(top.activity.getWindow().getDecorView(), 0, lines, "", null);
        for (String l : lines) {
            out.println(l);
        }
        Dialog d = topDialog();
        if (d != null && d.getWindow() != null) {
            out.println("-- dialog " + d.getClass().getSimpleName());
            lines.clear();
            walk(d.getWindow().getDecorView(), 0, lines, "", null);
            for (String l : lines) {
                out.println(l);
            }
        }
        if (pending != null) {
            out.println("-- the " + pending.kind + " is open (request " + pending.requestCode + "): `answer "
                    + pending.kind + " PATH" + (pending.kind.equals("photos") ? "..." : "") + "` or `back`");
        }
        Toast toast = ShadowToast.getLatestToast();
        // Only the latest toast is shown; earlier toasts from the same command are not printed.
        if (toast != null && toast != lastToast) {
            lastToast = toast;
            out.println("-- toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    /** The fragments added, not hidden and on screen (found through the manager's saved-index lookup). */
    private static String shownFragments(FragmentManager fm) {
        StringBuilder sb = new StringBuilder();
        Bundle b = new Bundle();
        for (int i = 0; i < 64; i++) {
            b.putInt("f", i);
            Fragment f;
            try {
                f = fm.getFragment(b, "f");
            } catch (RuntimeException e) {
                continue;
            }
            if (f != null && f.isAdded() && !f.isHidden() && f.getView() != null && onScreen(f.getView())) {
                sb.append(sb.length() == 0 ? "" : ", ").append(f.getClass().getSimpleName());
            }
        }
        return sb.toString();
    }

    /**
     * Adds the lines of v and what is inside it; returns whether anything was added. path is how
     * `tap` finds an unnamed view: the nearest named view, then child indexes (e.g. lv_car/1/1/0).
     */
    private boolean walk(View v, int depth, List<String> lines, String prefix, String path) {
        if (v.getVisibility() != View.VISIBLE) {
            return false;
        }
        String name = isFramework(v) ? null : idName(v);
        if (name != null) {
            path = name;
        }
        String own = describe(v, name);
        if (own == null && !prefix.isEmpty()) {
            own = (name != null ? name : "") + clickMark(v);
        }
        int at = lines.size();
        int inner = own != null ? depth + 1 : depth;
        boolean any = false;
        if (v instanceof ViewGroup && !(v instanceof WebView)) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View c = g.getChildAt(i);
                String childPath = path == null ? null : path + "/" + i;
                String tag = null;
                if (g instanceof AdapterView) {
                    tag = "[row " + (((AdapterView<?>) g).getFirstVisiblePosition() + i) + "]";
                } else if (g instanceof ViewPager) {
                    int page = pageOf((ViewPager) g, c);
                    if (page >= 0 && page != ((ViewPager) g).getCurrentItem()) {
                        continue;
                    }
                    tag = "[page " + page + "]";
                } else if (isRecycler(g)) {
                    tag = "[row " + i + "]";
                }
                if (walk(c, inner, lines, tag != null ? tag + " " : "", childPath)) {
                    any = true;
                }
            }
        }
        if (own == null && !any && name == null && v.isClickable() && path != null && depth > 0) {
            own = "*(" + v.getClass().getSimpleName() + ")";
        }
        if (own == null && any && name != null) {
            own = name + clickMark(v);
            // children were laid out one level up; push them under this name
            for (int i = at; i < lines.size(); i++) {
                lines.set(i, "  " + lines.get(i));
            }
        }
        if (own != null) {
            if (name == null && v.isClickable() && path != null && !(v instanceof TextView)) {
                own = own + " @" + path;
            }
            String line = indent(depth) + prefix + own;
            lines.add(at, own.isEmpty() ? line.replaceAll("\\s+$", "") : line);
            return true;
        }
        return any;
    }

    /** One line for views that have something to say, null for plain containers. */
    private String describe(View v, String name) {
        String head = (name != null ? name : "") + clickMark(v);
        String say = null;
        if (v instanceof EditText) {
            EditText e = (EditText) v;
            say = e.getText().length() > 0 ? "[edit] \"" + text(e.getText()) + "\""
                    : "[edit] hint:\"" + text(e.getHint()) + "\"";
        } else if (v instanceof CompoundButton) {
            CompoundButton c = (CompoundButton) v;
            say = (c.isChecked() ? "[x] " : "[ ] ") + "\"" + text(c.getText()) + "\"";
        } else if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.length() > 0) {
                say = "\"" + text(t) + "\"";
            } else if (name != null) {
                say = "\"\"";
            }
        } else if (v instanceof ImageView) {
            if (name != null || v.isClickable()) {
                say = "(image)";
            }
        } else if (v instanceof AdapterView) {
            say = "(" + v.getClass().getSimpleName() + ": " + ((AdapterView<?>) v).getCount() + " rows)";
        } else if (v instanceof ViewPager) {
            ViewPager p = (ViewPager) v;
            int count = p.getAdapter() == null ? 0 : p.getAdapter().getCount();
            say = "(pages: " + count + ", at " + p.getCurrentItem() + ")";
        } else if (v instanceof WebView) {
            say = "(web page " + ((WebView) v).getUrl() + ")";
        } else if (isRecycler(v)) {
            say = "(" + v.getClass().getSimpleName() + ": " + ((ViewGroup) v).getChildCount() + " rows shown)";
        } else if (v.isClickable() && name != null) {
            say = "";
        }
        if (say == null) {
            return null;
        }
        if (!v.isEnabled()) {
            say = say + " (disabled)";
        }
        return head.isEmpty() ? say : (say.isEmpty() ? head : head + " " + say);
    }

    private static boolean isRecycler(View v) {
        for (Class<?> c = v.getClass(); c != null; c = c.getSuperclass()) {
            if (c.getSimpleName().equals("RecyclerView")) {
                return true;
            }
        }
        return false;
    }

    private static String clickMark(View v) {
        return v.isClickable() ? "*" : "";
    }

    private boolean isFramework(View v) {
        if (!isResourceId(v.getId())) {
            return false;
        }
        try {
            return "android".equals(v.getResources().getResourcePackageName(v.getId()));
        } catch (RuntimeException e) {
            return false;
        }
    }

    /** Ids from resources carry a package byte (0x01 android, 0x7f the app); generated ids do not. */
    private static boolean isResourceId(int id) {
        int pkg = id >>> 24;
        return pkg != 0 && pkg != 0xff;
    }

    private static String idName(View v) {
        if (!isResourceId(v.getId())) {
            return null;
        }
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String text(CharSequence cs) {
        if (cs == null) {
            return "";
        }
        String s = cs.toString().replace("\n", "\\n");
        return s.length() > 120 ? s.substring(0, 120) + "..." : s;
    }

    private static String indent(int depth) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < depth; i++) {
            sb.append("  ");
        }
        return sb.toString();
    }

    private static String label(View v) {
        String name = idName(v);
        if (name != null) {
            return name;
        }
        if (v instanceof TextView) {
            return "\"" + text(((TextView) v).getText()) + "\"";
        }
        return v.getClass().getSimpleName();
    }

    private void printCrash(Throwable t) {
        out.println("!! the app threw " + t);
        StackTraceElement[] trace = t.getStackTrace();
        for (int i = 0; i < Math.min(12, trace.length); i++) {
            out.println("!!   at " + trace[i]);
        }
        Throwable cause = t.getCause();
        if (cause != null && cause != t) {
            out.println("!! caused by " + cause);
            StackTraceElement[] ct = cause.getStackTrace();
            for (int i = 0; i < Math.min(8, ct.length); i++) {
                out.println("!!   at " + ct[i]);
            }
        }
    }
}
