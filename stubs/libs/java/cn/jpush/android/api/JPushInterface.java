// Stand-in for the JPush push service's JPushInterface (cn.jpush.android.api.JPushInterface): no
// push service here; it keeps a random registration id, made once, and the "push stopped" flag
// in the app's SharedPreferences.
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.UUID;

public class JPushInterface {

    private static final String PREFS = "jpush_stand_in";
    private static final String KEY_ID = "registration_id";
    private static final String KEY_STOPPED = "push_stopped";

    private static boolean debugMode;

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        SharedPreferences prefs = prefs(context);
        if (!prefs.contains(KEY_ID)) {
            // This stub makes the registration id locally, once, from a random UUID cut to 19 hex
            // characters, and keeps it in SharedPreferences; the real JPush SDK gets the id from
            // the JPush servers after registering.
            String id = UUID.randomUUID().toString().replace("-", "").substring(0, 19);
            prefs.edit().putString(KEY_ID, id).apply();
        }
        if (debugMode) {
            Log.d("JPush", "init, registration id " + prefs.getString(KEY_ID, ""));
        }
    }

    public static void setDebugMode(boolean enable) {
        debugMode = enable;
    }

    public static String getRegistrationID(Context context) {
        return prefs(context).getString(KEY_ID, "");
    }

    public static void stopPush(Context context) {
        // This stub only stores a flag that isPushStopped reads back; the real stopPush stops the
        // push service.
        prefs(context).edit().putBoolean(KEY_STOPPED, true).apply();
        if (debugMode) {
            Log.d("JPush", "push stopped");
        }
    }

    public static void resumePush(Context context) {
        prefs(context).edit().putBoolean(KEY_STOPPED, false).apply();
        if (debugMode) {
            Log.d("JPush", "push resumed");
        }
    }

    public static boolean isPushStopped(Context context) {
        return prefs(context).getBoolean(KEY_STOPPED, false);
    }
}
