/*
 * Member centre tab that shows the user's nickname, balance, level with its icon, and avatar, and
 * opens the related member screens on tap. init looks up the views and initData makes this
 * fragment the click listener for each entry. onResume fetches the user's details each time the
 * fragment resumes, so the header reflects the latest server values. onClick maps each view id to
 * an activity launched with a plain Intent carrying no extras.
 */
package com.jalratra.beautifulcarwash.activity.vip;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.jalratra.beautifulcarwash.R;
import com.jalratra.beautifulcarwash.base.BaseFragment;
import com.jalratra.beautifulcarwash.bean.UserDetailBean;
import com.jalratra.beautifulcarwash.network.JsonCallback;
import com.jalratra.beautifulcarwash.utils.GlideCircleTransform;
import com.jalratra.beautifulcarwash.utils.PerferenceUtil;
import com.yanzhenjie.sofia.Sofia;

public class VipFragment extends BaseFragment implements View.OnClickListener{

    private LinearLayout ll_vip_account;
    private LinearLayout ll_vip_car;
    private LinearLayout ll_vip_store;
    private LinearLayout ll_vip;
    private ImageView iv_seting,iv_user_head;
    private TextView tv_name;
    private TextView tv_price;
    private TextView tv_level;//优惠券等级
    private ImageView iv_leavel;//优惠券图标
    private LinearLayout ll_vip_location;//我的洗车位置
    private LinearLayout ll_vip_change_order;//更换洗车
    private LinearLayout ll_vip_invoice;//发票
    private LinearLayout ll_my_level;//我的等级

    @Override
    protected int setView() {
        return R.layout.fragment_vip;
    }

    @Override
    protected void init(View view) {
        // Sets a green status bar with dark text. Sofia is called on the hosting activity, so the
        // colours apply to that activity's window rather than only to this fragment.
        Sofia.with(getActivity()).statusBarDarkFont().statusBarBackground(Color.parseColor("#3cb264"));
        ll_vip_account = view.findViewById(R.id.ll_vip_account);
        ll_vip_car = view.findViewById(R.id.ll_vip_car);
        ll_vip_location = view.findViewById(R.id.ll_vip_location);
        ll_vip_store = view.findViewById(R.id.ll_vip_store);
        ll_vip_change_order = view.findViewById(R.id.ll_vip_change_order);
        ll_vip_invoice = view.findViewById(R.id.ll_vip_invoice);
        ll_vip = view.findViewById(R.id.ll_vip);
        ll_my_level = view.findViewById(R.id.ll_my_level);
        iv_seting = view.findViewById(R.id.iv_seting);
        tv_name = view.findViewById(R.id.tv_name);
        tv_price = view.findViewById(R.id.tv_price);
        tv_level = view.findViewById(R.id.tv_level);
        iv_leavel = view.findViewById(R.id.iv_leavel);
        iv_user_head = view.findViewById(R.id.iv_user_head);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Every entry shares this fragment's onClick. A view added to the layout does nothing
        // until it is registered here and given a case in the switch.
        ll_vip_account.setOnClickListener(this);
        ll_vip_car.setOnClickListener(this);
        ll_vip_location.setOnClickListener(this);
        ll_vip_store.setOnClickListener(this);
        ll_vip_invoice.setOnClickListener(this);
        ll_vip.setOnClickListener(this);
        iv_seting.setOnClickListener(this);
        ll_my_level.setOnClickListener(this);
        ll_vip_change_order.setOnClickListener(this);


    }

    @Override
    public void onResume() {
        // Reloading here instead of in initData means each return to this fragment sends a new
        // request, so the displayed values follow the server after edits made on other screens.
        super.onResume();
        userDetail();

    }

    @Override
    public void onClick(View v) {
        // Ids without a case do nothing. Each case only starts the target screen and does not wait
        // for a result.
        switch (v.getId()) {
            case R.id.iv_seting://设置
                Intent intentSeting = new Intent(getActivity(), SetingUI.class);
                startActivity(intentSeting);
                break;
            case R.id.ll_my_level://优惠券等级
                Intent myLevel = new Intent(getActivity(), MyLevelUI.class);
                startActivity(myLevel);
                break;
            case R.id.ll_vip://基本信息
                Intent intentVip=new Intent(getActivity(),BasicInformationUI.class);
                startActivity(intentVip);
                break;
            case R.id.ll_vip_account://账户充值
                Intent intentAccount = new Intent(getActivity(), AccountRechargeActivity.class);
                startActivity(intentAccount);
                break;
            case R.id.ll_vip_car://我的车辆
                Intent intent = new Intent(getActivity(), MyCarUI.class);
                startActivity(intent);
                break;
            case R.id.ll_vip_change_order://更换洗车
                Intent changeOrder = new Intent(getActivity(), ChangeOrderUI.class);
                startActivity(changeOrder);
                break;
            case R.id.ll_vip_invoice://发票
                Intent applyInvoiceActivity = new Intent(getActivity(), ApplyInvoiceActivity.class);
                startActivity(applyInvoiceActivity);
                break;
            case R.id.ll_vip_location://我的洗车位置
                Intent location = new Intent(getActivity(), MyCarLocationUI.class);
                startActivity(location);
                break;
            case R.id.ll_vip_store://积分商城
                Intent integralMallActivity = new Intent(getActivity(), IntegralMallActivity.class);
                startActivity(integralMallActivity);
                break;
        }
    }

    //用戶信息
    public void userDetail(){
        // Reads the token from stored preferences rather than from a field and posts it to fetch
        // the current user's profile.
        OkGo.<UserDetailBean>post("https://api.carwash.example/user/detail")
                .params("token", PerferenceUtil.getString("token"))
                .execute(new JsonCallback<UserDetailBean>(getActivity(),true,"加载中...") {
                    @Override
                    public void onSuccess(Response<UserDetailBean> response) {
                        UserDetailBean body = response.body();
                        // When error_code is non-zero nothing is updated. The views keep what they
                        // showed before, or their layout defaults on the first load.
                        if (body.getError_code()==0){
                            tv_name.setText(body.getData().getNickname());
                            // The balance is prefixed with a yen sign and the level with "LV ";
                            // for example, level 3 becomes "LV 3".
                            tv_price.setText("¥"+body.getData().getBalance());
                            tv_level.setText("LV "+body.getData().getLevel());
                            // Both images are cropped by GlideCircleTransform. The level icon has
                            // no placeholder, while the avatar falls back to the default user icon
                            // during loading and on error.
                            Glide.with(getActivity()).load(body.getData().getLevel_pic()).crossFade()
                                    .transform(new GlideCircleTransform(getActivity())).into(iv_leavel);
                            Glide.with(getActivity()).load(body.getData().getAvatar())
                                    .placeholder(R.drawable.user_icon)
                                    .error(R.drawable.user_icon)
                                    .crossFade()
                                    .transform(new GlideCircleTransform(getActivity())).into(iv_user_head);
                        }
                    }
                });
    }
}
