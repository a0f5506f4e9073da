/*
 * Edits the user's signature. The current text arrives as the "sign" extra and prefills the field,
 * and the right-hand title action labelled through setRight triggers the save. changeSign posts
 * the trimmed text with the session token and closes the screen when error_code is zero; otherwise
 * it shows the server's message.
 */
package com.jalratra.beautifulcarwash.activity.vip;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.jalratra.beautifulcarwash.R;
import com.jalratra.beautifulcarwash.base.BaseActivity;
import com.jalratra.beautifulcarwash.bean.BaseBean;
import com.jalratra.beautifulcarwash.network.JsonCallback;
import com.jalratra.beautifulcarwash.utils.ToastUtils;
import com.yanzhenjie.sofia.Sofia;

//修改签名
public class ChangeSignUI extends BaseActivity implements View.OnClickListener {
    private EditText et_sign;
    private TextView tv_right;

    @Override
    protected int initLayout() {
        return R.layout.activity_change_sign;
    }

    @Override
    protected void initView() {
        setTitle("编辑签名");
        setRight("保存");

        // The save handler is attached to this view in initData.
        tv_right = findViewById(R.id.tv_right);
        et_sign = findViewById(R.id.et_sign);
    }

    @Override
    protected void initData() {
        Sofia.with(this)
                .statusBarDarkFont()
                .statusBarBackground(Color.WHITE);
        String sign = getIntent().getStringExtra("sign");
        // A missing extra leaves the field empty.
        et_sign.setText(sign);

        tv_right.setOnClickListener(this);

    }

    @Override
    protected void back() {
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_right:
                String sign = et_sign.getText().toString().trim();
                // A signature of only spaces trims to empty and is refused, so the signature
                // cannot be saved as blank from here.
                if (TextUtils.isEmpty(sign)) {
                    ToastUtils.showShort("请输入签名");
                    return;
                }
                changeSign(sign);
                break;
        }
    }

    public void changeSign(String desc) {
        OkGo.<BaseBean>post("https://api.carwash.example/user/desc")
                .params("token", token)
                .params("desc", desc)
                .execute(new JsonCallback<BaseBean>(mContext, true, "加载中...") {
                    @Override
                    public void onSuccess(Response<BaseBean> response) {
                        BaseBean body = response.body();

                        if (body.getError_code() == 0) {
                            // Finishes without setting a result, so the caller receives no new
                            // text from this screen.
                            finish();
                        } else {
                            // Here the server's own msg is shown on failure, rather than a fixed
                            // text.
                            ToastUtils.showShort(body.getMsg());
                        }
                    }


                });
    }
}
