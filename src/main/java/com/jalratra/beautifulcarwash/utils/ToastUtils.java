package com.jalratra.beautifulcarwash.utils;

import android.widget.Toast;

import com.jalratra.beautifulcarwash.MyApplication;

/**
 * Toasts through the application context, so they can be shown from anywhere.
 */
public class ToastUtils {

    /**
     * Toast.makeText needs a thread with a Looper, normally the main thread.
     */
    public static void showShort(String text) {
        Toast.makeText(MyApplication.getContext(), text, Toast.LENGTH_SHORT).show();
    }

    public static void showLong(String text) {
        Toast.makeText(MyApplication.getContext(), text, Toast.LENGTH_LONG).show();
    }
}
