/*
 * Shows one car-wash order. It posts the order id from the "orderId" extra and a token to the
 * order detail endpoint, then fills labels, price lines, photo grids and two action buttons from
 * the response. The response's status number picks which sections and buttons are shown, and it is
 * kept in orderType so that onClick can route the left and right buttons to cancelling, paying,
 * evaluating or after-sales screens. initView creates the lists and adapters that initData
 * attaches, so it has to run first. A successful cancellation fetches the detail again so that the
 * screen follows the new status.
 */
package com.jalratra.beautifulcarwash.activity.order;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.jalratra.beautifulcarwash.R;
import com.jalratra.beautifulcarwash.activity.placeorder.ChoosePayTypeUI;
import com.jalratra.beautifulcarwash.adapter.EndGrideAdapter;
import com.jalratra.beautifulcarwash.adapter.OrderDetailAdapter;
import com.jalratra.beautifulcarwash.adapter.StartGrideAdapter;
import com.jalratra.beautifulcarwash.base.BaseActivity;
import com.jalratra.beautifulcarwash.bean.BaseBean;
import com.jalratra.beautifulcarwash.bean.OrderListDetailBean;
import com.jalratra.beautifulcarwash.network.JsonCallback;
import com.jalratra.beautifulcarwash.utils.MUtils;
import com.jalratra.beautifulcarwash.utils.PerferenceUtil;
import com.jalratra.beautifulcarwash.utils.ToastUtils;
import com.jalratra.beautifulcarwash.view.MyGridView;
import com.jalratra.beautifulcarwash.view.MyListView;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.sofia.Sofia;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the click listener for both action buttons and the phone icon; onClick tells them
 * apart by view id.
 */
public class OrderDetailUI extends BaseActivity implements View.OnClickListener {

    private MyListView mlv_order_detail;
    private TextView tv_order_time;
    private TextView tv_order_status;
    private TextView tv_coupon_price;
    private TextView tv_integral_price;
    private TextView tv_balance_price;
    private TextView tv_pay_price;
    private TextView tv_user_phone;
    private TextView tv_order_location;
    private TextView tv_order_message;
    private TextView tv_order_address;
    private TextView tv_order_id;
    private TextView tv_pay_id;
    private TextView tv_order_creat_time;
    private TextView tv_pay_type;
    private TextView tv_wash_name;
    private TextView tv_button_left;
    private TextView tv_button_right;
    /**
     * Rows for the car list. The list is handed to OrderDetailAdapter, and the detail callback
     * refills it through the adapter's replaceAll.
     */
    private List orderCarList;
    private OrderDetailAdapter orderDetailAdapter;
    /**
     * Order id from the launching intent, or -1 when the extra is absent. It is sent as text in
     * both the detail and cancel requests and is passed on to the evaluate, pay and after-sales
     * screens.
     */
    private int orderId;
    /**
     * Status from the last successful detail response, one of 1 to 11 in the switch below. It
     * stays 0 until a response arrives, and 0 matches no case in onClick, so both buttons do
     * nothing before the first load.
     */
    private int orderType;
    private CardView cv_car_washman;
    private LinearLayout ll_button;
    private LinearLayout ll_pay_detail;
    private LinearLayout ll_service_detail;
    private TextView tv_start_time;
    private LinearLayout ll_start_service_time;
    private LinearLayout ll_end_service_time;
    private LinearLayout ll_end_service_message;
    private TextView tv_start_message;
    private TextView tv_end_message;
    private MyGridView mgv_start_img;
    /**
     * Picture strings from order_service index 0, the start-of-service record, shown in
     * mgv_start_img.
     */
    private List<String> startImgList;
    /**
     * Picture strings from order_service index 1, the end-of-service record, shown in mgv_end_img.
     */
    private List<String> endImgList;
    private MyGridView mgv_end_img;
    private StartGrideAdapter startGrideAdapter;
    private EndGrideAdapter endGrideAdapter;
    private ImageView iv_call_phone;
    /**
     * The washer's mobile number, set only when a response carries staff. The phone icon dials
     * whatever this holds, so it is null until then.
     */
    private String mobileNumber;

    @Override
    protected int initLayout() {
        return R.layout.activity_order_detail;
    }

    @Override
    protected void initView() {
        Sofia.with(this).statusBarDarkFont().  // 状态栏字体为深色
                statusBarBackground(Color.WHITE);
        setTitle("订单详情");
        // Falls back to -1 when the intent has no "orderId" extra; that value is still sent to the
        // server as "-1".
        orderId = getIntent().getIntExtra("orderId",-1);
        mlv_order_detail = (MyListView) findViewById(R.id.mlv_order_detail);
        tv_order_time = (TextView) findViewById(R.id.tv_order_time);
        tv_order_status = (TextView) findViewById(R.id.tv_order_status);
        tv_coupon_price = (TextView) findViewById(R.id.tv_coupon_price);
        tv_integral_price = (TextView) findViewById(R.id.tv_integral_price);
        tv_balance_price = (TextView) findViewById(R.id.tv_balance_price);
        tv_pay_price = (TextView) findViewById(R.id.tv_pay_price);
        tv_user_phone = (TextView) findViewById(R.id.tv_user_phone);
        tv_order_location = (TextView) findViewById(R.id.tv_order_location);
        tv_order_message = (TextView) findViewById(R.id.tv_order_message);
        tv_order_address = (TextView) findViewById(R.id.tv_order_address);
        tv_order_id = (TextView) findViewById(R.id.tv_order_id);
        tv_pay_id = (TextView) findViewById(R.id.tv_pay_id);
        tv_order_creat_time = (TextView) findViewById(R.id.tv_order_creat_time);
        tv_pay_type = (TextView) findViewById(R.id.tv_pay_type);
        tv_wash_name = (TextView) findViewById(R.id.tv_wash_name);
        tv_button_left = (TextView) findViewById(R.id.tv_button_left);
        tv_start_time = (TextView) findViewById(R.id.tv_start_time);
        tv_button_right = (TextView) findViewById(R.id.tv_button_right);
        tv_start_message = (TextView) findViewById(R.id.tv_start_message);
        tv_end_message = (TextView) findViewById(R.id.tv_end_message);
        cv_car_washman = (CardView) findViewById(R.id.cv_car_washman);
        ll_start_service_time = (LinearLayout) findViewById(R.id.ll_start_service_time);
        ll_end_service_time = (LinearLayout) findViewById(R.id.ll_end_service_time);
        ll_end_service_message = (LinearLayout) findViewById(R.id.ll_end_service_message);
        ll_service_detail = (LinearLayout) findViewById(R.id.ll_service_detail);
        ll_button = (LinearLayout) findViewById(R.id.ll_button);
        ll_pay_detail = (LinearLayout) findViewById(R.id.ll_pay_detail);
        mgv_start_img = (MyGridView) findViewById(R.id.mgv_start_img);
        mgv_end_img = (MyGridView) findViewById(R.id.mgv_end_img);
        iv_call_phone = (ImageView) findViewById(R.id.iv_call_phone);
        // The lists are created before the adapters because each adapter is constructed with them.
        // Later the detail callback clears and refills startImgList and endImgList and then calls
        // notifyDataSetChanged on the matching adapter, rather than passing new lists.
        orderCarList = new ArrayList();
        startImgList = new ArrayList();
        endImgList = new ArrayList();
        orderDetailAdapter = new OrderDetailAdapter(mContext,orderCarList,R.layout.item_order_detail);
        startGrideAdapter = new StartGrideAdapter(mContext,startImgList);
        endGrideAdapter = new EndGrideAdapter(mContext,endImgList);
    }

    @Override
    protected void initData() {
        mlv_order_detail.setAdapter(orderDetailAdapter);
        getOrderDetail(String.valueOf(orderId));
        tv_button_left.setOnClickListener(this);
        tv_button_right.setOnClickListener(this);
        iv_call_phone.setOnClickListener(this);
        // The grid adapters are attached after the request has been started; the callback only
        // updates the lists behind them and notifies the adapters.
        mgv_start_img.setAdapter(startGrideAdapter);
        mgv_end_img.setAdapter(endGrideAdapter);
    }

    @Override
    protected void back() {
        finish();
    }

    /**
     * Posts the token and order id, and copies the response into the views only when error_code is
     * 0; any other code leaves the screen as it was. It is called from initData with orderId and
     * again from cancelTheOrder after a cancel succeeds, so each step in the callback also runs on
     * a screen already filled for an earlier status.
     */
    public void getOrderDetail(String order_id){
        // Uses the inherited token field, whereas cancelTheOrder reads the token from
        // PerferenceUtil when it is called.
        PostRequest<OrderListDetailBean> orderDetail = OkGo.<OrderListDetailBean>post("https://api.washservice.example/user/order/detail")
                .params("token",token).params("order_id",order_id);
        // The activity, the true flag and the loading text are handed to JsonCallback, which
        // delivers the body to onSuccess as an OrderListDetailBean.
        orderDetail.execute(new JsonCallback<OrderListDetailBean>(getActivity(),true,"加载中...") {
            @Override
            public void onSuccess(Response<OrderListDetailBean> response) {
                OrderListDetailBean orderListDetailBean = response.body();
                if (orderListDetailBean.getError_code() == 0){
                    // The status is stored before the view switch, so onClick acts on the same
                    // status the buttons were labelled for.
                    orderType = orderListDetailBean.getData().getStatus();
                    // Without staff in the response, mobileNumber keeps its earlier value.
                    if (orderListDetailBean.getData().getStaff() != null)
                    mobileNumber = orderListDetailBean.getData().getStaff().getMobile();
                    orderDetailAdapter.replaceAll(orderListDetailBean.getData().getOrder_car());
                    // The first ten characters of service_time are taken as its date and compared
                    // with MUtils.getCurrentTime(1), (2) and (3) in turn; the first match picks
                    // the 今天, 明天 or 后天 prefix. The time shown is the five characters before the
                    // last three, so a value ending in "14:30:00" shows "14:30". service_time must
                    // be at least ten characters long and end with seconds.
                    if (orderListDetailBean.getData().getService_time().substring(0,10).equals(MUtils.getCurrentTime(1))){
                        tv_order_time.setText("今天 " + orderListDetailBean.getData().getService_time().substring(orderListDetailBean.getData().getService_time().length() - 8, orderListDetailBean.getData().getService_time().length() - 3));
                    }else if (orderListDetailBean.getData().getService_time().substring(0,10).equals(MUtils.getCurrentTime(2))){
                        tv_order_time.setText("明天 " + orderListDetailBean.getData().getService_time().substring(orderListDetailBean.getData().getService_time().length() - 8, orderListDetailBean.getData().getService_time().length() - 3));
                    }else if (orderListDetailBean.getData().getService_time().substring(0,10).equals(MUtils.getCurrentTime(3))){
                        tv_order_time.setText("后天 " + orderListDetailBean.getData().getService_time().substring(orderListDetailBean.getData().getService_time().length() - 8, orderListDetailBean.getData().getService_time().length() - 3));
                    }else {
                        // No day matched, so the whole string is shown minus its last three
                        // characters; a value ending in "14:30:00" then ends in "14:30".
                        tv_order_time.setText(orderListDetailBean.getData().getService_time().substring(0, orderListDetailBean.getData().getService_time().length() - 3));
                    }
                    // Each case sets the status label and shows or hides only the views it names.
                    // Nothing is reset before the switch, so after a reload any visibility left by
                    // the earlier status stays unless the new case changes it. A status outside 1
                    // to 11 changes none of these views.
                    switch (orderListDetailBean.getData().getStatus()){
                        // Status 1: the left button cancels and the right one opens payment, and
                        // both the payment and the service sections are hidden.
                        case 1:
                            tv_order_status.setText("待支付");
                            tv_button_left.setText("取消订单");
                            tv_button_right.setText("去支付");
                            ll_pay_detail.setVisibility(View.GONE);
                            ll_service_detail.setVisibility(View.GONE);
                            break;
                        // Status 2: only the right button stays, and onClick uses it to cancel.
                        // The service section is hidden because no service record is read here.
                        case 2:
                            tv_order_status.setText("已支付");
                            tv_button_left.setVisibility(View.GONE);
                            tv_button_right.setText("取消订单");
                            ll_service_detail.setVisibility(View.GONE);
                            break;
                        // Statuses 3 to 9 read the washer's name through getStaff(), so for them
                        // the response must carry staff.
                        case 3:
                            tv_order_status.setText("洗车员准备中");
                            tv_button_left.setVisibility(View.GONE);
                            tv_button_right.setText("取消订单");
                            cv_car_washman.setVisibility(View.VISIBLE);
                            tv_wash_name.setText(orderListDetailBean.getData().getStaff().getName());
                            ll_service_detail.setVisibility(View.GONE);
                            break;
                        // Status 4: the whole button row is hidden, so no action is offered while
                        // the washer is on the way.
                        case 4:
                            tv_order_status.setText("已出发");
                            ll_button.setVisibility(View.GONE);
                            cv_car_washman.setVisibility(View.VISIBLE);
                            tv_wash_name.setText(orderListDetailBean.getData().getStaff().getName());
                            ll_service_detail.setVisibility(View.GONE);
                            break;
                        // Status 5 uses only the start record: order_service index 0 supplies the
                        // start message and photos, and the end time and end message rows are
                        // hidden. order_service needs at least one entry here.
                        case 5:
                            tv_order_status.setText("洗车中");
                            ll_button.setVisibility(View.GONE);
                            cv_car_washman.setVisibility(View.VISIBLE);
                            tv_wash_name.setText(orderListDetailBean.getData().getStaff().getName());
                            ll_end_service_time.setVisibility(View.GONE);
                            ll_end_service_message.setVisibility(View.GONE);
                            tv_start_message.setText(orderListDetailBean.getData().getOrder_service().get(0).getMessage());
                            // The list is cleared before it is filled so that a reload replaces
                            // the photos instead of appending a second copy.
                            startImgList.clear();
                            for (OrderListDetailBean.DataBean.OrderServiceBean.OrderServicePicBean orderServicePicBean :orderListDetailBean.getData().getOrder_service().get(0).getOrder_service_pic()){
                                startImgList.add(orderServicePicBean.getPic());
                            }
                            startGrideAdapter.notifyDataSetChanged();
                            break;
                        // Statuses 6 to 9 read index 0 as the start record and index 1 as the end
                        // record, so order_service must hold at least two entries. Both photo
                        // lists are cleared and refilled, then each grid adapter is notified.
                        case 6:
                            tv_order_status.setText("洗车完成");
                            // For statuses 6 and 7, onClick maps the left button to the evaluate
                            // screen and the right one to after-sales.
                            tv_button_left.setText("评价洗车员");
                            tv_button_right.setText("申请售后");
                            cv_car_washman.setVisibility(View.VISIBLE);
                            tv_wash_name.setText(orderListDetailBean.getData().getStaff().getName());
                            tv_start_message.setText(orderListDetailBean.getData().getOrder_service().get(0).getMessage());
                            tv_end_message.setText(orderListDetailBean.getData().getOrder_service().get(1).getMessage());
                            startImgList.clear();
                            endImgList.clear();
                            for (OrderListDetailBean.DataBean.OrderServiceBean.OrderServicePicBean orderServicePicBean :orderListDetailBean.getData().getOrder_service().get(0).getOrder_service_pic()){
                                startImgList.add(orderServicePicBean.getPic());
                            }
                            for (OrderListDetailBean.DataBean.OrderServiceBean.OrderServicePicBean orderServicePicBean :orderListDetailBean.getData().getOrder_service().get(1).getOrder_service_pic()){
                                endImgList.add(orderServicePicBean.getPic());
                            }
                            startGrideAdapter.notifyDataSetChanged();
                            endGrideAdapter.notifyDataSetChanged();
                            break;
                        // Same views and buttons as status 6; only the status label differs.
                        case 7:
                            tv_order_status.setText("客户确认完成");
                            tv_button_left.setText("评价洗车员");
                            tv_button_right.setText("申请售后");
                            cv_car_washman.setVisibility(View.VISIBLE);
                            tv_wash_name.setText(orderListDetailBean.getData().getStaff().getName());
                            tv_wash_name.setText(orderListDetailBean.getData().getStaff().getName());
                            tv_start_message.setText(orderListDetailBean.getData().getOrder_service().get(0).getMessage());
                            tv_end_message.setText(orderListDetailBean.getData().getOrder_service().get(1).getMessage());
                            startImgList.clear();
                            endImgList.clear();
                            for (OrderListDetailBean.DataBean.OrderServiceBean.OrderServicePicBean orderServicePicBean :orderListDetailBean.getData().getOrder_service().get(0).getOrder_service_pic()){
                                startImgList.add(orderServicePicBean.getPic());
                            }
                            for (OrderListDetailBean.DataBean.OrderServiceBean.OrderServicePicBean orderServicePicBean :orderListDetailBean.getData().getOrder_service().get(1).getOrder_service_pic()){
                                endImgList.add(orderServicePicBean.getPic());
                            }
                            startGrideAdapter.notifyDataSetChanged();
                            endGrideAdapter.notifyDataSetChanged();
                            break;
                        // Status 8: same service display as 6 and 7, but the button row is hidden,
                        // so no further action is offered.
                        case 8:
                            tv_order_status.setText("订单已完成");
                            ll_button.setVisibility(View.GONE);
                            cv_car_washman.setVisibility(View.VISIBLE);
                            tv_wash_name.setText(orderListDetailBean.getData().getStaff().getName());
                            tv_wash_name.setText(orderListDetailBean.getData().getStaff().getName());
                            tv_start_message.setText(orderListDetailBean.getData().getOrder_service().get(0).getMessage());
                            tv_end_message.setText(orderListDetailBean.getData().getOrder_service().get(1).getMessage());
                            startImgList.clear();
                            endImgList.clear();
                            for (OrderListDetailBean.DataBean.OrderServiceBean.OrderServicePicBean orderServicePicBean :orderListDetailBean.getData().getOrder_service().get(0).getOrder_service_pic()){
                                startImgList.add(orderServicePicBean.getPic());
                            }
                            for (OrderListDetailBean.DataBean.OrderServiceBean.OrderServicePicBean orderServicePicBean :orderListDetailBean.getData().getOrder_service().get(1).getOrder_service_pic()){
                                endImgList.add(orderServicePicBean.getPic());
                            }
                            startGrideAdapter.notifyDataSetChanged();
                            endGrideAdapter.notifyDataSetChanged();
                            break;
                        // Status 9: only the right button is shown, carrying the revoke label.
                        case 9:
                            tv_order_status.setText("售后处理中");
                            tv_button_left.setVisibility(View.GONE);
                            tv_button_right.setText("撤销售后");
                            cv_car_washman.setVisibility(View.VISIBLE);
                            tv_wash_name.setText(orderListDetailBean.getData().getStaff().getName());
                            tv_wash_name.setText(orderListDetailBean.getData().getStaff().getName());
                            tv_start_message.setText(orderListDetailBean.getData().getOrder_service().get(0).getMessage());
                            tv_end_message.setText(orderListDetailBean.getData().getOrder_service().get(1).getMessage());
                            startImgList.clear();
                            endImgList.clear();
                            for (OrderListDetailBean.DataBean.OrderServiceBean.OrderServicePicBean orderServicePicBean :orderListDetailBean.getData().getOrder_service().get(0).getOrder_service_pic()){
                                startImgList.add(orderServicePicBean.getPic());
                            }
                            for (OrderListDetailBean.DataBean.OrderServiceBean.OrderServicePicBean orderServicePicBean :orderListDetailBean.getData().getOrder_service().get(1).getOrder_service_pic()){
                                endImgList.add(orderServicePicBean.getPic());
                            }
                            startGrideAdapter.notifyDataSetChanged();
                            endGrideAdapter.notifyDataSetChanged();
                            break;
                        case 10:
                            tv_order_status.setText("已退款");
                            ll_button.setVisibility(View.GONE);
                            // A refunded order may never have had a washer assigned, or may have
                            // been refunded before the wash finished. Without staff the washer
                            // card stays hidden, and without staff or without both service
                            // records (start and end) the whole service section is hidden
                            // instead of reading order_service.
                            if (orderListDetailBean.getData().getStaff() != null) {
                                tv_wash_name.setText(orderListDetailBean.getData().getStaff().getName());
                            cv_car_washman.setVisibility(View.VISIBLE);
                            }
                            if (orderListDetailBean.getData().getStaff() != null && orderListDetailBean.getData().getOrder_service().size() > 1) {
                            tv_start_message.setText(orderListDetailBean.getData().getOrder_service().get(0).getMessage());
                            tv_end_message.setText(orderListDetailBean.getData().getOrder_service().get(1).getMessage());
                            startImgList.clear();
                            endImgList.clear();
                            for (OrderListDetailBean.DataBean.OrderServiceBean.OrderServicePicBean orderServicePicBean :orderListDetailBean.getData().getOrder_service().get(0).getOrder_service_pic()){
                                startImgList.add(orderServicePicBean.getPic());
                            }
                            for (OrderListDetailBean.DataBean.OrderServiceBean.OrderServicePicBean orderServicePicBean :orderListDetailBean.getData().getOrder_service().get(1).getOrder_service_pic()){
                                endImgList.add(orderServicePicBean.getPic());
                            }
                            startGrideAdapter.notifyDataSetChanged();
                            endGrideAdapter.notifyDataSetChanged();
                            }else {
                                ll_service_detail.setVisibility(View.GONE);
                            }
                            break;
                        // Status 11: buttons, payment details and service details are all hidden,
                        // and no staff or service data is read.
                        case 11:
                            tv_order_status.setText("已取消");
                            ll_button.setVisibility(View.GONE);
                            ll_pay_detail.setVisibility(View.GONE);
                            ll_service_detail.setVisibility(View.GONE);
                            break;
                    }
                    // Amounts are concatenated as the server returns them, with no number
                    // formatting. Deductions get a "-￥" prefix and the paid amount a plain "￥".
                    tv_coupon_price.setText("-￥" + orderListDetailBean.getData().getDeductible_coupons());
                    tv_integral_price.setText("-￥" + orderListDetailBean.getData().getDeductible_integral());
                    tv_balance_price.setText("-￥" + orderListDetailBean.getData().getDeductible_balance());
                    // onClick strips the "￥" from this text to pass the amount to the payment
                    // screen, so the text set here is what the payment screen receives.
                    tv_pay_price.setText("￥" + orderListDetailBean.getData().getPay_amount());
                    tv_user_phone.setText(orderListDetailBean.getData().getOrder_car_location().getName() + " " + orderListDetailBean.getData().getOrder_car_location().getMobile());
                    // Province, city, area and street address are joined with no separators.
                    tv_order_location.setText(orderListDetailBean.getData().getOrder_car_location().getProv() + orderListDetailBean.getData().getOrder_car_location().getCity() + orderListDetailBean.getData().getOrder_car_location().getArea() + orderListDetailBean.getData().getOrder_car_location().getAddress());
                    tv_order_message.setText(orderListDetailBean.getData().getUser_message());
                    tv_order_address.setText(orderListDetailBean.getData().getParked_position());
                    tv_order_id.setText(orderListDetailBean.getData().getOrder_sn());
                    tv_pay_id.setText(orderListDetailBean.getData().getOrder_sn());
                    tv_order_creat_time.setText(orderListDetailBean.getData().getCreated_at());
                    // pay_status values 0, 1 and 2 map to the bank card, WeChat and Alipay labels;
                    // any other value leaves tv_pay_type as it was.
                    switch (orderListDetailBean.getData().getPay_status()){
                        case 0:
                            tv_pay_type.setText("银行卡");
                            break;
                        case 1:
                            tv_pay_type.setText("微信");
                            break;
                        case 2:
                            tv_pay_type.setText("支付宝");
                            break;
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_call_phone:
                // Requests CALL_PHONE through AndPermission. Only when it is granted is an
                // ACTION_CALL intent started, which dials the number directly; a denial shows a
                // toast instead.
                AndPermission.with(mContext)
                        .permission(Manifest.permission.CALL_PHONE)
                        .onGranted(new Action() {
                            // The lint warning is suppressed because the permission is requested
                            // through AndPermission just above rather than checked inside this
                            // method.
                            @SuppressLint("MissingPermission")
                            @Override
                            public void onAction(List<String> permissions) {
                                Intent callIntent = new Intent(Intent.ACTION_CALL);
                                // Dials the number from the last response that carried staff.
                                Uri data = Uri.parse("tel:" + mobileNumber);
                                callIntent.setData(data);
                                startActivity(callIntent);
                            }
                        })
                        .onDenied(new Action() {
                            @Override
                            public void onAction(List<String> permissions) {
                                ToastUtils.showLong("请授予拨打电话权限");
                            }
                        })
                        .start();
                break;
            case R.id.tv_button_left:
                // Left button: status 1 cancels the order, and statuses 6 and 7 open
                // EvaluateWashCarUI with the order id. Any other status does nothing.
                switch (orderType){
                    case 1:
                        cancelTheOrder(String.valueOf(orderId));
                        break;
                    // Statuses 6 and 7 build the same intent under separate cases.
                    case 6:
                        Intent evaluatIentent = new Intent(getActivity(), EvaluateWashCarUI.class);
                        evaluatIentent.putExtra("orderId",orderId);
                    startActivity(evaluatIentent);
                    break;
                    case 7:
                        Intent evaluatIentent2 = new Intent(getActivity(), EvaluateWashCarUI.class);
                        evaluatIentent2.putExtra("orderId",orderId);
                        startActivity(evaluatIentent2);
                        break;
                }
                break;
            // The right button opens payment in status 1, cancels in statuses 2 and 3 and applies
            // for after-sales in statuses 6 and 7. Its label for status 9 has no action here.
            case R.id.tv_button_right:
                switch (orderType){
                    case 1:
                        Intent toPayIntent = new Intent(getActivity(), ChoosePayTypeUI.class);
                        toPayIntent.putExtra("orderId",orderId);
                        // The amount is the pay price label without its currency sign: "￥25.00"
                        // becomes "25.00". It therefore carries whatever text the detail response
                        // put there.
                        toPayIntent.putExtra("totalMoney", tv_pay_price.getText().toString().replace("￥", ""));
                        startActivity(toPayIntent);
                        break;
                    case 2:
                    case 3:
                        cancelTheOrder(String.valueOf(orderId));
                        break;
                    case 6:
                    case 7:
                        Intent afterSaleIntent = new Intent(getActivity(), ApplyAfterSaleActivity.class);
                        afterSaleIntent.putExtra("orderId", orderId);
                        startActivity(afterSaleIntent);
                        break;
                }
                break;
        }

    }

    /**
     * Posts a cancel request for the order. Only when error_code is 0 does it reload the detail,
     * so that the status label, buttons and orderType follow the new status; other codes leave the
     * screen unchanged. It is reached from the left button in status 1 and from the right button
     * in statuses 2 and 3, and order_id is final because the anonymous callback captures it.
     */
    public void cancelTheOrder(final String order_id){
        // The token is read from PerferenceUtil under the key "token" each time a cancel is sent.
        PostRequest<BaseBean> cancelOrder = OkGo.<BaseBean>post("https://api.washservice.example/user/order/cancel_order")
                .params("token", PerferenceUtil.getString("token"))
                .params("order_id", order_id);
        cancelOrder.execute(new JsonCallback<BaseBean>(getActivity(),true,"加载中...") {
            @Override
            public void onSuccess(Response<BaseBean> response) {
                BaseBean baseBean = response.body();
                if (baseBean.getError_code() == 0){
                    getOrderDetail(order_id);
                }
            }
        });
    }
}
