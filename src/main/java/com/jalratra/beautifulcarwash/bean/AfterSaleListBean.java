package com.jalratra.beautifulcarwash.bean;

import java.util.List;

/**
 * Answer to the after-sale list of an order: the order's cars with their services.
 */
public class AfterSaleListBean extends BaseBean {
    /**
     * Each entry is one car sharing OrderCarBean's fields, so renaming those fields changes the
     * parsing of both answers.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One car of the order with its services, shaped like an order's order_car.
     */
    public static class DataBean extends OrderListBean.DataBean.OrderCarBean {
    }
}
