/*
 * Binds one row per car on the order form: the car's size tag and description, a nested list of
 * the chosen services priced for that car's size, and the row's total and savings. The service
 * list comes from setDetailList and is shared by every car row. The detail adapter gets the car
 * type so it shows the matching price column. The loop here works out the same column's numbers,
 * and the totals are written back into the car bean for the caller to read.
 */
package com.jalratra.beautifulcarwash.adapter;

import android.content.Context;

import com.jalratra.beautifulcarwash.R;
import com.jalratra.beautifulcarwash.bean.MembershipPriceBean;
import com.jalratra.beautifulcarwash.bean.MyCarListBean;
import com.jalratra.beautifulcarwash.view.MyListView;

import java.math.BigDecimal;
import java.util.List;

import org.byteam.superadapter.SuperAdapter;
import org.byteam.superadapter.SuperViewHolder;

public class PlaceOrderServerAdapter extends SuperAdapter<MyCarListBean.DataBean> {

    private Context mContext;
    private PlaceOrderServerDetailAdapter placeOrderServerDetailAdapter;

    /**
     * Must be set through setDetailList before any row binds, since onBind reads its size and
     * hands it to the detail adapter.
     */
    private List<MembershipPriceBean.DataBean> list;


    public PlaceOrderServerAdapter(Context context, List<MyCarListBean.DataBean> items, int layoutResId) {
        super(context, items, layoutResId);
        //接受上下文参数
        this.mContext = context;
    }
    //接收服务明细列表
    public void setDetailList(List detailList){
        this.list = detailList;
    }

    @Override
    public void onBind(SuperViewHolder holder, int viewType, int layoutPosition, MyCarListBean.DataBean item) {
        //设置车型
        switch (item.getType()){
            case 1:
                holder.setText(R.id.tv_car_type,"[小型车]  ");
                break;
            case 2:
                holder.setText(R.id.tv_car_type,"[中型车]  ");
                break;
            case 3:
                holder.setText(R.id.tv_car_type,"[大型车]  ");
                break;
        }
        //设置车信息
        holder.setText(R.id.tv_car_detail,item.getName()+" "+item.getCar_model()+" "+item.getColour()+" "+item.getPlate_number());

        // A new detail adapter per row, all over the same list; setType runs before setAdapter so
        // the first bind already shows this car's price column.
        placeOrderServerDetailAdapter = new PlaceOrderServerDetailAdapter(mContext, list, R.layout.item_place_service_detail);
        placeOrderServerDetailAdapter.setType(item.getType());
        MyListView lv_place_service_detail = holder.findViewById(R.id.mlv_place_service_detail);
        lv_place_service_detail.setAdapter(placeOrderServerDetailAdapter);

        //设置总价
        BigDecimal totalPrice = new BigDecimal(0.0);
        //设置总体优惠
        BigDecimal defferentPrice = new BigDecimal(0.0);
        // For the car's type, totalPrice sums the discounted prices and defferentPrice sums
        // original minus discounted. For a small car with services priced 30 and 20 that are
        // discounted to 25 and 18, the total is 43 and the savings 7. A type other than 1 to 3
        // adds nothing, so both stay 0.
        for (int i = 0; i < list.size() ; i++) {
            switch (item.getType()){
                case 1:
                    //获取优惠价格
                    BigDecimal lightDiscount = new BigDecimal(list.get(i).getLight_vehicle_discount());
                    //获取原价
                    BigDecimal lightPrice = new BigDecimal(list.get(i).getLight_vehicle_price());
                    //求差值
                    BigDecimal lightSaving = lightPrice.subtract(lightDiscount);
                    defferentPrice = defferentPrice.add(lightSaving);
                    totalPrice = totalPrice.add(lightDiscount);
                    break;
                case 2:
                    //获取优惠价格
                    BigDecimal mediumDiscount = new BigDecimal(list.get(i).getMedium_car_discount());
                    //获取原价
                    BigDecimal mediumPrice = new BigDecimal(list.get(i).getMedium_car_price());
                    //求差值
                    BigDecimal mediumSaving = mediumPrice.subtract(mediumDiscount);
                    defferentPrice = defferentPrice.add(mediumSaving);
                    totalPrice = totalPrice.add(mediumDiscount);
                    break;
                case 3:
                    //获取优惠价格
                    BigDecimal largeDiscount = new BigDecimal(list.get(i).getLarge_vehicle_discount());
                    //获取原价
                    BigDecimal largePrice = new BigDecimal(list.get(i).getLarge_vehicle_price());
                    //求差值
                    BigDecimal largeSaving = largePrice.subtract(largeDiscount);
                    defferentPrice = defferentPrice.add(largeSaving);
                    totalPrice = totalPrice.add(largeDiscount);
                    break;
            }

        }
        // The sums are shown with BigDecimal.toString, so the scale of the parsed inputs carries
        // through to the text.
        holder.setText(R.id.tv_total_price,totalPrice.toString());
        holder.setText(R.id.tv_defferent_price,defferentPrice.toString());
        // The computed strings are stored on the car bean, so later code can read each car's
        // totals from the list without working them out again.
        item.setTotalPrice(totalPrice.toString());
        item.setTotalDefferentPrice(defferentPrice.toString());

    }
}
