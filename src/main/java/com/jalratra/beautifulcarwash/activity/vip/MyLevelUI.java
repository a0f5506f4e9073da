/*
 * Shows the user's membership level: userMyLevel runs once when the screen is set up, sending the
 * token stored in PerferenceUtil, and on error_code 0 fills the badge image, the current and next
 * level numbers and names, and the description. It is not reloaded on resume.
 */
package com.jalratra.beautifulcarwash.activity.vip;

import android.graphics.Color;
import android.text.Html;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.jalratra.beautifulcarwash.R;
import com.jalratra.beautifulcarwash.base.BaseActivity;
import com.jalratra.beautifulcarwash.bean.UserLevelBean;
import com.jalratra.beautifulcarwash.network.JsonCallback;
import com.jalratra.beautifulcarwash.utils.PerferenceUtil;
import com.yanzhenjie.sofia.Sofia;

public class MyLevelUI extends BaseActivity {

    private ImageView iv_level_img;
    private TextView tv_level_num;
    private TextView tv_level_next_num;
    private TextView tv_level_name;
    private TextView tv_level_next_name;
    private TextView tv_level_desc;

    @Override
    protected int initLayout() {
        return R.layout.activity_my_level;
    }

    @Override
    protected void initView() {
        Sofia.with(this).statusBarDarkFont()
                .statusBarBackground(Color.WHITE);
        setTitle("我的等级");

        iv_level_img = findViewById(R.id.iv_level_img);
        tv_level_num = findViewById(R.id.tv_level_num);
        tv_level_next_num = findViewById(R.id.tv_level_next_num);
        tv_level_name = findViewById(R.id.tv_level_name);
        tv_level_next_name = findViewById(R.id.tv_level_next_name);
        tv_level_desc = findViewById(R.id.tv_level_desc);
    }

    @Override
    protected void initData() {
        userMyLevel();
    }

    @Override
    protected void back() {
        finish();
    }

    public void userMyLevel() {
        OkGo.<UserLevelBean>post("https://api.carwash.example/user/myLevel")
                .params("token", PerferenceUtil.getString("token"))
                .execute(new JsonCallback<UserLevelBean>(getActivity(), true, "加载中...") {
                    @Override
                    public void onSuccess(Response<UserLevelBean> response) {
                        UserLevelBean userLevelBean = response.body();
                        UserLevelBean.DataBean dataBean = userLevelBean.getData();
                        if (userLevelBean.getError_code() == 0) {
                            // Only the first entries of grade and next_level are used: grade
                            // supplies the image, current title and description, and next_level
                            // supplies the next title.
                            Glide.with(mContext)
                                    .load(dataBean.getGrade().get(0).getPic())
                                    .into(iv_level_img);
                            tv_level_num.setText("v" + dataBean.getLevel());
                            // The next level number is computed locally as level + 1 rather than
                            // fetched; for level 2 the screen shows "v2" beside "v3".
                            int nextLevelNum = dataBean.getLevel() + 1;
                            tv_level_next_num.setText("v" + nextLevelNum);
                            tv_level_name.setText(dataBean.getGrade().get(0).getTitle());
                            tv_level_next_name.setText(dataBean.getNext_level().get(0).getTitle());
                            // The description arrives as HTML and is rendered through
                            // Html.fromHtml so its markup is formatted rather than shown as text.
                            tv_level_desc.setText(Html.fromHtml(dataBean.getGrade().get(0).getDesc()));
                        }
                    }
                });
    }
}
