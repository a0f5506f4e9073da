/*
 * Rebinds the account to a new phone number in two requests. The current number arrives as the
 * "mobile" intent extra and is shown masked. The user types a new number and asks getCode to send
 * a verification code to it, then changeMobile submits the number and code with the session token
 * and closes the screen on success. getCode hands the get-code view to CountDownUtil only after
 * the server accepts the request, and both button handlers stop at a toast when a required field
 * is empty.
 */
package com.jalratra.beautifulcarwash.activity.vip;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.jalratra.beautifulcarwash.R;
import com.jalratra.beautifulcarwash.base.BaseActivity;
import com.jalratra.beautifulcarwash.bean.BaseBean;
import com.jalratra.beautifulcarwash.bean.GetCodeBean;
import com.jalratra.beautifulcarwash.network.JsonCallback;
import com.jalratra.beautifulcarwash.utils.CountDownUtil;
import com.jalratra.beautifulcarwash.utils.ToastUtils;
import com.yanzhenjie.sofia.Sofia;

//换绑手机号
public class ChangePhoneUI extends BaseActivity implements View.OnClickListener {
    private TextView tv_mobile, tv_change_get_code, tv_change;
    private EditText et_change_phone_num, et_change_code;
    /**
     * Current bound number from the intent; it is only used to build the masked display.
     */
    private String mobile;

    @Override
    protected int initLayout() {
        return R.layout.activity_change_phone;
    }

    @Override
    protected void initView() {
        Sofia.with(this)
                .statusBarDarkFont()
                .statusBarBackground(Color.WHITE);
        setTitle("换绑手机号");

        mobile = getIntent().getStringExtra("mobile");

        tv_mobile = findViewById(R.id.tv_mobile);
        tv_change_get_code = findViewById(R.id.tv_change_get_code);
        tv_change = findViewById(R.id.tv_change);
        et_change_phone_num = findViewById(R.id.et_change_phone_num);
        et_change_code = findViewById(R.id.et_change_code);

    }

    @Override
    protected void initData() {
        // Keeps the first three characters, inserts four asterisks and resumes at index 7, so an
        // 11-character number shows its first three and last four characters. The extra must be
        // present and at least seven characters long, or subSequence throws.
        String maskNumber = mobile.subSequence(0, 3) + "****" + mobile.subSequence(7, mobile.length());
        tv_mobile.setText(maskNumber);

        tv_change_get_code.setOnClickListener(this);
        tv_change.setOnClickListener(this);

    }


    @Override
    protected void back() {
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_change://更换
                // The new number is trimmed, but the code below is sent exactly as typed.
                String phone = et_change_phone_num.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.showShort("请输入手机号");
                    return;
                }
                String code = et_change_code.getText().toString();
                if (TextUtils.isEmpty(code)) {
                    ToastUtils.showShort("请输入验证码");
                    return;
                }
                changeMobile(phone, code);
                break;
            case R.id.tv_change_get_code://获取验证码
                // This local shadows the field: it holds the newly typed number, not the current
                // one.
                String mobile = et_change_phone_num.getText().toString().trim();
                if (TextUtils.isEmpty(mobile)) {
                    ToastUtils.showShort("请输入手机号");
                    return;
                }
                getCode(mobile);
                break;
        }
    }


    public void getCode(String mobile) {
        OkGo.<GetCodeBean>post("https://api.carwash.example/user/getCode")
                .params("mobile", mobile)
                .params("type", "4")
                .execute(new JsonCallback<GetCodeBean>(mContext, true, "加载中...") {
                    @Override
                    public void onSuccess(Response<GetCodeBean> response) {
                        GetCodeBean body = response.body();
                        if (body.getError_code() == 0) {
                            // Only on success is CountDownUtil given the get-code view and 60000
                            // milliseconds; the listener passed to it only writes a log line.
                            new CountDownUtil(tv_change_get_code)
                                    .setCountDownMillis(60000)
                                    .setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Log.e("MainActivity", "发送成功");
                                        }
                                    }).start();

                        } else {
                            // On failure no CountDownUtil is created, and the view keeps this
                            // activity's click listener.
                            ToastUtils.showShort("验证码获取失败，请重试");
                        }

                    }
                });
    }

    /**
     * Posts the token, new number and code. Success closes the screen without returning a result
     * to the caller, and failure leaves both inputs in place for another try.
     */
    public void changeMobile(String mobile, String code) {
        OkGo.<BaseBean>post("https://api.carwash.example/user/mobile")
                .params("token", token)
                .params("mobile", mobile)
                .params("code", code)
                .execute(new JsonCallback<BaseBean>(mContext, true, "加载中...") {
                    @Override
                    public void onSuccess(Response<BaseBean> response) {
                        BaseBean body = response.body();
                        if (body.getError_code() == 0) {
                            ToastUtils.showShort("修改成功");
                            finish();
                        } else {
                            ToastUtils.showShort("修改失败，请重试");
                        }

                    }


                });
    }
}
