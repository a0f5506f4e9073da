/*
 * Final step of password reset. It takes the phone number and verification code that FindPwdUI
 * passes in as extras and lets the user type a new password, with a show/hide toggle. It then
 * posts all three values to the reset endpoint. Views are looked up in initView and get their
 * listeners in initData, so initData relies on initView having run first. When the server returns
 * an error code of zero, the screen opens LoginUI and closes itself.
 */
package com.jalratra.beautifulcarwash.activity.login;

import android.content.Intent;
import android.graphics.Color;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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

public class ChangePwdUI extends BaseActivity implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {
    private EditText et_set_pwd;
    private CheckBox cb_set_pwd_see;
    private TextView tv_setpwd_next;
    /**
     * Read from the "mobile" and "editCode" extras that FindPwdUI puts. getStringExtra gives null
     * if the activity is started without them, and setPassword sends whatever these fields hold.
     */
    private String mobile;
    private String editCode;

    @Override
    protected int initLayout() {
        return R.layout.activity_set_pwd;
    }

    @Override
    protected void initView() {
        Sofia.with(this).statusBarDarkFont().statusBarBackground(Color.WHITE);
        setTitle("设置密码");
        mobile = getIntent().getStringExtra("mobile");
        editCode = getIntent().getStringExtra("editCode");
        et_set_pwd = (EditText) findViewById(R.id.et_set_pwd);
        cb_set_pwd_see = (CheckBox) findViewById(R.id.cb_set_pwd_see);
        tv_setpwd_next = (TextView) findViewById(R.id.tv_setpwd_next);
    }

    @Override
    protected void initData() {
        cb_set_pwd_see.setOnCheckedChangeListener(this);
        tv_setpwd_next.setOnClickListener(this);
    }

    @Override
    protected void back() {
        finish();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Dropping the password variation leaves a plain text class, so the characters show.
        // LoginUI's toggle uses the same pair of input types.
        if (isChecked) {
            //如果选中，显示密码
            et_set_pwd.setInputType(InputType.TYPE_CLASS_TEXT);
        } else {
            //否则隐藏密码
            et_set_pwd.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_setpwd_next:
                // The text is trimmed both for this check and for the request. A password of only
                // spaces is rejected, and outer spaces are never sent; for example, " ab1 " is
                // sent as "ab1".
                if (TextUtils.isEmpty(et_set_pwd.getText().toString().trim())) {
                    ToastUtils.showShort("请输入密码");
                } else {
                    setPassword(et_set_pwd.getText().toString().trim());
                }
                break;
        }
    }

    public void setPassword(String pwd) {
        OkGo.<BaseBean>post("https://api.app-backend.example/user/resetPassword")// 请求方式和请求url
                .params("mobile", mobile)
                .params("code", editCode)
                .params("password", pwd)
                .execute(new JsonCallback<BaseBean>(mContext, true, "加载中...") {
                    @Override
                    public void onSuccess(Response<BaseBean> response) {
                        BaseBean bean = response.body();
                        // Only an error code of 0 counts as success. Any other code shows one
                        // generic failure toast and leaves this screen open so the user can try
                        // another password.
                        if (bean.getError_code() == 0) {
                            startActivity(new Intent(mContext, LoginUI.class));
                            finish();
                        } else {
                            ToastUtils.showShort("密码设置失败");
                        }
                    }
                });
    }

}
