/*
 * Collects a feedback message (name, phone, company, job and description) and posts it to the
 * server. initView binds the input fields, and initData makes the activity the submit button's
 * click handler. onClick trims each field and requires name, mobile and content before calling
 * contentAdd.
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

/**
 * VIP会员 - 留言反馈
 */
public class LeavingMessageUI extends BaseActivity implements View.OnClickListener {

    /**
     * 提交
     */
    private TextView tv_commit;
    /**
     * 姓名
     */
    private EditText et_name;
    /**
     * 联系手机
     */
    private EditText et_mobile;
    /**
     * 公司
     */
    private EditText et_company;
    /**
     * 职位
     */
    private EditText et_job;
    /**
     * 需求描述
     */
    private EditText et_content;

    @Override
    protected int initLayout() {
        return R.layout.activity_leaving_message;
    }

    @Override
    protected void initView() {

        Sofia.with(this)
                .statusBarDarkFont()
                .statusBarBackground(Color.WHITE);
        setTitle("留言反馈");

        tv_commit = (TextView) findViewById(R.id.tv_commit);
        et_name = (EditText) findViewById(R.id.et_name);
        et_mobile = (EditText) findViewById(R.id.et_mobile);
        et_company = (EditText) findViewById(R.id.et_company);
        et_job = (EditText) findViewById(R.id.et_job);
        et_content = (EditText) findViewById(R.id.et_content);

    }

    @Override
    protected void initData() {
        // The activity itself is the listener; onClick tells views apart by id.
        tv_commit.setOnClickListener(this);
    }

    @Override
    protected void back() {
        finish();
    }

    /**
     * 新建留言反馈
     */
    public void contentAdd(String name, String mobile, String company, String job, String content) {
        // Posts the fields along with the token. On error code 0 the screen closes and a success
        // toast appears; any other code leaves the form open with no message.
        OkGo.<BaseBean>post("https://api.mall.example/user/contact/add")
                .params("token", token)
                .params("name", name)
                .params("mobile", mobile)
                .params("company", company)
                .params("job", job)
                .params("content", content)
                .execute(new JsonCallback<BaseBean>(mContext, true, "加载中...") {
                    @Override
                    public void onSuccess(Response<BaseBean> response) {
                        BaseBean body = response.body();
                        if (body.getError_code() == 0) {
                            finish();
                            ToastUtils.showLong("留言成功");
                        }
                    }
                });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.tv_commit: //提交
                // Values are trimmed first, so input made only of spaces counts as empty in the
                // checks below.
                String name = et_name.getText().toString().trim();
                String mobile = et_mobile.getText().toString().trim();
                String company = et_company.getText().toString().trim();
                String job = et_job.getText().toString().trim();
                String content = et_content.getText().toString().trim();

                // The checks run in the order name, mobile, content; the first empty field shows
                // its toast and stops the submission.
                if (TextUtils.isEmpty(name)) {
                    ToastUtils.showShort("请输入姓名");
                    return;
                }
                if (TextUtils.isEmpty(mobile)) {
                    ToastUtils.showShort("请输入电话");
                    return;
                }
                if (TextUtils.isEmpty(content)) {
                    ToastUtils.showShort("请输入描述");
                    return;
                }
                // company and job are not checked, so they can be sent as empty strings.
                contentAdd(name, mobile, company, job, content);
                break;
        }
    }
}
