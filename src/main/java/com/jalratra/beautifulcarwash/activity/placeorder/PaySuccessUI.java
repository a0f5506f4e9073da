/*
 * Shows the payment result after checkout and sends the user back to MainActivity. The pay type
 * and amount come from the launching intent. The two buttons and the back action each start
 * MainActivity, and only the order button adds intentType 1.
 */
package com.jalratra.beautifulcarwash.activity.placeorder;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.jalratra.beautifulcarwash.R;
import com.jalratra.beautifulcarwash.activity.MainActivity;
import com.jalratra.beautifulcarwash.base.BaseActivity;
import com.yanzhenjie.sofia.Sofia;

/**
 * 支付成功
 */

public class PaySuccessUI extends BaseActivity implements View.OnClickListener {
    private TextView tv_detail, tv_look_order, tv_order_goon;
    private int payType;//1=银行卡2=支付宝3=微信
    private String payMoney;

    @Override
    protected int initLayout() {
        return R.layout.activity_pat_success;
    }

    @Override
    protected void initView() {
        Sofia.with(this).statusBarDarkFont().statusBarBackground(Color.WHITE);
        setTitle("支付成功");
        payType = getIntent().getIntExtra("payType", -1);
        payMoney = getIntent().getStringExtra("payMoney");
        tv_detail = (TextView) findViewById(R.id.tv_detail);
        tv_look_order = (TextView) findViewById(R.id.tv_look_order);
        tv_order_goon = (TextView) findViewById(R.id.tv_order_goon);
    }

    @Override
    protected void initData() {
        tv_look_order.setOnClickListener(this);
        tv_order_goon.setOnClickListener(this);
        // A missing payType extra gives -1, which hides the detail line. Values other than 1, 2 or
        // 3 leave tv_detail with its layout text.
        if (-1 == payType) {
            tv_detail.setVisibility(View.GONE);
        } else {
            switch (payType) {
                case 1:
                    tv_detail.setText("支付方式：银行卡支付  支付金额：￥" + payMoney);
                    break;
                case 2:
                    tv_detail.setText("支付方式：支付宝支付  支付金额：￥" + payMoney);
                    break;
                case 3:
                    tv_detail.setText("支付方式：微信支付  支付金额：￥" + payMoney);
                    break;
            }
        }
    }

    @Override
    protected void back() {
        // Back starts MainActivity instead of returning to the previous screen.
        startActivity(new Intent(mContext, MainActivity.class));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_look_order:
                Intent intent = new Intent(mContext, MainActivity.class);
                // intentType 1 is the only difference from the continue button; how it is used is
                // up to MainActivity.
                intent.putExtra("intentType", 1);
                startActivity(intent);
                break;
            case R.id.tv_order_goon:
                startActivity(new Intent(mContext, MainActivity.class));
                break;
        }
    }
}
