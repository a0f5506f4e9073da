/*
 * First-launch guide screen. initView checks a private preference flag and forwards to
 * WelcomActivity on any later launch. On the first launch initData fills a three-image XBanner
 * with Glide loading each page. Tapping the last page moves on to WelcomActivity and closes the
 * guide.
 */
package com.jalratra.beautifulcarwash.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.jalratra.beautifulcarwash.R;
import com.jalratra.beautifulcarwash.base.BaseActivity;
import com.stx.xhb.xbanner.XBanner;
import com.yanzhenjie.sofia.Sofia;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity{

    private XBanner banner_guide;
    /**
     * Raw list of drawable resource ids, shared by setData and the Glide loader below, so its
     * order decides the page order.
     */
    private List imgList;


    @Override
    protected int initLayout() {
        return R.layout.activity_guide;
    }

    @Override
    protected void initView() {
        Sofia.with(this)
                .invasionStatusBar();// 像状态栏一样渲染父布局（侵入状态栏）
        banner_guide = (XBanner) findViewById(R.id.banner_guide);
        imgList = new ArrayList<>();
        // The guide shows on the first launch only; later launches go straight to WelcomActivity.
        final SharedPreferences shared = getSharedPreferences("is", Context.MODE_PRIVATE);
        // The default true means a missing key counts as a first launch. Writing false straight
        // away makes every later launch take the else branch.
        if (shared.getBoolean("isfer", true)) {
            shared.edit().putBoolean("isfer", false).apply();
        } else {
            Intent intent = new Intent(GuideActivity.this,WelcomActivity.class);
            startActivity(intent);
            finish();
        }

    }

    @Override
    protected void initData() {
        imgList.add(R.drawable.a);
        imgList.add(R.drawable.b);
        imgList.add(R.drawable.c);
        banner_guide.setData(imgList,null);
        //设置xbanner轮播时间
        banner_guide.setmAutoPalyTime(10000);
        banner_guide.setmAdapter(new XBanner.XBannerAdapter() {
            @Override
            public void loadBanner(XBanner xBanner, Object o, View view, int i) {
                // Page index i is looked up in imgList, so pages 0, 1 and 2 show drawables a, b
                // and c.
                Glide.with(GuideActivity.this)
                        .load(imgList.get(i))
                        .into((ImageView) view);
            }
        });

        banner_guide.setOnItemClickListener(new XBanner.OnItemClickListener() {
            @Override
            public void onItemClick(XBanner banner, int position) {
                // Position 2 is the third and last of the three images added above, so only a tap
                // on the final page leaves the guide.
                if (2 == position){
                    Intent intent= new Intent(GuideActivity.this,WelcomActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        });
    }

    @Override
    protected void back() {
        // The back key goes to exit() from BaseActivity rather than to the previous screen.
        exit();
    }

}
