/*
 * Registers a user by phone number and SMS code. The get-code button first asks the server whether
 * the number is free; only then is a code requested, and a 60-second countdown starts on the
 * button. The next button sends the number and code; on success the returned token is saved,
 * `SetPwdUI` is opened and this screen closes. Other taps open the user agreement in `WebActivity`
 * or return to the login screen.
 */
package com.jalratra.beautifulcarwash.activity.login;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.jalratra.beautifulcarwash.R;
import com.jalratra.beautifulcarwash.activity.WebActivity;
import com.jalratra.beautifulcarwash.base.BaseActivity;
import com.jalratra.beautifulcarwash.bean.BaseBean;
import com.jalratra.beautifulcarwash.bean.GetCodeBean;
import com.jalratra.beautifulcarwash.bean.RegisterBean;
import com.jalratra.beautifulcarwash.network.JsonCallback;
import com.jalratra.beautifulcarwash.utils.CountDownUtil;
import com.jalratra.beautifulcarwash.utils.PerferenceUtil;
import com.jalratra.beautifulcarwash.utils.ToastUtils;
import com.yanzhenjie.sofia.Sofia;

public class RegisterUI extends BaseActivity implements View.OnClickListener {

    private TextView tv_login;
    private EditText et_phone_num;
    private EditText et_register_code;
    private TextView tv_register_get_code;
    private TextView tv_register_next;
    private TextView tv_agreement;

    @Override
    protected int initLayout() {
        return R.layout.activity_register;
    }

    @Override
    protected void initView() {
        Sofia.with(this).statusBarDarkFont().statusBarBackground(Color.WHITE);
        setTitle("注册");
        et_phone_num = findViewById(R.id.et_phone_num);
        et_register_code = findViewById(R.id.et_register_code);
        tv_register_get_code = findViewById(R.id.tv_register_get_code);
        tv_login = findViewById(R.id.tv_login);
        tv_register_next = findViewById(R.id.tv_register_next);
        tv_agreement = findViewById(R.id.tv_agreement);
    }

    @Override
    protected void initData() {
        // OR-ing in the underline flag keeps the paint's existing flags while underlining the
        // login link.
        tv_login.getPaint().setFlags(tv_login.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
        tv_register_get_code.setOnClickListener(this);
        tv_login.setOnClickListener(this);
        tv_register_next.setOnClickListener(this);
        tv_agreement.setOnClickListener(this);
    }

    @Override
    protected void back() {
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //点击之后跳转到登录页面
            case R.id.tv_login:
                finish();
                break;
            case R.id.tv_register_get_code:
                // The input is trimmed, so a number made only of spaces counts as empty and no
                // request is sent.
                if (TextUtils.isEmpty(et_phone_num.getText().toString().trim())) {
                    ToastUtils.showShort("请输入手机号");
                } else {
                    // This path never asks for the code directly; the request is chained from
                    // `checkMobile`'s success branch.
                    checkMobile(et_phone_num.getText().toString().trim());
                }
                break;
            case R.id.tv_register_next:
                if (TextUtils.isEmpty(et_phone_num.getText().toString().trim())) {
                    ToastUtils.showShort("请输入手机号");
                } else if (TextUtils.isEmpty(et_register_code.getText().toString().trim())) {
                    ToastUtils.showShort("请输入验证码");
                } else {
                    mobileRegister(et_phone_num.getText().toString().trim(), et_register_code.getText().toString().trim());
                }
                break;
            case R.id.tv_agreement:
                // Only a title extra is passed to `WebActivity`.
                Intent webIntent = new Intent(mContext, WebActivity.class);
                webIntent.putExtra("title", "用户协议");
                startActivity(webIntent);
                break;
            default:
                break;
        }
    }

    public void getCode(String phone) {
        OkGo.<GetCodeBean>post("https://server.example/user/getCode")
                .params("mobile", phone)
                .params("type", "1")//注册页面的话“type”传递为1
                .execute(new JsonCallback<GetCodeBean>(mContext, true, "加载中...") {
                    @Override
                    public void onSuccess(Response<GetCodeBean> response) {
                        final GetCodeBean body = response.body();
                        // The countdown starts only after the server confirms sending; any
                        // non-zero code shows a retry toast and leaves the button as it was.
                        if (body.getError_code() == 0) {
                            CountDownUtil countDownUtil = new CountDownUtil(tv_register_get_code)
                                    .setCountDownMillis(60000) //倒计时时间
                                    .setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Log.e("MainActivity", "发送成功");
                                        }
                                    });
                            countDownUtil.start();
                        } else {
                            ToastUtils.showShort("验证码获取失败，请重试");
                        }
                    }
                });
    }

    /**
     * Reached only with a non-empty trimmed number. `error_code` 0 means the number is free, and
     * `getCode` is chained with the same number; 3001 means it is already registered; any other
     * code is reported as an invalid number.
     */
    public void checkMobile(final String phone) {
        OkGo.<BaseBean>post("https://server.example/user/checkMobile")
                .params("mobile", phone)
                .execute(new JsonCallback<BaseBean>(mContext, true, "加载中...") {
                    @Override
                    public void onSuccess(Response<BaseBean> response) {
                        BaseBean body = response.body();
                        if (body.getError_code() == 0) {
                            getCode(phone);
                        } else {
                            if (3001 == body.getError_code()) {
                                ToastUtils.showShort("手机号已经被注册，请直接登录");
                            } else {
                                ToastUtils.showShort("请输入正确的手机号");
                            }
                        }
                    }
                });
    }

    /**
     * Sends an empty `invite` value. On 0 the token is stored, `SetPwdUI` is started and this
     * activity is finished, so Back does not return here; 3002 means a wrong SMS code, and any
     * other code gets a generic failure toast.
     */
    public void mobileRegister(String mobile, String code) {
        OkGo.<RegisterBean>post("https://server.example/user/mobileRegister")
                .params("mobile", mobile)
                .params("code", code)
                .params("invite", "")//邀请码
                .execute(new JsonCallback<RegisterBean>(mContext, true, "加载中...") {
                    @Override
                    public void onSuccess(Response<RegisterBean> response) {
                        RegisterBean body = response.body();
                        if (body.getError_code() == 0) {
                            // Saved under the key "token" through `PerferenceUtil` before moving
                            // on, so it is stored before the next screen starts.
                            PerferenceUtil.save("token", body.getData().getToken());//注册成功拿到token
                            Intent intent = new Intent(mContext, SetPwdUI.class);
                            startActivity(intent);
                            finish();
                        } else {
                            if (3002 == body.getError_code()) {
                                ToastUtils.showShort(" 短信验证码不正确");
                            } else {
                                ToastUtils.showShort("注册失败，请重新注册");
                            }
                        }
                    }
                });
    }
}
