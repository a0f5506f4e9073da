/*
 * Lists the user's cars from the love_car_list endpoint in a swipeable list, reloading it in each
 * onResume. Swiping left reveals a delete button, the adapter reports set-default requests through
 * setDefault, and both requests reload the whole list when the server answers error_code 0.
 * Tapping a row returns that car to the caller with result code 101 when the "type" extra is 1,
 * and otherwise opens ChangeMyCarUI for it. tv_add_car opens AddMyCarUI, whose additions appear
 * through the reload when this screen resumes.
 */
package com.jalratra.beautifulcarwash.activity.vip;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.jalratra.beautifulcarwash.R;
import com.jalratra.beautifulcarwash.adapter.VipMyCarListAdapter;
import com.jalratra.beautifulcarwash.base.BaseActivity;
import com.jalratra.beautifulcarwash.bean.AddCarBean;
import com.jalratra.beautifulcarwash.bean.MyCarListBean;
import com.jalratra.beautifulcarwash.network.JsonCallback;
import com.jalratra.beautifulcarwash.utils.ToastUtils;
import com.yanzhenjie.sofia.Sofia;

import java.util.ArrayList;
import java.util.List;

public class MyCarUI extends BaseActivity implements View.OnClickListener, VipMyCarListAdapter.MyCarInterFace {

    private SwipeMenuListView lv_my_car;
    private TextView tv_add_car;
    private VipMyCarListAdapter vipMyCarListAdapter;
    /**
     * Starts as the adapter's backing list and is repointed at each successfully fetched list,
     * because row clicks index this field rather than the adapter.
     */
    private List<MyCarListBean.DataBean> dataBeans;
    /**
     * Read from the intent in initData; it is -1 when absent, which takes the edit branch on row
     * click.
     */
    private int type;

    @Override
    protected int initLayout() {
        return R.layout.activity_my_car;
    }

    @Override
    protected void initView() {
        Sofia.with(this).statusBarDarkFont()
                .statusBarBackground(Color.WHITE);
        setTitle("我的爱车");

        lv_my_car = findViewById(R.id.lv_my_car);
        tv_add_car = findViewById(R.id.tv_add_car);
        dataBeans = new ArrayList<>();
        vipMyCarListAdapter = new VipMyCarListAdapter(mContext, dataBeans, R.layout.item_my_car);
    }

    @Override
    protected void initData() {
        type = getIntent().getIntExtra("type", -1);
        lv_my_car.setAdapter(vipMyCarListAdapter);
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getApplicationContext());
                // set item icon and background
                deleteItem.setIcon(R.drawable.dele_item);
                deleteItem.setBackground(new ColorDrawable(Color.WHITE));
                deleteItem.setWidth(140);
                menu.addMenuItem(deleteItem);

            }
        };

        lv_my_car.setMenuCreator(creator);
        lv_my_car.setSwipeDirection(SwipeMenuListView.DIRECTION_LEFT);
        lv_my_car.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu,
                                           int index) {
                // Only index 0 exists, the delete button, and the car's string id is passed
                // straight to loveCarDel.
                switch (index) {
                    case 0:
                        loveCarDel(vipMyCarListAdapter.getData().get(position).getId());
                        break;
                }
                return false;
            }
        });
        tv_add_car.setOnClickListener(this);
        lv_my_car.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // type 1: pick a car and return it to the caller
                if (type == 1) {
                    Intent intent = new Intent();
                    // The full DataBean is returned under "request" with result code 101, so the
                    // caller receives the whole car record, not just its id.
                    intent.putExtra("request", dataBeans.get(position));
                    setResult(101, intent);
                    finish();
                } else {
                    Intent intent = new Intent(mContext, ChangeMyCarUI.class);
                    // The edit screen gets only the car id under "carId".
                    intent.putExtra("carId", dataBeans.get(position).getId());
                    startActivity(intent);
                }
            }
        });

        // Routes the adapter's set-default action to setDefault below.
        vipMyCarListAdapter.setOnMyCarListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        getMyCarList();
    }

    @Override
    protected void back() {
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_add_car:
                startActivity(new Intent(mContext, AddMyCarUI.class));
                break;
        }
    }

    @Override
    public void setDefault(String id) {
        loveCardefault(id);
    }

    /**
     * On error_code 0 the adapter's rows are replaced and dataBeans follows, keeping click
     * positions aligned with the fetched data; any other code keeps the old rows and shows a
     * toast.
     */
    public void getMyCarList() {
        OkGo.<MyCarListBean>post("https://api.carwash.example/user/car/love_car_list")
                .params("token", token)
                .execute(new JsonCallback<MyCarListBean>(getActivity(), true, "加载中...") {
                    @Override
                    public void onSuccess(Response<MyCarListBean> response) {
                        MyCarListBean myCarListBean = response.body();
                        if (myCarListBean.getError_code() == 0) {
                            vipMyCarListAdapter.replaceAll(myCarListBean.getData());
                            dataBeans = myCarListBean.getData();
                        } else {
                            ToastUtils.showShort("我的爱车列表获取失败");
                        }
                    }
                });
    }

    /**
     * Deletion and set-default both refresh by refetching instead of editing rows locally, and say
     * nothing when error_code is non-zero.
     */
    public void loveCarDel(String love_car_id) {
        OkGo.<AddCarBean>post("https://api.carwash.example/user/car/love_car_del")
                .params("token", token)
                .params("love_car_id", love_car_id)
                .execute(new JsonCallback<AddCarBean>(getActivity(), true, "加载中...") {
                    @Override
                    public void onSuccess(Response<AddCarBean> response) {
                        AddCarBean addCarBean = response.body();
                        if (addCarBean.getError_code() == 0) {
                            getMyCarList();
                        }
                    }
                });
    }

    public void loveCardefault(String love_car_id) {
        OkGo.<AddCarBean>post("https://api.carwash.example/user/car/love_car_default")
                .params("token", token)
                .params("love_car_id", love_car_id)
                .execute(new JsonCallback<AddCarBean>(getActivity(), true, "加载中...") {
                    @Override
                    public void onSuccess(Response<AddCarBean> response) {
                        AddCarBean addCarBean = response.body();
                        if (addCarBean.getError_code() == 0) {
                            getMyCarList();
                        }
                    }
                });
    }
}
