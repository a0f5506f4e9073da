/*
 * Shows one fixed web page in a WebView under a white status bar with dark icons. An optional
 * "title" extra, if present and not empty, becomes the screen title. Back simply closes the
 * activity.
 */
package com.jalratra.beautifulcarwash.activity;

import android.graphics.Color;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.jalratra.beautifulcarwash.R;
import com.jalratra.beautifulcarwash.base.BaseActivity;
import com.yanzhenjie.sofia.Sofia;

public class WebActivity extends BaseActivity  {

    private WebView web;


    @Override
    protected int initLayout() {
        return R.layout.activity_web;
    }

    @Override
    protected void initView() {
        Sofia.with(this)
                .statusBarDarkFont()
                .statusBarBackground(Color.WHITE); // 状态栏着色
        // With no title extra, or an empty one, the default title is kept.
        String title = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(title)){
            setTitle(title);
        }

        web = (WebView) findViewById(R.id.web);

    }


    @Override
    protected void initData() {
        WebSettings settings = web.getSettings();
        // Zoom is turned on and wide viewport is off, so the page is laid out at the screen width.
        settings.setUseWideViewPort(false);
        settings.setNeedInitialFocus(false);
        settings.setSupportZoom(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // The URL is fixed, whatever title the caller passed.
        web.loadUrl("http://api.example/content/39");
    }

    @Override
    protected void back() {
        finish();
    }
}
