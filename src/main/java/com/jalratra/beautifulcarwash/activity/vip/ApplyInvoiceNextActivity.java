/*
 * Shows the invoice amount passed in as the "price" extra, under the same title as the list
 * screen; initData does nothing here.
 */
package com.jalratra.beautifulcarwash.activity.vip;

import android.graphics.Color;
import android.widget.TextView;

import com.jalratra.beautifulcarwash.R;
import com.jalratra.beautifulcarwash.base.BaseActivity;
import com.yanzhenjie.sofia.Sofia;

/**
 * 申请开票下一步
 */
public class ApplyInvoiceNextActivity extends BaseActivity {
    private TextView tv_apply_price;

    @Override
    protected int initLayout() {
        return R.layout.activity_apply_invoice_next;
    }

    @Override
    protected void initView() {
        Sofia.with(this)
                .statusBarDarkFont()
                .statusBarBackground(Color.WHITE);

        setTitle("申请开票");

        tv_apply_price = findViewById(R.id.tv_apply_price);
        // The text is shown exactly as sent, including its prefix, so the label needs no
        // formatting of its own.
        tv_apply_price.setText(getIntent().getStringExtra("price"));
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void back() {
        finish();
    }
}
