// Stand-in for appcompat-v7's AppCompatActivity (android.support.v7.app.AppCompatActivity): the
// app's activities only need what the real support-v4 FragmentActivity already gives them.
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;

public class AppCompatActivity extends FragmentActivity {
}
