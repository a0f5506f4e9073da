/*
 * Lets a user choose a password and sends it to the server together with the inherited session
 * token. initView binds the views and initData attaches this activity as listener for the
 * visibility checkbox and the next button, so initView must run first. Tapping next checks the
 * field and calls setPassword. A successful response opens PerfectDataUI and closes this screen,
 * while back() wipes the saved token and leaves.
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
import com.jalratra.beautifulcarwash.R;
import com.jalratra.beautifulcarwash.base.BaseActivity;
import com.jalratra.beautifulcarwash.bean.BaseBean;
import com.jalratra.beautifulcarwash.network.JsonCallback;
import com.jalratra.beautifulcarwash.utils.PerferenceUtil;
import com.jalratra.beautifulcarwash.utils.ToastUtils;
import com.yanzhenjie.sofia.Sofia;

public class SetPwdUI extends BaseActivity implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {
    private EditText et_set_pwd;
    private CheckBox cb_set_pwd_see;
    private TextView tv_setpwd_next;

    @Override
    protected int initLayout() {
        return R.layout.activity_set_pwd ;
    }

    @Override
    protected void initView() {
        Sofia.with(this).statusBarDarkFont().statusBarBackground(Color.WHITE);
        setTitle("设置密码");
        et_set_pwd=(EditText)findViewById(R.id.et_set_pwd);
        cb_set_pwd_see=(CheckBox)findViewById(R.id.cb_set_pwd_see);
        tv_setpwd_next=(TextView)findViewById(R.id.tv_setpwd_next);
    }

    @Override
    protected void initData() {
        cb_set_pwd_see.setOnCheckedChangeListener(this);
        tv_setpwd_next.setOnClickListener(this);
    }

    @Override
    protected void back() {
        // The stored "token" preference is overwritten with an empty string before the screen
        // closes, so backing out here does not keep the saved token value.
        PerferenceUtil.save("token","");
        finish();
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Checked shows the password as plain text; unchecked adds the password variation flag so
        // the characters are masked again.
        if(isChecked){
            et_set_pwd.setInputType(InputType.TYPE_CLASS_TEXT);
        }else{

            et_set_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case  R.id.tv_setpwd_next:

                // The text is trimmed before the emptiness check, so input of only spaces counts
                // as empty and is never sent; the same trimmed text is what setPassword receives.
                if(TextUtils.isEmpty(et_set_pwd.getText().toString().trim())){
                    ToastUtils.showShort("请输入密码");
                }else{

                    setPassword(et_set_pwd.getText().toString().trim());
                }

                break;
        }
    }

    /*
     *修改密码
     */
    public void setPassword(String password){
        OkGo.<BaseBean>post("https://api.carwash.example/user/setPassword")
                .params("token",token)
                .params("password",password)
                .execute(new JsonCallback<BaseBean>(mContext, true, "加载中...") {

                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<BaseBean> response) {
                        BaseBean baseBean=response.body();
                        // An error_code of 0 is the only success case: it moves on to
                        // PerfectDataUI and finishes this activity, while any other value keeps
                        // the user here with a failure toast.
                        if(baseBean.getError_code()==0){
                            startActivity(new Intent(mContext, PerfectDataUI.class));
                            finish();
                        }else{
                            ToastUtils.showShort("密码设置失败");
                        }


                    }


                });

    }
}
