/*
 * Lets the user pick card, Alipay or WeChat for one order. For Alipay only, it fetches a payment
 * string from the server and hands it to the Alipay helper. initView reads the order id, amount
 * and type from the launching intent, and initData shows the amount on the pay button and wires
 * every clickable view to onClick. Tapping a row changes payType and its check images, and tapping
 * the pay button acts on the last chosen payType, with Alipay preselected.
 */
package com.jalratra.beautifulcarwash.activity.placeorder;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.jalratra.beautifulcarwash.R;
import com.jalratra.beautifulcarwash.ali.MyALipayUtils;
import com.jalratra.beautifulcarwash.base.BaseActivity;
import com.jalratra.beautifulcarwash.bean.ALiPayBean;
import com.jalratra.beautifulcarwash.network.JsonCallback;
import com.jalratra.beautifulcarwash.utils.ToastUtils;
import com.yanzhenjie.sofia.Sofia;

public class ChoosePayTypeUI extends BaseActivity implements View.OnClickListener {

    private TextView tv_pay_success;
    private LinearLayout ll_pay_wechat, ll_pay_ali, ll_pay_card;
    private ImageView iv_wechat, iv_ali, iv_card;
    /**
     * 1 is card, 2 is Alipay and 3 is WeChat. It starts at 2, so the pay button goes to Alipay
     * even if no row was tapped.
     */
    private int payType = 2;
    private int orderId;
    private String totalMoney;
    /**
     * Read from the intent extra of the same name, with a default of 1, and sent to the server as
     * the status parameter.
     */
    private int type;

    @Override
    protected int initLayout() {
        return R.layout.activity_choose_pat_type;
    }

    @Override
    protected void initView() {
        Sofia.with(this).statusBarDarkFont().statusBarBackground(Color.WHITE);
        setTitle("支付方式");
        type = getIntent().getIntExtra("type", 1);
        totalMoney = getIntent().getStringExtra("totalMoney");
        orderId = getIntent().getIntExtra("orderId", 0);
        tv_pay_success = findViewById(R.id.tv_pay_success);
        ll_pay_wechat = findViewById(R.id.ll_pay_wechat);
        ll_pay_ali = findViewById(R.id.ll_pay_ali);
        ll_pay_card = findViewById(R.id.ll_pay_card);
        iv_card = findViewById(R.id.iv_card);
        iv_ali = findViewById(R.id.iv_ali);
        iv_wechat = findViewById(R.id.iv_wechat);
    }

    @Override
    protected void initData() {
        tv_pay_success.setText("去支付￥" + totalMoney);
        tv_pay_success.setOnClickListener(this);
        ll_pay_wechat.setOnClickListener(this);
        ll_pay_ali.setOnClickListener(this);
        ll_pay_card.setOnClickListener(this);
    }

    @Override
    protected void back() {
        finish();
    }

    @Override
    public void onClick(View v) {
        // Each row tap marks only its own image pay_yes and the other two pay_no, keeping the
        // images in step with payType.
        switch (v.getId()) {
            case R.id.ll_pay_ali:
                payType = 2;
                iv_card.setImageResource(R.drawable.pay_no);
                iv_ali.setImageResource(R.drawable.pay_yes);
                iv_wechat.setImageResource(R.drawable.pay_no);
                break;
            case R.id.ll_pay_card:
                payType = 1;
                iv_card.setImageResource(R.drawable.pay_yes);
                iv_ali.setImageResource(R.drawable.pay_no);
                iv_wechat.setImageResource(R.drawable.pay_no);
                break;
            case R.id.ll_pay_wechat:
                payType = 3;
                iv_card.setImageResource(R.drawable.pay_no);
                iv_ali.setImageResource(R.drawable.pay_no);
                iv_wechat.setImageResource(R.drawable.pay_yes);
                break;
            case R.id.tv_pay_success:
                // Only Alipay makes a request. Card and WeChat just show a short toast naming the
                // method.
                switch (payType) {
                    case 1:
                        ToastUtils.showShort("银行卡支付");
                        break;
                    case 2:
                        aliPayType(String.valueOf(orderId));
                        break;
                    case 3:
                        ToastUtils.showShort("微信支付");
                        break;
                }
                break;
        }
    }

    /**
     * Posts the inherited token, the order id and type as status. On a zero error code the nested
     * data string of the answer goes to aliPay; otherwise nothing more happens here.
     */
    public void aliPayType(String order_id) {
        OkGo.<ALiPayBean>post("https://api.washapp.example/user/pay/alipay")
                .params("token", token)
                .params("order_id", order_id)
                .params("status", type)
                .execute(new JsonCallback<ALiPayBean>(mContext, true, "加载中...") {
                    @Override
                    public void onSuccess(Response<ALiPayBean> response) {
                        ALiPayBean body = response.body();
                        if (body.getError_code() == 0) {
                            aliPay(body.getData().getData());
                        }
                    }
                });
    }

    /**
     * Builds a fresh helper for each payment and passes it this activity, the server's payment
     * string, payType and the amount taken from the intent.
     */
    public void aliPay(String info) {
        MyALipayUtils.ALiPayBuilder aLiPayBuilder = new MyALipayUtils.ALiPayBuilder();
        aLiPayBuilder.build().toALiPay(this, info, payType, totalMoney);
    }
}
