/*
 * Lets the user edit their nickname. The field is prefilled from the intent extra "name", and the
 * right-hand title button saves it. Blank input shows a prompt; otherwise the name is posted, and
 * the screen closes on error_code 0 or shows the server's message on any other code.
 */
package com.jalratra.beautifulcarwash.activity.vip;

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

/**
 * @Description: 编辑昵称.
 */

public class ChangeNickUI extends BaseActivity implements View.OnClickListener {

    private TextView tv_right;

    private EditText et_nick;

    @Override
    protected int initLayout() {
        return R.layout.activity_change_nick;
    }

    @Override
    protected void initView() {
        setTitle("编辑昵称");
        setRight("保存");
        // Looks up the view that setRight labelled "保存"; it serves as the save button.
        tv_right = (TextView) findViewById(R.id.tv_right);
        et_nick = (EditText) findViewById(R.id.et_nick);
    }

    @Override
    protected void initData() {
        // A missing extra gives null, which the EditText shows as empty text.
        String nick = getIntent().getStringExtra("name");
        et_nick.setText(nick);
        tv_right.setOnClickListener(this);
    }

    @Override
    protected void back() {
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_right:
                // Trimmed, so input made only of spaces counts as empty and is not sent.
                String name = et_nick.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    ToastUtils.showShort("请输入昵称");
                } else {
                    changeNick(name);
                }
                break;
        }
    }

    //提交新昵称
    public void changeNick(String name) {
        OkGo.<BaseBean>post("https://api.carwash.example/user/name")
                .params("token", token)
                .params("name", name)
                .execute(new JsonCallback<BaseBean>(mContext, true, "加载中...") {
                    @Override
                    public void onSuccess(Response<BaseBean> response) {
                        BaseBean baseBean = response.body();
                        // Success closes the screen without a toast.
                        if (baseBean.getError_code() == 0) {
                            finish();
                        } else {
                            ToastUtils.showShort(baseBean.getMsg());
                        }
                    }
                });
    }
}
