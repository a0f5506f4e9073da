/*
 * Settings screen that shows the app version with a "v" prefix, toggles JPush notifications with a
 * checkbox, and links to password change and the leave-a-message screen. Logging out posts the
 * token to the logout endpoint. Only on error_code 0 does it clear the stored token, open
 * MainActivity and close this screen; any other code leaves everything as it was.
 */
package com.jalratra.beautifulcarwash.activity.vip;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.jalratra.beautifulcarwash.R;
import com.jalratra.beautifulcarwash.activity.MainActivity;
import com.jalratra.beautifulcarwash.activity.login.FindPwdUI;
import com.jalratra.beautifulcarwash.base.BaseActivity;
import com.jalratra.beautifulcarwash.bean.BaseBean;
import com.jalratra.beautifulcarwash.network.JsonCallback;
import com.jalratra.beautifulcarwash.utils.MUtils;
import com.jalratra.beautifulcarwash.utils.PerferenceUtil;
import com.yanzhenjie.sofia.Sofia;

public class SetingUI extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private LinearLayout ll_change_pwd, ll_leaving_message;
    private TextView tv_version_name, tv_logout;
    private CheckBox cb_open_choose;

    @Override
    protected int initLayout() {
        return R.layout.activity_seting;
    }

    @Override
    protected void initView() {
        Sofia.with(this).statusBarDarkFont()
                .statusBarBackground(Color.WHITE);
        setTitle("设置");
        ll_change_pwd = findViewById(R.id.ll_change_pwd);
        ll_leaving_message = findViewById(R.id.ll_leaving_message);
        tv_version_name = findViewById(R.id.tv_version_name);
        tv_logout = findViewById(R.id.tv_logout);
        cb_open_choose = findViewById(R.id.cb_open_choose);
    }

    @Override
    protected void initData() {
        // The checkbox is synced to JPush's current state before its listener is attached further
        // down, so this setChecked does not itself stop or resume push.
        boolean stopped = JPushInterface.isPushStopped(getApplicationContext());
        // checked means push is on
        cb_open_choose.setChecked(!stopped);

        tv_version_name.setText("v" + MUtils.getLocalVersionName(mContext));
        ll_change_pwd.setOnClickListener(this);
        ll_leaving_message.setOnClickListener(this);
        tv_logout.setOnClickListener(this);
        // Attaching the listener last keeps the initial sync above from being treated as a user
        // toggle.
        cb_open_choose.setOnCheckedChangeListener(this);
    }

    @Override
    protected void back() {
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_change_pwd:
                Intent ll_change_pwd_intent = new Intent(mContext, FindPwdUI.class);
                // FindPwdUI is opened with the string extra "type" set to "change".
                ll_change_pwd_intent.putExtra("type", "change");
                startActivity(ll_change_pwd_intent);
                break;
            case R.id.ll_leaving_message:
                startActivity(new Intent(mContext, LeavingMessageUI.class));
                break;
            case R.id.tv_logout:
                logout();
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        switch (compoundButton.getId()) {
            case R.id.cb_open_choose:
                // Each toggle calls JPush directly on the application context: checked resumes
                // push, unchecked stops it, and no server request is made.
                if (isChecked) {
                    JPushInterface.resumePush(getApplicationContext());
                } else {
                    JPushInterface.stopPush(getApplicationContext());
                }
                break;
        }
    }

    public void logout() {
        OkGo.<BaseBean>post("https://api.carwash.example/user/logout")
                .params("token", token)
                .execute(new JsonCallback<BaseBean>(mContext, true, "加载中...") {
                    @Override
                    public void onSuccess(Response<BaseBean> response) {
                        BaseBean baseBean = response.body();
                        if (baseBean.getError_code() == 0) {
                            // The token is overwritten with an empty string rather than removed,
                            // and the new MainActivity is started before this screen finishes.
                            PerferenceUtil.save("token", "");
                            startActivity(new Intent(mContext, MainActivity.class));
                            finish();
                        }
                    }
                });
    }
}
