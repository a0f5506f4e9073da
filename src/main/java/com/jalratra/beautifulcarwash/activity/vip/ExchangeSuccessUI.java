/*
 * Shows a confirmation after a points exchange; its one link opens ChangeOrderUI, the exchange
 * order list, and closes this screen.
 */
package com.jalratra.beautifulcarwash.activity.vip;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.jalratra.beautifulcarwash.R;
import com.jalratra.beautifulcarwash.base.BaseActivity;
import com.yanzhenjie.sofia.Sofia;

//兑换成功信息
public class ExchangeSuccessUI extends BaseActivity implements View.OnClickListener {
    private TextView tv_look_change_order;

    @Override
    protected int initLayout() {
        return R.layout.activity_exchange_success;
    }

    @Override
    protected void initView() {
        Sofia.with(this)
                .statusBarDarkFont()
                .statusBarBackground(Color.WHITE);

        setTitle("兑换成功");
        tv_look_change_order = findViewById(R.id.tv_look_change_order);

    }

    @Override
    protected void initData() {
        tv_look_change_order.setOnClickListener(this);
    }

    @Override
    protected void back() {
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_look_change_order:
                startActivity(new Intent(getActivity(), ChangeOrderUI.class));
                // Finishing here takes this screen off the back stack, so pressing back from the
                // order list does not return to it.
                finish();
                break;
        }
    }


}
