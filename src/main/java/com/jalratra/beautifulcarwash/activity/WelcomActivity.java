/*
 * Full-screen splash that shows its layout for three seconds and then opens MainActivity. The
 * pending start is held on a Handler so onDestroy can cancel it.
 */
package com.jalratra.beautifulcarwash.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

import com.jalratra.beautifulcarwash.R;

public class WelcomActivity extends AppCompatActivity {
    private String token;
    private Handler handler;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_welcom);
        handler = new Handler();
        // The Runnable runs on the main thread after 3000 ms, by way of the Handler made on the
        // line above.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                initData();
            }
        }, 3000);

    }

    /**
     * Starts MainActivity without calling finish, so the splash stays on the back stack beneath
     * it.
     */
    public void initData() {
        startActivity(new Intent(this, MainActivity.class));
    }

    @Override
    protected void onDestroy() {
        // A splash closed within the three seconds opens nothing afterwards.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }


}
