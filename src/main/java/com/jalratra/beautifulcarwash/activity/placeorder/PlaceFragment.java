/*
 * Lists the bookable wash services and starts the appointment flow. initData attaches the adapter
 * and loads one page of services with a page size of 20. The submit button sends a user without a
 * stored token to LoginUI. Otherwise it passes the adapter's whole list to MakeAppointmentUI,
 * which keeps only the entries marked checked.
 */
package com.jalratra.beautifulcarwash.activity.placeorder;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.jalratra.beautifulcarwash.R;
import com.jalratra.beautifulcarwash.activity.login.LoginUI;
import com.jalratra.beautifulcarwash.adapter.PlaceServiceAdapter;
import com.jalratra.beautifulcarwash.base.BaseFragment;
import com.jalratra.beautifulcarwash.bean.ServiceListBean;
import com.jalratra.beautifulcarwash.network.JsonCallback;
import com.jalratra.beautifulcarwash.utils.PerferenceUtil;
import com.jalratra.beautifulcarwash.utils.ToastUtils;
import com.yanzhenjie.sofia.Sofia;

public class PlaceFragment extends BaseFragment implements View.OnClickListener {
    private ListView lv_place;
    private PlaceServiceAdapter placeServiceAdapter;
    private TextView tv_get_place;

    @Override
    protected int setView() {
        return R.layout.fragment_place;
    }

    @Override
    protected void init(View view) {
        // The status bar is tinted through the host activity, so the colour applies to the whole
        // window.
        Sofia.with(getActivity()).statusBarDarkFont().statusBarBackground(Color.parseColor("#3cb264"));
        lv_place = view.findViewById(R.id.lv_place);
        tv_get_place = view.findViewById(R.id.tv_get_place);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        placeServiceAdapter = new PlaceServiceAdapter();
        lv_place.setAdapter(placeServiceAdapter);
        tv_get_place.setOnClickListener(this);
        getServiceList();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_get_place://提交
                String token = PerferenceUtil.getString("token");
                // A null token and an empty token both count as logged out.
                if (TextUtils.isEmpty(token)) {
                    startActivity(new Intent(getActivity(), LoginUI.class));
                } else {
                    Intent intent = new Intent(getActivity(), MakeAppointmentUI.class);
                    // The list goes out unfiltered, and the next screen reads the selection from
                    // each entry's isCheck flag. An empty selection is not blocked here.
                    intent.putExtra("service", placeServiceAdapter.getList());
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * 获取服务列表
     */
    public void getServiceList() {
        // Only page 1 is requested and no token is sent, so the list loads before login.
        PostRequest<ServiceListBean> request = OkGo.<ServiceListBean>post("https://api.appointment.example/user/order/project_display")
                .params("page", "1")
                .params("pagesize", "20");
        request.execute(new JsonCallback<ServiceListBean>(getActivity(), true, "加载中...") {
            @Override
            public void onSuccess(Response<ServiceListBean> response) {
                ServiceListBean bean = response.body();
                if (bean.getError_code() == 0) {
                    // On success the adapter's list is replaced with the returned page; on failure
                    // the adapter keeps whatever it held before.
                    placeServiceAdapter.setList(bean.getData());
                } else {
                    ToastUtils.showShort("服务列表获取失败");
                }
            }
        });
    }
}
