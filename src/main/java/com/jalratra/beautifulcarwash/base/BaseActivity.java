/*
 * Gives every screen a shared startup sequence and title-bar helpers. onCreate sets the layout
 * from initLayout, hides the soft keyboard, and caches the context and the saved "token"
 * preference. It then calls initView and initData in that order before wiring the optional back
 * button. Both that button and the hardware back key route to the subclass's back(), which decides
 * whether to finish, navigate or call exit().
 */
package com.jalratra.beautifulcarwash.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalratra.beautifulcarwash.R;
import com.jalratra.beautifulcarwash.utils.PerferenceUtil;

public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Returns the layout set as content view; it runs before initView, so views can be looked up
     * there.
     */
    protected abstract int initLayout();
    protected abstract void back();
    protected abstract void initView();
    protected abstract void initData();
    public Context mContext;
    public String token;
    private long exitTime = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(initLayout());
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        mContext = this;
        // Read once per creation, so a token saved later is not seen by this instance.
        token = PerferenceUtil.getString("token");
        initView();
        initData();
        // Layouts without rl_back get no button listener, but the hardware back key still reaches
        // back().
        RelativeLayout back = (RelativeLayout) findViewById(R.id.rl_back);
        if (back != null) {
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    back();
                }
            });
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    @Override
    public void onResume() {
        super.onResume();
    }
    @Override
    public void onPause() {
        super.onPause();
    }
    protected AppCompatActivity getActivity() {
        return this;
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The press is consumed, so the system's default back handling never runs; back() must
        // finish the activity itself when needed.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            back();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
    /**
     * 连续点击退出程序
     */
    protected void exit() {
        // exitTime starts at 0, so the first call always shows the hint. Example: the hint shows
        // at 10000 ms; a call at 11500 ms (1500 ≤ 2000) goes home and ends the process, while one
        // at 12500 ms shows the hint again.
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            exitTime = System.currentTimeMillis();
        } else {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    /**
     * 设置标题
     */
    protected void setTitle(String text) {
        // Taking a String makes String calls resolve here instead of to Activity.setTitle, so only
        // tv_title changes, not the window title.
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        if (tv_title != null) {
            tv_title.setText(text);
        }
    }

    /**
     * 设置右边
     */
    protected void setRight(String text) {
        TextView tv_right = (TextView) findViewById(R.id.tv_right);
        if (tv_right != null) {
            tv_right.setVisibility(View.VISIBLE);
            tv_right.setText(text);
        }
    }

    /**
     * 设置右边
     */
    protected void setRight(int resouse) {
        ImageView iv_right = (ImageView) findViewById(R.id.iv_right);
        if (iv_right != null) {
            iv_right.setVisibility(View.VISIBLE);
            iv_right.setImageResource(resouse);
        }
    }

    /**
     * 隐藏返回键
     */
    protected void backGone() {
        RelativeLayout back = (RelativeLayout) findViewById(R.id.rl_back);
        if (back != null) {
            back.setVisibility(View.GONE);
        }
    }
}
