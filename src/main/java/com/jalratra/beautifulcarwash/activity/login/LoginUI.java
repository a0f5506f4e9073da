/*
 * Login screen offering password login, SMS code login and a WeChat sign-in button, plus links to
 * recovery (FindPwdUI) and registration (RegisterUI). A radio group switches the second EditText
 * between password and code input and records the choice in loginType. The login button reads
 * loginType to pick passwordLogin or codeLogin. Both calls send the phone number, the secret and
 * MyApplication.push_id. On a zero error code they store the returned token under "token" with
 * PerferenceUtil and close the screen. The get-code button requests a code and, on success, starts
 * a 60-second countdown on itself.
 */
package com.jalratra.beautifulcarwash.activity.login;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.jalratra.beautifulcarwash.MyApplication;
import com.jalratra.beautifulcarwash.R;
import com.jalratra.beautifulcarwash.base.BaseActivity;
import com.jalratra.beautifulcarwash.bean.GetCodeBean;
import com.jalratra.beautifulcarwash.bean.LoginBean;
import com.jalratra.beautifulcarwash.network.JsonCallback;
import com.jalratra.beautifulcarwash.utils.CountDownUtil;
import com.jalratra.beautifulcarwash.utils.PerferenceUtil;
import com.jalratra.beautifulcarwash.utils.ToastUtils;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.yanzhenjie.sofia.Sofia;

import java.util.Map;

public class LoginUI extends BaseActivity implements RadioGroup.OnCheckedChangeListener, CompoundButton.OnCheckedChangeListener, View.OnClickListener {
    private RadioGroup rg_login_type;
    /**
     * Shared by both modes: it holds the password in password mode and the verification code in
     * code mode, so its hint, input type and content are reset on every mode change.
     */
    private EditText et_pwd;
    private EditText et_phone_num;
    private CheckBox cb_pwd_see;
    private TextView tv_get_code;
    /**
     * 0 means password login and 1 means code login. It starts at 0, so password login is used
     * until the code radio button is checked, and only the RadioGroup listener changes it.
     */
    private int loginType = 0;
    private TextView tv_forget_pwd;
    private TextView tv_register;
    private TextView tv_login;
    private ImageView iv_login_wechat;

    @Override
    protected int initLayout() {
        return R.layout.activity_login;
    }

    @Override
    protected void initView() {
        Sofia.with(this).statusBarDarkFont().statusBarBackground(Color.WHITE);
        rg_login_type = (RadioGroup) findViewById(R.id.rg_login_type);
        et_pwd = (EditText) findViewById(R.id.et_pwd);
        et_phone_num = (EditText) findViewById(R.id.et_phone_num);
        cb_pwd_see = (CheckBox) findViewById(R.id.cb_pwd_see);
        tv_get_code = (TextView) findViewById(R.id.tv_get_code);
        tv_forget_pwd = (TextView) findViewById(R.id.tv_forget_pwd);
        tv_register = (TextView) findViewById(R.id.tv_register);
        tv_login = (TextView) findViewById(R.id.tv_login);
        iv_login_wechat = (ImageView) findViewById(R.id.iv_login_wechat);
    }

    @Override
    protected void initData() {

        // The underline flag is OR-ed into the paint's existing flags, so any flags already set
        // are kept rather than replaced.
        tv_forget_pwd.getPaint().setFlags(tv_forget_pwd.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG); // 下划线
        tv_register.getPaint().setFlags(tv_register.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
        rg_login_type.setOnCheckedChangeListener(this);
        cb_pwd_see.setOnCheckedChangeListener(this);
        tv_get_code.setOnClickListener(this);
        tv_forget_pwd.setOnClickListener(this);
        tv_register.setOnClickListener(this);
        tv_login.setOnClickListener(this);
        iv_login_wechat.setOnClickListener(this);
    }

    @Override
    protected void back() {
        finish();
    }

    /**
     * Listener for the mode radio group. The activity implements both OnCheckedChangeListener
     * interfaces, and the two overloads are told apart by their first parameter type.
     */
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkId) {
        // The switch reads the group's current checked id. Any id other than the two mode buttons
        // leaves loginType and the field unchanged.
        switch (radioGroup.getCheckedRadioButtonId()) {
            case R.id.rb_login_code:
                loginType = 1;
                et_pwd.setHint("请输入验证码");
                // The field is emptied on each switch so text typed for one mode is not submitted
                // as the other, for example a password sent as a code.
                et_pwd.setText("");
                // Code mode uses a numeric keyboard, and the show-password box is hidden because
                // the code is never masked.
                et_pwd.setInputType(InputType.TYPE_CLASS_NUMBER);
                cb_pwd_see.setVisibility(View.GONE);
                tv_get_code.setVisibility(View.VISIBLE);
                break;
            case R.id.rb_login_pwd:
                loginType = 0;
                et_pwd.setHint("请输入密码");
                et_pwd.setText("");
                // Unchecking first keeps the box in step with the masked field. If the box was
                // checked, this also fires the CompoundButton listener, which masks the field. The
                // next line sets the same type anyway for the case where no event fires.
                cb_pwd_see.setChecked(false);
                et_pwd.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                cb_pwd_see.setVisibility(View.VISIBLE);
                tv_get_code.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Show/hide toggle for the password field. The box is only visible, and so only clickable, in
     * password mode.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            //如果选中，显示密码
            et_pwd.setInputType(InputType.TYPE_CLASS_TEXT);
        } else {
            //否则隐藏密码
            et_pwd.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_get_code:
                // Only emptiness is checked here; the phone number's format is not validated on
                // this screen.
                if (TextUtils.isEmpty(et_phone_num.getText().toString().trim())) {
                    Toast.makeText(mContext, "请输入手机号", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    //发送验证码
                    getCode(et_phone_num.getText().toString().trim());
                }
                break;
            case R.id.tv_forget_pwd:
                startActivity(new Intent(mContext, FindPwdUI.class));
                // Recovery finishes this screen, so the user gets back here through ChangePwdUI,
                // which starts LoginUI on success. Registration leaves this screen on the back
                // stack.
                finish();
                break;
            case R.id.tv_register:
                startActivity(new Intent(mContext, RegisterUI.class));
                break;
            case R.id.tv_login:
                // Both branches trim their inputs and check the phone number first, so when both
                // fields are empty only the phone toast appears.
                if (loginType == 0) {
                    String phone = et_phone_num.getText().toString().trim();
                    String pwd = et_pwd.getText().toString().trim();
                    if (TextUtils.isEmpty(phone)) {
                        ToastUtils.showShort("请输入手机号");
                    } else if (TextUtils.isEmpty(pwd)) {
                        ToastUtils.showShort("请输入密码");
                    } else {
                        passwordLogin(phone, pwd, MyApplication.push_id);
                    }
                } else {
                    String phone = et_phone_num.getText().toString().trim();
                    String code = et_pwd.getText().toString().trim();
                    if (TextUtils.isEmpty(phone)) {
                        ToastUtils.showShort("请输入手机号");
                    } else if (TextUtils.isEmpty(code)) {
                        ToastUtils.showShort("请输入验证码");
                    } else {
                        codeLogin(phone, code, MyApplication.push_id);
                    }
                }
                break;
            case R.id.iv_login_wechat:  //微信登录
                // Asks the share SDK to require authorization when fetching user info, then
                // requests the WeChat profile through UMShareAPI with the listener below.
                UMShareConfig config = new UMShareConfig();
                config.isNeedAuthOnGetUserInfo(true);
                UMShareAPI.get(this).setShareConfig(config);
                UMShareAPI.get(mContext).getPlatformInfo(LoginUI.this, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {

                    }

                    @Override
                    public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                        String openid = map.get("uid");
                        String screen_name = map.get("name");
                        String profile_image_url = map.get("iconurl");
                    }

                    // Errors and cancellation each only show a toast, and the screen stays open
                    // for another attempt.
                    @Override
                    public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                        ToastUtils.showShort("登录失败，请重新登录");
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media, int i) {
                        ToastUtils.showShort("取消登录");
                    }
                });
                break;
        }
    }

    /**
     * Sends type "2", while FindPwdUI's code request sends "3".
     */
    public void getCode(String mobile) {
        OkGo.<GetCodeBean>post("https://api.app-backend.example/user/getCode")// 请求方式和请求url
                .params("mobile", mobile)
                .params("type", "2")
                .execute(new JsonCallback<GetCodeBean>(mContext, true, "加载中...") {
                    @Override
                    public void onSuccess(Response<GetCodeBean> response) {
                        GetCodeBean bean = response.body();
                        // On a zero error code, a 60000 ms countdown runs on tv_get_code, and its
                        // click listener only writes a log line. A nonzero code shows a retry
                        // toast and starts no countdown.
                        if (bean.getError_code() == 0) {
                            new CountDownUtil(tv_get_code).setCountDownMillis(60000).setOnClickListener(new View.OnClickListener() {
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

    public void passwordLogin(String mobile, String password, String push_id) {
        OkGo.<LoginBean>post("https://api.app-backend.example/user/passwordLogin")// 请求方式和请求url
                .params("mobile", mobile)
                .params("password", password)
                .params("push_id", push_id)
                .execute(new JsonCallback<LoginBean>(mContext, true, "加载中...") {
                    @Override
                    public void onSuccess(Response<LoginBean> response) {
                        LoginBean bean = response.body();
                        // On success the token is stored under the "token" key and the screen
                        // simply finishes, returning to whatever screen started it; no new
                        // activity is opened.
                        if (bean.getError_code() == 0) {
                            PerferenceUtil.save("token", bean.getData().getToken());
                            finish();
                        } else {
                            // 3008 shows a no-such-user toast, 3010 shows an account-frozen toast,
                            // and every other nonzero code shows the wrong-password toast.
                            if (3008 == bean.getError_code()) {
                                ToastUtils.showShort("无此用户,请重新登录");
                            } else if (3010 == bean.getError_code()) {
                                ToastUtils.showShort("用户被冻结,请联系管理员");
                            } else {
                                ToastUtils.showShort("密码错误，请重新输入");
                            }
                        }
                    }
                });
    }

    /**
     * Same request shape and result handling as passwordLogin, except that the verification code
     * is sent under "code" instead of "password".
     */
    public void codeLogin(String mobile, String code, String push_id) {
        OkGo.<LoginBean>post("https://api.app-backend.example/user/codeLogin")// 请求方式和请求url
                .params("mobile", mobile)
                .params("code", code)
                .params("push_id", push_id)
                .execute(new JsonCallback<LoginBean>(mContext, true, "加载中...") {
                    @Override
                    public void onSuccess(Response<LoginBean> response) {
                        LoginBean bean = response.body();
                        // Nonzero codes use the same three toasts as passwordLogin, chosen by the
                        // same checks against 3008 and 3010.
                        if (bean.getError_code() == 0) {
                            PerferenceUtil.save("token", bean.getData().getToken());
                            finish();
                        } else {
                            if (3008 == bean.getError_code()) {
                                ToastUtils.showShort("无此用户,请重新登录");
                            } else if (3010 == bean.getError_code()) {
                                ToastUtils.showShort("用户被冻结,请联系管理员");
                            } else {
                                ToastUtils.showShort("密码错误，请重新输入");
                            }
                        }

                    }
                });
    }
}
