/*
 * First step of password recovery: the user enters a phone number, requests a verification code,
 * types it in and moves on to ChangePwdUI. The code is not checked here. "Next" only needs both
 * fields to be non-empty, then forwards them as the "mobile" and "editCode" extras, and
 * ChangePwdUI sends them with the new password. The "type" extra only switches the title between
 * reset and recovery wording.
 */
package com.jalratra.beautifulcarwash.activity.login;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.jalratra.beautifulcarwash.R;
import com.jalratra.beautifulcarwash.base.BaseActivity;
import com.jalratra.beautifulcarwash.bean.GetCodeBean;
import com.jalratra.beautifulcarwash.network.JsonCallback;
import com.jalratra.beautifulcarwash.utils.CountDownUtil;
import com.jalratra.beautifulcarwash.utils.ToastUtils;
import com.yanzhenjie.sofia.Sofia;

public class FindPwdUI extends BaseActivity implements View.OnClickListener {

    private TextView tv_find_next;
    private TextView tv_find_get_code;
    private EditText et_find_phone_num;
    private EditText et_find_pwd;
    /**
     * Only compared against "change". LoginUI starts this screen without the extra, so a null here
     * selects the recovery title.
     */
    private String type;

    @Override
    protected int initLayout() {
        return R.layout.activity_find_pwd;
    }

    @Override
    protected void initView() {
        Sofia.with(this).statusBarDarkFont().statusBarBackground(Color.WHITE);
        type = getIntent().getStringExtra("type");
        if ("change".equals(type)) {
            setTitle("重置密码");
        } else {
            setTitle("找回密码");
        }
        tv_find_next = (TextView) findViewById(R.id.tv_find_next);
        tv_find_get_code = (TextView) findViewById(R.id.tv_find_get_code);
        et_find_phone_num = (EditText) findViewById(R.id.et_find_phone_num);
        et_find_pwd = (EditText) findViewById(R.id.et_find_pwd);
    }

    @Override
    protected void initData() {
        tv_find_next.setOnClickListener(this);
        tv_find_get_code.setOnClickListener(this);
    }

    @Override
    protected void back() {
        finish();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Both fields are read on every click, whichever view was clicked. The get-code branch
        // therefore uses the same trimmed phone number that the next branch would forward.
        String phone = et_find_phone_num.getText().toString().trim();
        String code = et_find_pwd.getText().toString().trim();
        switch (id) {
            case R.id.tv_find_get_code:
                if (TextUtils.isEmpty(phone)) {
                    Toast.makeText(mContext, "请输入手机号", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    getCode(phone);
                }
                break;
            case R.id.tv_find_next:
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.showShort("请输入手机号");
                } else if (TextUtils.isEmpty(code)) {
                    ToastUtils.showShort("请输入验证码");
                } else {
                    Intent intent = new Intent(mContext, ChangePwdUI.class);
                    intent.putExtra("mobile", phone);
                    intent.putExtra("editCode", code);
                    startActivity(intent);
                    // This screen finishes itself, so Back from ChangePwdUI does not return to it.
                    // ChangePwdUI goes on to LoginUI on success.
                    finish();
                }
                break;
        }
    }

    public void getCode(String mobile) {
        // Sends type "3", while LoginUI's code request sends "2"; the value goes to the server as
        // a plain string parameter.
        OkGo.<GetCodeBean>post("https://api.app-backend.example/user/getCode")// 请求方式和请求url
                .params("mobile", mobile)
                .params("type", "3")
                .execute(new JsonCallback<GetCodeBean>(mContext, true, "加载中...") {
                    @Override
                    public void onSuccess(Response<GetCodeBean> response) {
                        GetCodeBean bean = response.body();
                        // On a zero error code, a CountDownUtil of 60000 ms (60 seconds) starts on
                        // the get-code button, and its click listener only writes a log line. Any
                        // other code shows a retry toast and starts no countdown.
                        if (bean.getError_code() == 0) {
                            new CountDownUtil(tv_find_get_code).setCountDownMillis(60000).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Log.e("MainActivity", "发送成功");
                                }
                            }).start();
                        } else {
                            ToastUtils.showShort("验证码获取失败，请重试");
                        }
                    }
                });
    }
}
