/*
 * Confirms that an order was cancelled and offers one button that opens MainActivity. initView
 * finds the button and initData attaches the click listener, and back() simply finishes this
 * screen.
 */
package com.jalratra.beautifulcarwash.activity.order;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.jalratra.beautifulcarwash.R;
import com.jalratra.beautifulcarwash.activity.MainActivity;
import com.jalratra.beautifulcarwash.base.BaseActivity;
import com.yanzhenjie.sofia.Sofia;

public class CancelSuccessUI extends BaseActivity implements View.OnClickListener {
    private TextView tv_order_goon;

    @Override
    protected int initLayout() {
        return R.layout.activity_cancel_success
                ;
    }

    @Override
    protected void initView() {
        Sofia.with(this).statusBarDarkFont().statusBarBackground(Color.WHITE);
        setTitle("取消成功");
        tv_order_goon=(TextView)findViewById(R.id.tv_order_goon);
    }

    @Override
    protected void initData() {

        tv_order_goon.setOnClickListener(this);
    }

    @Override
    protected void back() {
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_order_goon:
                // Unlike back(), this path opens MainActivity without calling finish() on this
                // activity.
                startActivity(new Intent(mContext, MainActivity.class));
                break;
        }
    }
}
