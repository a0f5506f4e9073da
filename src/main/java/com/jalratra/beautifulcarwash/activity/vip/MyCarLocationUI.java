/*
 * Shows the user's saved car-wash locations in a swipeable list and acts on a tapped row according
 * to the int "type" extra. Type 1 returns the chosen location to the caller, type 2 redeems the
 * goods whose id came in the "goodId" extra at that location, and any other value opens
 * ChangeLocationUI to edit it. The list is fetched from the car_location_list endpoint in every
 * onResume. Each delete or set-default request that answers error_code 0 calls getLocation again,
 * so the adapter is refreshed from the server rather than edited locally. Row positions are always
 * resolved through the adapter's current data.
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
import com.jalratra.beautifulcarwash.adapter.VipMyCarLocationAdapter;
import com.jalratra.beautifulcarwash.base.BaseActivity;
import com.jalratra.beautifulcarwash.bean.AddCarBean;
import com.jalratra.beautifulcarwash.bean.ChangeGoodsBean;
import com.jalratra.beautifulcarwash.bean.MyLocationListBean;
import com.jalratra.beautifulcarwash.network.JsonCallback;
import com.jalratra.beautifulcarwash.utils.ToastUtils;
import com.yanzhenjie.sofia.Sofia;

import java.util.ArrayList;
import java.util.List;

public class MyCarLocationUI extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, VipMyCarLocationAdapter.MyLocationFace {

    private SwipeMenuListView rv_my_car_location;
    private List<MyLocationListBean.DataBean> list;
    private VipMyCarLocationAdapter vipMyCarLocationAdapter;
    private TextView tv_add_address;
    /**
     * Mode chosen by the caller; it is 0 when the extra is absent, which falls through to the edit
     * branch in onItemClick.
     */
    private int type;

    /**
     * Read from the intent only when type is 2, and -1 if the caller sent no "goodId"; otherwise
     * it stays at the field default.
     */
    private int goodId;

    @Override
    protected int initLayout() {
        return R.layout.activity_my_car_location;
    }

    @Override
    protected void initView() {
        Sofia.with(this).statusBarDarkFont()
                .statusBarBackground(Color.WHITE);
        setTitle("洗车位置");
        list = new ArrayList<>();
        type = getIntent().getIntExtra("type", 0);
        if (2 == type) {
            goodId = getIntent().getIntExtra("goodId", -1);
        }
        rv_my_car_location = (SwipeMenuListView) findViewById(R.id.rv_my_car_location);
        tv_add_address = (TextView) findViewById(R.id.tv_add_address);
        // The adapter starts on the empty list; later loads swap its rows through replaceAll, so
        // the list field itself is not updated by fetches.
        vipMyCarLocationAdapter = new VipMyCarLocationAdapter(mContext, list, R.layout.item_my_car_location);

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
                // Every row gets this single delete button, revealed by swiping left because of
                // the swipe direction set below.
                menu.addMenuItem(deleteItem);
            }
        };

        rv_my_car_location.setMenuCreator(creator);
        rv_my_car_location.setSwipeDirection(SwipeMenuListView.DIRECTION_LEFT);
        rv_my_car_location
                .setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(int position, SwipeMenu menu,
                                                   int index) {
                        // Index 0 is the only menu item, the delete button; the row's server id is
                        // sent as a string, and the row only disappears after the server confirms
                        // and the list is reloaded.
                        switch (index) {
                            case 0:
                                carLocationDel(String.valueOf(vipMyCarLocationAdapter.getData().get(position).getId()));
                                break;
                        }
                        return false;
                    }
                });

        // Registers this activity as the adapter's MyLocationFace, so the adapter can route
        // set-default requests to setDefout.
        vipMyCarLocationAdapter.setOnMyCarLocationListener(this);
    }

    @Override
    protected void initData() {
        rv_my_car_location.setAdapter(vipMyCarLocationAdapter);
        rv_my_car_location.setOnItemClickListener(this);
        tv_add_address.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume rather than once in initData means locations added in
        // AddLocationUI or edited in ChangeLocationUI appear as soon as this screen is shown
        // again.
        getLocation();
    }

    @Override
    protected void back() {
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_add_address:
                startActivity(new Intent(mContext, AddLocationUI.class));
                break;
        }
    }

    /**
     * Posts the session token and, on error_code 0, replaces all rows with the returned data; any
     * other code keeps the current rows and shows a toast.
     */
    public void getLocation() {
        OkGo.<MyLocationListBean>post("https://api.carwash.example/user/car/car_location_list")
                .params("token", token)
                .execute(new JsonCallback<MyLocationListBean>(mContext, true, "加载中...") {
                    @Override
                    public void onSuccess(Response<MyLocationListBean> response) {
                        MyLocationListBean myLocationListBean = response.body();
                        if (myLocationListBean.getError_code() == 0) {
                            vipMyCarLocationAdapter.replaceAll(myLocationListBean.getData());
                        } else {
                            ToastUtils.showShort("添加失败");
                        }
                    }
                });
    }

    /**
     * Deletes one location by id; a non-zero error_code changes nothing on screen, and a success
     * triggers a full reload instead of removing the row locally.
     */
    public void carLocationDel(String car_location_id) {
        OkGo.<AddCarBean>post("https://api.carwash.example/user/car/car_location_del")
                .params("token", token)
                .params("car_location_id", car_location_id)
                .execute(new JsonCallback<AddCarBean>(mContext, true, "加载中...") {
                    @Override
                    public void onSuccess(Response<AddCarBean> response) {
                        AddCarBean addCarBean = response.body();
                        if (addCarBean.getError_code() == 0) {
                            getLocation();
                        }
                    }
                });
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // type 1: pick a location and return it, type 2: exchange goods to this location
        if (type == 1) {
            Intent intent = new Intent();
            // The whole DataBean goes back under the "request" extra with result code 101, which
            // the calling screen has to match to read it.
            intent.putExtra("request", vipMyCarLocationAdapter.getData().get(position));
            setResult(101, intent);
            finish();
        } else if (type == 2) {
            // Redeems goodId at the tapped location; this screen is not finished, so it stays
            // underneath ExchangeSuccessUI.
            integralGoodsAdd(goodId, vipMyCarLocationAdapter.getData().get(position).getId());
        } else {
            Intent intent = new Intent(mContext, ChangeLocationUI.class);
            intent.putExtra("locationId", vipMyCarLocationAdapter.getData().get(position).getId());
            startActivity(intent);
        }
    }

    @Override
    public void setDefout(int id) {
        carLocationDefault(String.valueOf(id));
    }

    /**
     * Marks one location as the default and, on error_code 0, refetches the list so rows reflect
     * the server's new state; other codes are ignored.
     */
    public void carLocationDefault(String car_location_id) {
        OkGo.<AddCarBean>post("https://api.carwash.example/user/car/car_location_default")
                .params("token", token)
                .params("car_location_id", car_location_id)
                .execute(new JsonCallback<AddCarBean>(getActivity(), true, "加载中...") {
                    @Override
                    public void onSuccess(Response<AddCarBean> response) {
                        AddCarBean addCarBean = response.body();
                        if (addCarBean.getError_code() == 0) {
                            getLocation();
                        }
                    }
                });
    }

    /**
     * Sends the goods id and the location id; only error_code 0 opens ExchangeSuccessUI, and any
     * other code returns with no message.
     */
    public void integralGoodsAdd(int integral_goods_id,int carLocationId) {
        OkGo.<ChangeGoodsBean>post("https://api.carwash.example/user/integralGoods/add")
                .params("token", token)
                .params("integral_goods_id", integral_goods_id)
                .params("carLocationId", carLocationId)
                .execute(new JsonCallback<ChangeGoodsBean>(getActivity(), true, "加载中...") {
                    @Override
                    public void onSuccess(Response<ChangeGoodsBean> response) {
                        ChangeGoodsBean changeGoodsBean = response.body();
                        if (changeGoodsBean.getError_code() == 0) {
                            startActivity(new Intent(mContext, ExchangeSuccessUI.class));
                        }
                    }
                });
    }
}
